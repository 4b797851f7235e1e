/* Replacement for the Zebra RFID API3 SDK class NGEApi (not served by any registry): the NGE link state and event queue the decoders share. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.common.RegulatorRegion;
import com.zebra.rfid.api3.eventHandling.Events;
import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfid.api3.sim.SledConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class NGEApi {
    public final Events events;
    public volatile boolean mSerialHostConnected = true;
    public boolean isTemperatureCall;
    private final BlockingQueue<NGEEvents> eventsQueue = new LinkedBlockingQueue<>();

    public NGEApi(Events events) {
        this.events = events;
    }

    public BlockingQueue<NGEEvents> getEventsQueue() { return eventsQueue; }

    /** Reads the sled's region NVM parameter (0x0400) into reg. */
    public void NGE_getNVMParam(short param, RegulatorRegion reg) {
        reg.regionIdx = (short) SledConfig.get().getNvmParam(param);
    }

    /** Turns the radio modules off after an access sequence. */
    public void DisableOlios() {
        RfidSled.get().stopInventory();
    }
}
