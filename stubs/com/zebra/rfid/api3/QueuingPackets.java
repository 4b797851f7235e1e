/* Replacement for the Zebra RFID API3 SDK class QueuingPackets (not served by any registry): the packets the sled sends, for the decoder. */
package com.zebra.rfid.api3;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueuingPackets {
    private final BlockingQueue<NGE_packet_s> inventoryQueue;

    public QueuingPackets(BlockingQueue<NGE_packet_s> fromSled) {
        inventoryQueue = fromSled;
    }

    /** The next packet, or null after a short wait so that the decoder can see it is stopped. */
    public NGE_packet_s getInventoryDataQueuePacket() {
        try {
            return inventoryQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void clearInventoryQueue() {
        inventoryQueue.clear();
    }

    /** Commands go to the simulated sled as calls, so no command answers queue here. */
    public void clearCommandQueue() {
    }
}
