/* Replacement for the Zebra RFID API3 SDK class RfidReadEvents (not served by any registry): tags were read; fetch them with Actions.getReadTags. */
package com.zebra.rfid.api3;

import java.util.EventObject;

public class RfidReadEvents extends EventObject {
    public RfidReadEvents(Object source) {
        super(source);
    }
}
