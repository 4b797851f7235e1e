/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): how tag reports are post-processed: grouped by a tag mask ("" groups none). */
package com.qti.qrs;

public class QRSReportParams {
    private final QRSPostProcessing postProcessing = new QRSPostProcessing();

    public QRSPostProcessing getqRSPostProcessing() { return postProcessing; }

    public static class QRSPostProcessing {
        private final QRSGroup group = new QRSGroup();

        public QRSGroup getqRSGroup() { return group; }
    }

    public static class QRSGroup {
        private String tagMaskToCompare = "";

        public void setTagMaskToCompare(String mask) { tagMaskToCompare = mask; }
    }
}
