/* Replacement for the Zebra RFID API3 SDK class NGEFrameViewer (not served by any registry): shows a sled's ASCII log packet as text. */
package com.zebra.rfid.api3;

public class NGEFrameViewer {
    public static String decodeNgePacket(NGE_packet_s packet) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < packet.length; i++) text.append((char) packet.payload[i]);
        return text.toString();
    }
}
