/* Replacement for the Zebra RFID API3 SDK class API3NgeService (not served by any registry): the NGE serial service, named by QueuingHostEvents only. */
package com.zebra.rfid.api3;

public class API3NgeService {
}
