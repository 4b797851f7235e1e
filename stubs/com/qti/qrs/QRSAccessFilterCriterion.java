/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): whether an access filter wants the tags its pattern matches (1) or those it does not (0). */
package com.qti.qrs;

public class QRSAccessFilterCriterion {
    private final int criterion;

    public QRSAccessFilterCriterion(int criterion) {
        this.criterion = criterion;
    }

    public int getCriterion() { return criterion; }
}
