/* Replacement for the Zebra RFID API3 SDK struct NGE_packet_s (not served by any registry): one NGE binary-protocol packet, payload bytes as ints 0..255. */
package com.zebra.rfid.api3;

public class NGE_packet_s {
    public int type;
    public int[] payload;
    public int length;

    public NGE_packet_s(int type, int[] payload) {
        this.type = type;
        this.payload = payload;
        this.length = payload.length;
    }
}
