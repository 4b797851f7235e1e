/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the tag reports of one round. */
package com.qti.qrs;

import java.util.List;

public class QRSReportList {
    private final List<QRSReport> reports;

    public QRSReportList(List<QRSReport> reports) {
        this.reports = reports;
    }

    public List<QRSReport> getqRSReports() { return reports; }
}
