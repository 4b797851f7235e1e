/* Replacement for the Zebra RFID API3 SDK exception InvalidUsageException (not served by any registry): a call the reader can't take as made. */
package com.zebra.rfid.api3;

public class InvalidUsageException extends Exception {
    public InvalidUsageException(String message) {
        super(message);
    }
}
