/*
 * Runs on its own thread, repeatedly fetching host events from the transport layer and turning
 * each event code into a status notification or a reader attach, detach, port reopen or disconnect
 * call. Each pass takes a map from event code to event data from API3TransportWrapper.queueEvents
 * and handles every entry in it. The loop runs until setQueuing(false) is called, and it ends only
 * after its current pass is finished.
 */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.common.StatusEventData;

import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

// Polls host events from the transport and turns them into reader status events
public class QueuingHostEvents implements Runnable{
    /**
     * volatile so that a false written by setQueuing on another thread is seen at the loop's next
     * check.
     */
    private volatile boolean queuing;
    private IReaders mReaders;
    private HashMap<Integer, String> hostEventsQueue;
    public API3NgeService api3NgeService ;
    public com.zebra.rfid.api3.eventHandling.Events events;
    private InventoryOperations inventoryOperations;
    Date date;
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("QueuingHostEvents");

    public QueuingHostEvents(API3NgeService api3NgeService, NGEApi sdkServices, InventoryOperations inventoryOps)
    {
        queuing = true;
        // Attach and detach go through this shared IReaders instance, not through the service
        // passed in.
        mReaders =  IReaders.getInstance();
        this.api3NgeService = api3NgeService;
        hostEventsQueue = new HashMap<>();
        // The events dispatcher is taken from sdkServices once, here; later changes to that field
        // are not seen.
        this.events = sdkServices.events;
        this.inventoryOperations = inventoryOps;

        date= new Date();

    }


    private void QueueHostEvents()
    {
        while(queuing)
        {
            // The map is replaced on each pass; a null result is skipped and the loop asks again
            // at once, since the loop has no pause of its own.
            hostEventsQueue = API3TransportWrapper.queueEvents();

            if (hostEventsQueue != null)
            {
                // Keys in a HashMap are unique, so each code is handled at most once per pass, and
                // the order of codes within a pass is not defined: a pass holding both 9 and 10
                // may handle the release first.
                for (int key : hostEventsQueue.keySet())
                {
                    LOGGER.log(Level.INFO, "Host Event type " + key);
                    LOGGER.log(Level.INFO, "Host Event data " + hostEventsQueue.get(key));
                    switch(key)
                    {
                        case 9: // RFID trigger pressed
                            LOGGER.log(Level.INFO, "RFID_TRIGGER_PRESS");
                            StatusEventData statusEventData = new StatusEventData();
                            statusEventData.setStatusEventType(com.zebra.rfid.api3.common.STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
                            statusEventData.handheldTriggerEventData.SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE.HANDHELD_TRIGGER_RFID);
                            statusEventData.handheldTriggerEventData.SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
                            events.notifyStatusEvent(statusEventData);
                            break;
                        case 10: // RFID trigger released
                            LOGGER.log(Level.INFO, "RFID_TRIGGER_RELEASE");
                            StatusEventData statusEventData2 = new StatusEventData();
                            statusEventData2.setStatusEventType(com.zebra.rfid.api3.common.STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
                            statusEventData2.handheldTriggerEventData.SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE.HANDHELD_TRIGGER_RFID);
                            statusEventData2.handheldTriggerEventData.SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
                            events.notifyStatusEvent(statusEventData2);
                            break;
                        case 3: // reader available
                            LOGGER.log(Level.INFO, "READER_AVAILABLE connect back");
                            // Attach and detach both pass the same fixed device name.
                            mReaders.NGEDeviceAttached("RE40");
                            break;
                        case 0: // reader unavailable
                            LOGGER.log(Level.INFO, "READER_UNAVAILABLE so disconnect");
                            mReaders.NGEDeviceDeAttached("RE40");
                            break;
                        case 2: // reader resumed
                            LOGGER.log(Level.INFO, "READER_RESUME no action done");
                            break;
                        case 11: // reader ready, reopen the port
                            // The result of reopening the port decides what happens: on success
                            // listeners are told to reapply inventory parameters, and on failure
                            // the protocol layer is disconnected.
                            if(API3TransportWrapper.openPort())
                            {
                                StatusEventData statusEventData3 = new StatusEventData();
                                statusEventData3.setStatusEventType(com.zebra.rfid.api3.common.STATUS_EVENT_TYPE.REINIT_INVENTORY_PARAMS_EVENT);
                                events.notifyStatusEvent(statusEventData3);
                            }
                            else
                                API3ProtocolWrapper.Disconnect();
                            break;
                        case 13: // reader suspended
                            StatusEventData statusEventData4 = new StatusEventData();
                            statusEventData4.setStatusEventType(com.zebra.rfid.api3.common.STATUS_EVENT_TYPE.READER_SUSPEND_EVENT);
                            events.notifyStatusEvent(statusEventData4);
                            break;
                        // Any other code is only logged above and otherwise ignored.
                        default:
                            break;

                    }
                }

            }
        }

    }


    @Override
    public void run() {
        QueueHostEvents();

    }

    /**
     * Setting false stops the loop only after the current pass, and only once queueEvents returns;
     * a true written before the loop checks again keeps it running.
     */
    public void setQueuing(boolean queuing)
                    {
                        this.queuing = queuing;
    }
}
