/* Replacement for the Zebra RFID API3 SDK class RfidStatusEvents (not served by any registry): a reader status event and its data. */
package com.zebra.rfid.api3;

import java.util.EventObject;

public class RfidStatusEvents extends EventObject {
    public final com.zebra.rfid.api3.common.StatusEventData StatusEventData;

    public RfidStatusEvents(Object source, com.zebra.rfid.api3.common.StatusEventData data) {
        super(source);
        StatusEventData = data;
    }
}
