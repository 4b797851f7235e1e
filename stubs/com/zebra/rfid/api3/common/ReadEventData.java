/* Replacement for the Zebra RFID API3 SDK class common.ReadEventData (not served by any registry): the data of a tag read event (tags are fetched with Actions.getReadTags). */
package com.zebra.rfid.api3.common;

public class ReadEventData {
}
