package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zebra.rfid.api3.accessOp.AccessOperations;
import com.zebra.rfid.api3.eventHandling.Events;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class InventoryOperationsTest {
    private static final int TAG_REPORT = Packets.BIN_PROT_REV | 7, ACCESS_RESULT = Packets.BIN_PROT_REV | 0x30c;
    private static final int READ = 1, KILL = 5, BLOCK_WRITE = 6, WRITE = 11;

    @Test
    public void threeByteAccessFailuresGiveTheirStatusAndTheDecoderGoesOnAndAKillSucceeds() throws InterruptedException {
        BlockingQueue<NGE_packet_s> link = new LinkedBlockingQueue<>();
        BlockingQueue<RfidReadEvents> readEvents = new LinkedBlockingQueue<>();
        Events events = new Events(this);
        events.addEventsListener(new RfidEventsListener() {
            @Override
            public void eventReadNotify(RfidReadEvents event) {
                readEvents.add(event);
            }

            @Override
            public void eventStatusNotify(RfidStatusEvents event) {
            }
        });
        InventoryOperations decoder = new InventoryOperations(new QueuingPackets(link), new NGEApi(events));
        Thread thread = new Thread(decoder);
        thread.setDaemon(true);
        thread.start();
        decoder.setIsAccessOperation(true);
        decoder.setExpectedAccessPackets(1);
        try {
            for (int type : new int[]{WRITE, BLOCK_WRITE, READ}) {
                decoder.setAccessOperationType(type);
                link.add(new NGE_packet_s(TAG_REPORT, new int[]{0x8D, 0xE2, 0x80, 0x11, 0x60, 0x60, 0, 2, 0x0D, 0x4A, 0x5B, 0x6C, 0x71}));
                link.add(new NGE_packet_s(ACCESS_RESULT, new int[]{1, 0x01, 0x03})); // error 0x01, module status 0x03: memory overrun
                TagData result;
                if (type == BLOCK_WRITE) { // a block write's result goes to the read tags
                    assertNotNull(readEvents.poll(5, TimeUnit.SECONDS));
                    result = decoder.GetTagData(1).get(0);
                } else {
                    result = decoder.getAcccessInfoTag(5000);
                }
                assertEquals(ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR, result.m_eOpStatus);
            }
            AccessOperations kill = new AccessOperations(); // an access sequence's operation
            kill.AccessOpType = KILL;
            decoder.AccessOptInfo.add(kill);
            link.add(new NGE_packet_s(TAG_REPORT, new int[]{0x8D, 0xE2, 0x80, 0x11, 0x60, 0x60, 0, 2, 0x0D, 0x4A, 0x5B, 0x6C, 0x71}));
            link.add(new NGE_packet_s(ACCESS_RESULT, new int[]{1, 0}));
            List<TagData> killed = null;
            for (int i = 0; i < 500 && killed == null; i++, Thread.sleep(10)) killed = decoder.GetTagData(1);
            assertEquals(ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL, killed.get(0).getOpCode());
        } finally {
            decoder.setContinuePrinting(false);
        }
    }
}
