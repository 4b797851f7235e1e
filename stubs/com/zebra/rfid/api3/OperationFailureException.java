/* Replacement for the Zebra RFID API3 SDK exception OperationFailureException (not served by any registry): an operation the reader or tag failed. */
package com.zebra.rfid.api3;

public class OperationFailureException extends Exception {
    private final String statusDescription;
    private final String vendorMessage;

    public OperationFailureException(String statusDescription, String vendorMessage) {
        super(statusDescription + ": " + vendorMessage);
        this.statusDescription = statusDescription;
        this.vendorMessage = vendorMessage;
    }

    public String getStatusDescription() { return statusDescription; }

    public String getVendorMessage() { return vendorMessage; }
}
