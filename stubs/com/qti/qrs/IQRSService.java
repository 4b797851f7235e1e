/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the binder interface of the QRS service. Requests return their status at once; their outcome comes through the registered IQRSCallback. */
package com.qti.qrs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IQRSService extends IInterface {
    String DESCRIPTOR = "com.qti.qrs.IQRSService";

    /** Registers the client's callback: onRegisterQRSService. */
    QRSStatus registerQRSService(IQRSCallback callback) throws RemoteException;

    /** Powers the radio on with its configuration: onActivate. */
    QRSStatus activate() throws RemoteException;

    /** Powers the radio off: onDeactivate. */
    QRSStatus deactivate() throws RemoteException;

    /** onFetchReaderCap. */
    QRSStatus fetchReaderCapabilities() throws RemoteException;

    /** onFetchConfig with the configuration in force. */
    QRSStatus fetchConfig() throws RemoteException;

    QRSStatus setPreFilter(List<QRSPreFilterParam> preFilters) throws RemoteException;

    QRSStatus setSingulationControl(QRSSingulationControl control) throws RemoteException;

    QRSStatus setStartStopTriggers(QRSStartStopTriggers triggers) throws RemoteException;

    /** Applies what was set to the antenna's radio: onConfigApplied. */
    QRSStatus applyConfig(QRSAntennaID antenna, boolean persist) throws RemoteException;

    /** Sets and applies a whole configuration: onConfigApplied. */
    QRSStatus setAllConfig(QRSSetReaderConfig config, List<QRSPreFilterParam> preFilters, QRSSingulationControl control,
            QRSStartStopTriggers triggers, QRSReportParams reportParams, boolean persist) throws RemoteException;

    /** An inventory: onScanStarted, onTagReport for each round, onScanCompleted. */
    QRSStatus startScan() throws RemoteException;

    QRSStatus stopScan() throws RemoteException;

    /** An inventory that runs these operations on the tags the access filters pass: onAccessOperationStarted, onTagReport
     *  with each tag's results, onAccessOperationCompleted. */
    QRSStatus startAccessOperation(QRSAccessParam access, List<QRSOtherParam> operations) throws RemoteException;

    QRSStatus stopAccessOperation() throws RemoteException;

    /** The index-th regulatory record (from 1) as JSON, or null past the last. */
    String fetchRegulatoryRecord(int index) throws RemoteException;

    abstract class Stub extends Binder implements IQRSService {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQRSService asInterface(IBinder binder) {
            return binder == null ? null : (IQRSService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
