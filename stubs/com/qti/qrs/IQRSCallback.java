/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the binder callback interface the client registers with the service; QRS calls it as each request and each round goes. */
package com.qti.qrs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IQRSCallback extends IInterface {
    void onAccessOperationCompleted(QRSStatus qrsStatus) throws RemoteException;
    void onAccessOperationStarted(QRSStatus qrsStatus) throws RemoteException;
    void onActivate(QRSStatus qrsStatus) throws RemoteException;
    void onBufferFull() throws RemoteException;
    void onBufferFullWarning(int i, int i1) throws RemoteException;
    void onConfigApplied(QRSStatus qrsStatus) throws RemoteException;
    void onDeactivate(QRSStatus qrsStatus) throws RemoteException;
    void onExtendedRegisterQRSService(QRSStatus qrsStatus) throws RemoteException;
    void onFetchConfig(QRSStatus qrsStatus, QRSSetReaderConfig qrsSetReaderConfig, List<QRSPreFilterParam> list, QRSSingulationControl qrsSingulationControl, QRSStartStopTriggers qrsStartStopTriggers, QRSReportParams qrsReportParams) throws RemoteException;
    void onFetchReaderCap(QRSReaderCapabilities qrsReaderCapabilities) throws RemoteException;
    void onFetchTagRSSIStarted(QRSStatus qrsStatus) throws RemoteException;
    void onFetchTagRSSIStopped(QRSStatus qrsStatus) throws RemoteException;
    void onLicenseInValid() throws RemoteException;
    void onLicenseInstalled(int i) throws RemoteException;
    void onLicenseRegisterQRSService(QRSStatus qrsStatus) throws RemoteException;
    void onLicenseRevoked(int i) throws RemoteException;
    void onPresetsOverridden(QRSStatus qrsStatus) throws RemoteException;
    void onPresetsReceived(QRSPresets qrsPresets) throws RemoteException;
    void onReaderPause(QRSStatus qrsStatus) throws RemoteException;
    void onReaderResume() throws RemoteException;
    void onRegisterQRSService(QRSStatus qrsStatus) throws RemoteException;
    void onScanCompleted(QRSStatus qrsStatus) throws RemoteException;
    void onScanStarted(QRSStatus qrsStatus) throws RemoteException;
    void onSearchStarted(QRSStatus qrsStatus) throws RemoteException;
    void onSearchStopped(QRSStatus qrsStatus) throws RemoteException;
    void onTagDataResolved(QRSProductData qrsProductData) throws RemoteException;
    void onTagReport(List<QRSReportList> list) throws RemoteException;
    void onTagStorageSettings(int i) throws RemoteException;
    void qrsExtendedEventReceivedCb(byte[] bytes) throws RemoteException;

    abstract class Stub extends Binder implements IQRSCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
