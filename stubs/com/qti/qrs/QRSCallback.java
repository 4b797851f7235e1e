/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the service's callbacks as the client handles them, without the binder. */
package com.qti.qrs;

import java.util.List;

public interface QRSCallback {
    void onAccessOperationCompleted(QRSStatus qrsStatus);
    void onAccessOperationStarted(QRSStatus qrsStatus);
    void onActivate(QRSStatus qrsStatus);
    void onBufferFull();
    void onBufferFullWarning(int i, int i1);
    void onConfigApplied(QRSStatus qrsStatus);
    void onDeactivate(QRSStatus qrsStatus);
    void onFetchConfig(QRSStatus qrsStatus, QRSSetReaderConfig qrsSetReaderConfig, List<QRSPreFilterParam> list, QRSSingulationControl qrsSingulationControl, QRSStartStopTriggers qrsStartStopTriggers, QRSReportParams qrsReportParams);
    void onFetchReaderCap(QRSReaderCapabilities qrsReaderCapabilities);
    void onFetchTagRSSIStarted(QRSStatus qrsStatus);
    void onFetchTagRSSIStopped(QRSStatus qrsStatus);
    void onPresetsOverridden(QRSStatus qrsStatus);
    void onPresetsReceived(QRSPresets qrsPresets);
    void onReaderPause(QRSStatus qrsStatus);
    void onReaderResume();
    void onRegisterQRSService(QRSStatus qrsStatus);
    void onScanCompleted(QRSStatus qrsStatus);
    void onScanStarted(QRSStatus qrsStatus);
    void onSearchStarted(QRSStatus qrsStatus);
    void onSearchStopped(QRSStatus qrsStatus);
    void onTagDataResolved(QRSProductData qrsProductData);
    void onTagReport(List<QRSReportList> inputQRSReportList);
    void onTagStorageSettings(int i);
}
