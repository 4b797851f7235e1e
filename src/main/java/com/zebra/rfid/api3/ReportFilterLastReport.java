/*
 * Plain data holder for last-report filtering: a duration, an enable flag and a global-or-per
 * selector.
 */
package com.zebra.rfid.api3;

public class ReportFilterLastReport {
    public int Duration;
    public byte Enable;
    public byte GlobalOrPerOlio;
}
