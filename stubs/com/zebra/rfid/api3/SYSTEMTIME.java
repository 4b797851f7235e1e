/* Replacement for the Zebra RFID API3 SDK struct SYSTEMTIME (not served by any registry): a reader time stamp. */
package com.zebra.rfid.api3;

public class SYSTEMTIME {
}
