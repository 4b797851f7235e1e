package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.rfid.api3.common.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.sim.RfidSled;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SimulatedReaderTest {
    private static final String PLAIN = "E28011606000020D4A5B6C71";
    private static final String OPUS = "E2C11701000000000000000000000A01";

    private final BlockingQueue<TagData> reads = new LinkedBlockingQueue<>();
    private final BlockingQueue<RfidStatusEvents> statuses = new LinkedBlockingQueue<>();
    private RFIDReader reader;
    private final RfidEventsListener recorder = new RfidEventsListener() {
        @Override
        public void eventReadNotify(RfidReadEvents event) {
            TagData[] tags = reader.Actions.getReadTags(100);
            for (int i = 0; tags != null && i < tags.length; i++) reads.add(tags[i]);
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents event) {
            statuses.add(event);
        }
    };

    @Before
    public void connectToTheSledWithTheTestTags() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("tags.json").toURI()).getPath());
        reader = new Readers(RuntimeEnvironment.getApplication(), ENUM_TRANSPORT.RE_SERIAL).GetAvailableRFIDReaderList().get(0).getRFIDReader();
        reader.connect();
        reader.Events.addEventsListener(recorder);
    }

    @After
    public void disconnect() throws Exception {
        reader.Events.removeEventsListener(recorder);
        reader.disconnect();
        System.clearProperty("qdat.tags");
    }

    @Test
    public void inventoryReportsEachTagWithItsRssiAntennaAndPc() throws Exception {
        Map<String, TagData> seen = inventoryUntilSeen(PLAIN, OPUS);
        assertEquals(-48, seen.get(PLAIN).getPeakRSSI());
        assertEquals(2, seen.get(PLAIN).getAntennaID());
        assertEquals(0x3000, seen.get(PLAIN).getPC());
        assertEquals(-61, seen.get(OPUS).getPeakRSSI());
        assertEquals(1, seen.get(OPUS).getAntennaID());
        assertEquals(0x4003, seen.get(OPUS).getPC());
    }

    @Test
    public void readWaitReturnsTheBankWordsGivenAndFailsPastTheBankEnd() throws Exception {
        try {
            readWait(PLAIN, MEMORY_BANK.MEMORY_BANK_USER, 4, 8);
            fail("read past the end of a 4-word USER bank");
        } catch (OperationFailureException e) {
            assertEquals("ACCESS_TAG_MEMORY_OVERRUN_ERROR", e.getStatusDescription());
        }
        assertEquals("123456789ABCDEF0", readWait(PLAIN, MEMORY_BANK.MEMORY_BANK_USER, 0, 8));
        assertEquals("3000", readWait(PLAIN, MEMORY_BANK.MEMORY_BANK_EPC, 2, 2));
        String tid = readWait(OPUS, MEMORY_BANK.MEMORY_BANK_TID, 0, 128);
        assertEquals(256, tid.length());
        assertTrue(tid, tid.startsWith("E2C117010000123456789ABC0000"));
    }

    @Test
    public void triggerPressAndReleaseArriveAsHandheldTriggerEvents() throws Exception {
        RfidSled.get().pressTrigger();
        assertTrigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
        RfidSled.get().releaseTrigger();
        assertTrigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
    }

    @Test
    public void selectOnOpusUserWordsMakesTheLoggerMeasureIntoUserWords1To3() throws Exception {
        PreFilters.PreFilter measure = new PreFilters().new PreFilter();
        measure.setAntennaID((short) 1);
        measure.setTagPattern(new byte[2]);
        measure.setTagPatternBitCount(16);
        measure.setBitOffset(144);
        measure.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        measure.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
        measure.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
        measure.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
        reader.Actions.PreFilters.deleteAll();
        reader.Actions.PreFilters.add(measure);
        // OC-RSSI 24 at full power, -12.5 degC as (w & 0x7FFF) / 64 - 512, 3.1 V as w / 16000
        assertEquals("00187CE0C1C0", userWords1To3AfterInventoryAtPower(300));
        assertEquals("000E7CE0C1C0", userWords1To3AfterInventoryAtPower(200));
    }

    private String userWords1To3AfterInventoryAtPower(int powerIndex) throws Exception {
        Antennas.AntennaRfConfig config = reader.Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(powerIndex);
        reader.Config.Antennas.setAntennaRfConfig(1, config);
        inventoryUntilSeen(OPUS);
        return readWait(OPUS, MEMORY_BANK.MEMORY_BANK_USER, 0, 8).substring(4, 16);
    }

    private Map<String, TagData> inventoryUntilSeen(String... epcs) throws Exception {
        Map<String, TagData> seen = new HashMap<>();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        reader.Actions.Inventory.perform();
        try {
            while (!seen.keySet().containsAll(Arrays.asList(epcs))) {
                TagData tag = reads.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
                assertNotNull("not all of " + Arrays.toString(epcs) + " read within 5 s: " + seen.keySet(), tag);
                seen.put(tag.getTagID(), tag);
            }
        } finally {
            reader.Actions.Inventory.stop();
        }
        return seen;
    }

    private String readWait(String epc, MEMORY_BANK bank, int byteOffset, int byteCount) throws Exception {
        TagAccess.ReadAccessParams params = new TagAccess().new ReadAccessParams();
        params.setMemoryBank(bank);
        params.setAccessPassword(0);
        params.setByteOffset(byteOffset);
        params.setByteCount(byteCount);
        TagData tag = reader.Actions.TagAccess.readWait(epc, params, null);
        assertEquals(epc, tag.getTagID());
        return tag.getMemoryBankData();
    }

    private void assertTrigger(HANDHELD_TRIGGER_EVENT_TYPE expected) throws InterruptedException {
        RfidStatusEvents event = statuses.poll(5, TimeUnit.SECONDS);
        assertNotNull("no status event within 5 s", event);
        assertEquals(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, event.StatusEventData.getStatusEventType());
        assertEquals(expected, event.StatusEventData.handheldTriggerEventData.getHandheldEvent());
    }
}
