/*
 * Turns reader service callbacks into results and events for the ProtocolQC object that owns it.
 * Most handlers decode the status into an RFIDResults value, record it in the owner's
 * commandStatusMap under a key for that callback, and put that same map onto rfidResultsQ, so a
 * waiting command can pick up its outcome. Start, stop and buffer callbacks also put
 * RFID_EVENT_TYPE values on qrsResponseQueue, and some of them move m_ReaderState. Tag reports put
 * each QRSReport on that same queue. Queue puts can block, and an interrupt ends the handler's
 * remaining steps with only a log line.
 */
package com.zebra.rfid.api3;

import com.qti.qrs.QRSCallback;
import com.qti.qrs.QRSPreFilterParam;
import com.qti.qrs.QRSPresets;
import com.qti.qrs.QRSProductData;
import com.qti.qrs.QRSReaderCapabilities;
import com.qti.qrs.QRSReport;
import com.qti.qrs.QRSReportList;
import com.qti.qrs.QRSReportParams;
import com.qti.qrs.QRSSetReaderConfig;
import com.qti.qrs.QRSSingulationControl;
import com.qti.qrs.QRSStartStopTriggers;
import com.qti.qrs.QRSStatus;

import java.util.List;
import java.util.logging.Level;

class ProtocolQCReaderCallback implements QRSCallback {

    final ProtocolQC protocolQC;
    /**
     * Holds the most recently decoded result; each handler overwrites it before use, so outside a
     * handler its value reflects whichever callback ran last.
     */
    RFIDResults res;

    // Constructor 
    public ProtocolQCReaderCallback(ProtocolQC obj){
        this.protocolQC = obj;

    }

