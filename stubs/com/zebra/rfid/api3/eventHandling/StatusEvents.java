/* Replacement for the Zebra RFID API3 SDK class eventHandling.StatusEvents (not served by any registry): a status event queued for the reader's event thread. */
package com.zebra.rfid.api3.eventHandling;

import com.zebra.rfid.api3.InventoryOperations;
import com.zebra.rfid.api3.common.StatusEventData;

public class StatusEvents {
    private final InventoryOperations source;
    private StatusEventData statusEventData;

    public StatusEvents(InventoryOperations source) {
        this.source = source;
    }

    public void setStatusEventData(StatusEventData data) { statusEventData = data; }
}
