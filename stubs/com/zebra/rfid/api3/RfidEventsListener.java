/* Replacement for the Zebra RFID API3 SDK interface RfidEventsListener (not served by any registry): receives a reader's read and status events, on a background thread. */
package com.zebra.rfid.api3;

public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents event);

    void eventStatusNotify(RfidStatusEvents event);
}
