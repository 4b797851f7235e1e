/* Replacement for the Zebra RFID API3 SDK class QueuingPackets (not served by any registry): the packets the sled sends, for the decoder. */
package com.zebra.rfid.api3;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueuingPackets {
    private final BlockingQueue<NGE_packet_s> inventoryQueue;
    /** How often the decoder has asked for a packet: it asks again once it has handled the one before. */
    private volatile long requests;

    public QueuingPackets(BlockingQueue<NGE_packet_s> fromSled) {
        inventoryQueue = fromSled;
    }

    /** The next packet, or null after a short wait so that the decoder can see it is stopped. */
    public NGE_packet_s getInventoryDataQueuePacket() {
        requests++;
        try {
            return inventoryQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Waits (up to a second) until the decoder has handled every packet queued, once the sled sends no more: a
     *  reader's stop returns after its last reports, so that the operations they refer to may then be deleted. */
    void awaitHandled() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (!inventoryQueue.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5);
        long asked = requests;
        while (requests == asked && System.currentTimeMillis() < end) Thread.sleep(5);
    }

    public void clearInventoryQueue() {
        inventoryQueue.clear();
    }

    /** Commands go to the simulated sled as calls, so no command answers queue here. */
    public void clearCommandQueue() {
    }
}
