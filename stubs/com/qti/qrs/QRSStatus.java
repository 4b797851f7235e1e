/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the status of a QRS call or callback; 0 is success. */
package com.qti.qrs;

public class QRSStatus {
    private final int status;

    public QRSStatus(int status) {
        this.status = status;
    }

    public int getStatus() { return status; }

    public String statusToString() { return "QRS status " + status; }

    @Override
    public String toString() { return statusToString(); }
}