    @Override
    public void onAccessOperationCompleted(QRSStatus qrsStatus) {
        // The decoded value is stored whether the operation succeeded or failed, so the check is
        // left to whoever reads the map.
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            // commandStatusMap is one shared map: the key names the callback, and because the same
            // map object goes onto rfidResultsQ every time, a reader of the queue sees every key
            // written so far, not only this one.
            protocolQC.commandStatusMap.put("onAccessOperationCompleted", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            // An access stop and an inventory stop are both queued, access first, so a consumer
            // waiting on either event is released; if the thread is interrupted during the results
            // put above, neither event is queued and the state stays unchanged.
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.ACCESS_STOP_EVENT);
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
            // The state returns to IDLE only after both stop events are queued.
            protocolQC.m_ReaderState = READER_STATE.IDLE;
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onAccessOperationStarted(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        protocolQC.LOGGER.log(Level.INFO, "onAccessOperationStarted: "+res);
        try {
            protocolQC.commandStatusMap.put("onAccessOperationStarted", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            // Mirrors the completion handler: the access start is queued before the inventory
            // start, and then the state moves to ACCESS_OPERATION_IN_PROGRESS.
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.ACCESS_START_EVENT);
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
            protocolQC.m_ReaderState = READER_STATE.ACCESS_OPERATION_IN_PROGRESS;
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onActivate(QRSStatus qrsStatus) {

        protocolQC.LOGGER.log(Level.INFO, "onActivate received: " + qrsStatus);
        res = protocolQC.decodeQRSStatus(qrsStatus);

        try {
            protocolQC.commandStatusMap.put("onActivate", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onBufferFull() {
        // No status comes with this callback, so success is recorded as a fixed value.
        res = RFIDResults.RFID_API_SUCCESS;
        protocolQC.LOGGER.log(Level.INFO, "onBufferFull: "+res);
        try {
            protocolQC.commandStatusMap.put("onBufferFull", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_EVENT);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onBufferFullWarning(int i, int i1) {
        // The two integers are not used; only a success result and the warning event are recorded.
        res = RFIDResults.RFID_API_SUCCESS;
        protocolQC.LOGGER.log(Level.INFO, "onBufferFullWarning: "+res);
        try {
            protocolQC.commandStatusMap.put("onBufferFullWarning", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onConfigApplied(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        protocolQC.LOGGER.log(Level.INFO, "onConfigApplied: "+qrsStatus);
        try {
            protocolQC.commandStatusMap.put("onConfigApplied", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onDeactivate(QRSStatus qrsStatus) {
        protocolQC.LOGGER.log(Level.INFO, "onDeactivate received: " + qrsStatus);
        // The helper is told about the detach before the status is decoded, and it receives a null
        // second argument.
        protocolQC.qcHelper.qcDeviceDetached(qrsStatus,null);
        res = protocolQC.decodeQRSStatus(qrsStatus);

        try {
            protocolQC.commandStatusMap.put("onDeactivate", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);

            //unbind
            protocolQC.mQRSService = null;
            // Clearing the service reference and passing null to the helper means later calls
            // through either one find no service; this happens only if the results put above was
            // not interrupted.
            protocolQC.qcHelper.setQRSService(protocolQC.mQRSService);

        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onFetchConfig(QRSStatus qrsStatus, QRSSetReaderConfig qrsSetReaderConfig,
                              List<QRSPreFilterParam> list, QRSSingulationControl qrsSingulationControl,
                              QRSStartStopTriggers qrsStartStopTriggers, QRSReportParams qrsReportParams) {
        // statusToString is called on qrsStatus directly, so this handler needs a non-null status.
        protocolQC.LOGGER.log(Level.INFO, "onFetchConfig: " + qrsStatus.statusToString());
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            // Each cached config part is replaced only when the fetch supplied it, and a null
            // argument keeps the value from an earlier fetch. For example, a reply with only
            // report params set updates qrsReportPrms and leaves the RF config, filters,
            // singulation and triggers as they were.
            if (qrsSetReaderConfig != null) {
                protocolQC.qrsRFConfig = qrsSetReaderConfig;
            }
            if (list != null) {
                protocolQC.qrsPreFilterParamList = list;
            }
            if (qrsSingulationControl != null) {
                protocolQC.qrsSingulationCtrl = qrsSingulationControl;
            }
            if (qrsStartStopTriggers != null) {
                protocolQC.qrsStartStopTrgs = qrsStartStopTriggers;
            }
            if (qrsReportParams != null) {
                protocolQC.qrsReportPrms = qrsReportParams;
            }

            protocolQC.commandStatusMap.put("onFetchConfig", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onFetchReaderCap(QRSReaderCapabilities qrsReaderCapabilities) {
        protocolQC.LOGGER.log(Level.INFO, "onFetchReaderCap: "+qrsReaderCapabilities);
        // Capabilities are cached on the owner before the latch is released, so a thread waiting
        // on the latch reads the new value once it wakes.
        protocolQC.qrsReaderCaps = qrsReaderCapabilities;
        // The latch is a static field of ProtocolQC, so all its instances share it. In this class
        // only this handler signals it, and this handler puts nothing on either queue. Counting
        // down a latch that is already at zero has no effect.
        ProtocolQC.onFetchReaderCapLatch.countDown();
    }

    @Override
    public void onFetchTagRSSIStarted(QRSStatus qrsStatus) {
    }

    @Override
    public void onFetchTagRSSIStopped(QRSStatus qrsStatus) {
    }

    @Override
    public void onPresetsOverridden(QRSStatus qrsStatus) {

    }

    @Override
    public void onPresetsReceived(QRSPresets qrsPresets) {

    }

    @Override
    public void onReaderPause(QRSStatus qrsStatus) {

    }

    @Override
    public void onReaderResume() {

    }

    @Override
    public void onRegisterQRSService(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            // Stored under "onRegister" rather than the method name, so code looking up this
            // result must use that key.
            protocolQC.commandStatusMap.put("onRegister", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onScanCompleted(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            protocolQC.commandStatusMap.put("onScanCompleted", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            // Only an inventory stop is queued, then the state returns to IDLE; the matching start
            // handler queues the start event but leaves the state alone.
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
            protocolQC.m_ReaderState = READER_STATE.IDLE;
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onScanStarted(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            protocolQC.commandStatusMap.put("onScanStarted", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            protocolQC.qrsResponseQueue.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onSearchStarted(QRSStatus qrsStatus) {
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            protocolQC.commandStatusMap.put("onSearchStarted", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            // Starting and stopping a tag search change the state and record results, but neither
            // queues an RFID_EVENT_TYPE event.
            protocolQC.m_ReaderState = READER_STATE.TAG_LOCATING_OPERATION_IN_PROGRESS;
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onSearchStopped(QRSStatus qrsStatus) {
        protocolQC.LOGGER.log(Level.INFO, "onSearchStopped");
        res = protocolQC.decodeQRSStatus(qrsStatus);
        try {
            protocolQC.commandStatusMap.put("onSearchStopped", res);
            protocolQC.rfidResultsQ.put(protocolQC.commandStatusMap);
            protocolQC.m_ReaderState = READER_STATE.IDLE;
        } catch (InterruptedException e) {
            protocolQC.LOGGER.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void onTagDataResolved(QRSProductData qrsProductData) {


    }

    @Override
    public void onTagReport(List<QRSReportList> inputQRSReportList) {
        // The outer list must be non-null, since its size is read for this log line.
        protocolQC.LOGGER.log(Level.INFO, "onTagReport: "+inputQRSReportList.size()+" QRSReportList received");
        for(QRSReportList list : inputQRSReportList)
        {
            protocolQC.LOGGER.log(Level.INFO, "onTagReport: "+list.getqRSReports().size()+" QRSReport received");
            for(QRSReport report : list.getqRSReports())
            {
                protocolQC.LOGGER.log(Level.INFO, "onTagReport: access: "+report.get_qRSOpResult().size());
                try {
                    // Reports share qrsResponseQueue with the RFID_EVENT_TYPE values, so its
                    // consumer must tell them apart by type. Each report is queued separately and
                    // in order, so two groups holding three reports and one report give four puts.
                    // An interrupt skips only the current report, and the loop carries on with the
                    // next one.
                    protocolQC.qrsResponseQueue.put(report);
                } catch (InterruptedException e) {
                    protocolQC.LOGGER.log(Level.INFO, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onTagStorageSettings(int i) {

    }
}
