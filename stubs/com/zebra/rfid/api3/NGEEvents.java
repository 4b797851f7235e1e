/* Replacement for the Zebra RFID API3 SDK class NGEEvents (not served by any registry): an event for the NGE event queue. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.eventHandling.StatusEvents;

public class NGEEvents {
    public final NGE_EVENT_TYPE type;
    public final StatusEvents statusEvents;

    public NGEEvents(NGE_EVENT_TYPE type, StatusEvents statusEvents) {
        this.type = type;
        this.statusEvents = statusEvents;
    }
}
