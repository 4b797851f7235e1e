/*
 * Receives the reader service's callbacks over Android binder IPC and hands each one, with its
 * arguments unchanged, to the reader callback held by the owning ProtocolQC object, so remote
 * events reach the same handlers a local callback would. The owner is the only shared state, and
 * its mReaderCallback field is read on every call, so whichever callback it holds at that moment
 * gets the event. Handlers with empty bodies end the event here and pass nothing on. Incoming
 * calls run on binder threads, so the forwarded handlers run on those threads too, not on the
 * thread that registered this stub.
 */
package com.zebra.rfid.api3;

import android.os.RemoteException;

import com.qti.qrs.IQRSCallback;
import com.qti.qrs.QRSPreFilterParam;
import com.qti.qrs.QRSPresets;
import com.qti.qrs.QRSProductData;
import com.qti.qrs.QRSReaderCapabilities;
import com.qti.qrs.QRSReportList;
import com.qti.qrs.QRSReportParams;
import com.qti.qrs.QRSSetReaderConfig;
import com.qti.qrs.QRSSingulationControl;
import com.qti.qrs.QRSStartStopTriggers;
import com.qti.qrs.QRSStatus;

import java.util.List;
import java.util.logging.Level;

/**
 * Extending the generated Stub makes this object a binder that can be passed to the remote service
 * as its callback; each override below handles one incoming transaction.
 */
class ProtocolQCBinderCallback  extends IQRSCallback.Stub {

    /**
     * Fixed at construction; every forwarding call dereferences it, so the object passed to the
     * constructor must not be null.
     */
    final ProtocolQC protocolQC;

    // Constructor
    public ProtocolQCBinderCallback(ProtocolQC obj){
        this.protocolQC = obj;

    }

    @Override
    public void onAccessOperationCompleted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onAccessOperationCompleted(qrsStatus);
    }

    @Override
    public void onAccessOperationStarted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onAccessOperationStarted(qrsStatus);
    }

    @Override
    public void onActivate(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onActivate(qrsStatus);
    }

    @Override
    public void onBufferFull() throws RemoteException {
        protocolQC.mReaderCallback.onBufferFull();
    }

    @Override
    public void onBufferFullWarning(int i, int i1) throws RemoteException {
        // The two integers are passed through in the same order, with no meaning given to them
        // here.
        protocolQC.mReaderCallback.onBufferFullWarning(i,i1);
    }

    @Override
    public void onConfigApplied(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onConfigApplied(qrsStatus);
    }

    @Override
    public void onDeactivate(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onDeactivate(qrsStatus);
    }

    @Override
    public void onExtendedRegisterQRSService(QRSStatus qrsStatus) throws RemoteException {

    }

    @Override
    public void onFetchConfig(QRSStatus qrsStatus, QRSSetReaderConfig qrsSetReaderConfig, List<QRSPreFilterParam> list, QRSSingulationControl qrsSingulationControl, QRSStartStopTriggers qrsStartStopTriggers, QRSReportParams qrsReportParams) throws RemoteException {
        // All six arguments, including the filter list, go through as received, so parts left null
        // in a partial fetch reach the handler as null.
        protocolQC.mReaderCallback.onFetchConfig(qrsStatus,qrsSetReaderConfig,list,qrsSingulationControl,qrsStartStopTriggers,qrsReportParams);
    }

    @Override
    public void onFetchReaderCap(QRSReaderCapabilities qrsReaderCapabilities) throws RemoteException {
        protocolQC.mReaderCallback.onFetchReaderCap(qrsReaderCapabilities);
    }

    @Override
    public void onFetchTagRSSIStarted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onFetchTagRSSIStarted(qrsStatus);
    }

    @Override
    public void onFetchTagRSSIStopped(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onFetchTagRSSIStopped(qrsStatus);
    }

    @Override
    public void onLicenseInValid() throws RemoteException {

    }

    @Override
    public void onLicenseInstalled(int i) throws RemoteException {

    }

    @Override
    public void onLicenseRegisterQRSService(QRSStatus qrsStatus) throws RemoteException {

    }

    @Override
    public void onLicenseRevoked(int i) throws RemoteException {

    }

    @Override
    public void onPresetsOverridden(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onPresetsOverridden(qrsStatus);
    }

    @Override
    public void onPresetsReceived(QRSPresets qrsPresets) throws RemoteException {
        protocolQC.mReaderCallback.onPresetsReceived(qrsPresets);
    }

    @Override
    public void onReaderPause(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onReaderPause(qrsStatus);
    }

    @Override
    public void onReaderResume() throws RemoteException {
        protocolQC.mReaderCallback.onReaderResume();
    }

    @Override
    public void onRegisterQRSService(QRSStatus qrsStatus) throws RemoteException {
        // The only handler in this class that logs, which marks when the service's registration
        // reply crossed the binder; the log comes before forwarding.
        protocolQC.LOGGER.log(Level.INFO, "onRegisterQRSService");
        protocolQC.mReaderCallback.onRegisterQRSService(qrsStatus);
    }

    @Override
    public void onScanCompleted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onScanCompleted(qrsStatus);
    }

    @Override
    public void onScanStarted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onScanStarted(qrsStatus);
    }

    @Override
    public void onSearchStarted(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onSearchStarted(qrsStatus);
    }

    @Override
    public void onSearchStopped(QRSStatus qrsStatus) throws RemoteException {
        protocolQC.mReaderCallback.onSearchStopped(qrsStatus);
    }

    @Override
    public void onTagDataResolved(QRSProductData qrsProductData) throws RemoteException {
        protocolQC.mReaderCallback.onTagDataResolved(qrsProductData);
    }

    @Override
    public void onTagReport(List<QRSReportList> list) throws RemoteException {
        // The whole list of report groups is forwarded in one call, not split per group.
        protocolQC.mReaderCallback.onTagReport(list);
    }

    @Override
    public void onTagStorageSettings(int i) throws RemoteException {
        protocolQC.mReaderCallback.onTagStorageSettings(i);
    }

    @Override
    public void qrsExtendedEventReceivedCb(byte[] bytes) throws RemoteException {

    }
}
