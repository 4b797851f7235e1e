/* Replacement for the Zebra RFID API3 SDK interface communication.ICommunication (not served by any registry): the command link to the reader. */
package com.zebra.rfid.api3.communication;

public interface ICommunication {
}
