package com.zebra.rfid.api3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qti.qrs.QRSPreFilterParam;
import com.qti.qrs.QRSServiceStandIn;
import com.zebra.rfid.api3.common.STATUS_EVENT_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The built-in reader of an ET401, run by ProtocolQC through the QRS service, with the tags of tags.json in its field. */
@RunWith(RobolectricTestRunner.class)
public class QrsReaderTest {
    private static final String PLAIN = "E28011606000020D4A5B6C71";
    private static final String OPUS = "E2C11701000000000000000000000A01";

    private final QRSServiceStandIn qrs = new QRSServiceStandIn();
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private RFIDReader reader;
    private final RfidEventsListener recorder = new RfidEventsListener() {
        @Override
        public void eventReadNotify(RfidReadEvents event) {
            TagData[] tags = reader.Actions.getReadTags(100);
            for (int i = 0; tags != null && i < tags.length; i++) events.add(tags[i]);
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents event) {
            events.add(event.StatusEventData.getStatusEventType());
        }
    };

    @Before
    public void connectOnAnEt401() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("tags.json").toURI()).getPath());
        ShadowBuild.setModel("ET401");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(QRSServiceStandIn.BIND, QRSServiceStandIn.COMPONENT, qrs);
        Readers readers = new Readers(app, ENUM_TRANSPORT.RE_SERIAL);
        shadowOf(Looper.getMainLooper()).idle();
        reader = readers.GetAvailableRFIDReaderList().get(0).getRFIDReader();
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
    public void theRegulatoryRecordsBecomeTheSupportedRegionsAndOneCanBeSet() throws Exception {
        List<RegionInfo> regions = reader.ReaderCapabilities.SupportedRegions.m_SupportedRegions;
        assertEquals(12, regions.size());
        RegionInfo japan = regions.stream().filter(region -> region.getRegionCode().equals("JPN")).findFirst().get();
        assertEquals("Japan", japan.getName());
        assertEquals(440, japan.m_mcc);
        assertEquals(9, japan.m_regulatoryDomainCode);
        assertEquals("JP", japan.m_skuId);
        assertArrayEquals(new SupportedRegions().find("JPN", -1).getSupportedChannels(), japan.getSupportedChannels());
        assertEquals("USA", reader.Config.getRegulatoryConfig().getRegion());

        RegulatoryConfig config = new RegulatoryConfig();
        config.setRegion("JPN");
        config.setEnabledChannels(new String[]{japan.getSupportedChannels()[1]});
        reader.Config.setRegulatoryConfig(config);
        assertEquals("JPN", reader.Config.getRegulatoryConfig().getRegion());
        assertArrayEquals(config.getEnabledChannels(), reader.Config.getRegulatoryConfig().getEnabledChannels());
        // The power QCHelper sets with a region: 25.0 dBm
        assertEquals(250, reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
    }

    @Test
    public void aPreFilterAndAnAccessFilterReachTheServiceAsQcHelperBuildsThem() throws Exception {
        PreFilters.PreFilter opus = new PreFilters().new PreFilter();
        opus.setTagPattern(new byte[]{(byte) 0xE2, (byte) 0xC1, 0x17, 0x01});
        opus.setTagPatternBitCount(32);
        opus.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        opus.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
        opus.StateAwareAction.setTarget(TARGET.TARGET_SL);
        opus.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_ASRT_SL);
        reader.Actions.PreFilters.deleteAll();
        reader.Actions.PreFilters.add(opus);
        qrs.fetchConfig();
        QRSPreFilterParam select = reader.qrs.qrsPreFilterParamList.get(0);
        assertEquals(List.of(0xE, 2, 0xC, 1, 1, 7, 0, 1), select.getTagMaskToCompare());
        assertEquals(32, select.getTagMaskToCompareBitCount());
        assertEquals(2, select.getqRSMemoryBank().getMemBank());
        assertEquals(4, select.getTarget());
        assertEquals(1, select.getAction());
        // Only the logger is selected: an inventory reports it alone, and an access to the plain tag finds no tag
        reader.Actions.Inventory.perform();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 5; i++) seen.add(((TagData) events.poll(1, TimeUnit.SECONDS)).getTagID());
        reader.Actions.Inventory.stop();
        assertEquals(Set.of(OPUS), seen);
        try {
            readWait(PLAIN, MEMORY_BANK.MEMORY_BANK_USER, 8);
            fail("the plain tag is not selected");
        } catch (OperationFailureException e) {
            assertEquals("ACCESS_NO_RESPONSE_FROM_TAG", e.getStatusDescription());
        }
        reader.Actions.PreFilters.deleteAll();
        assertEquals("123456789ABCDEF0", readWait(PLAIN, MEMORY_BANK.MEMORY_BANK_USER, 8));
        assertEquals("E2C11701", readWait(OPUS, MEMORY_BANK.MEMORY_BANK_TID, 4));
    }

    @Test
    public void aDetachStatusIsReportedAsADisconnection() throws Exception {
        qrs.suspend(21); // charging
        Object event;
        do event = events.poll(2, TimeUnit.SECONDS); while (event instanceof TagData);
        assertEquals(STATUS_EVENT_TYPE.DISCONNECTION_EVENT, event);
        assertFalse(reader.isConnected());
    }

    private String readWait(String epc, MEMORY_BANK bank, int bytes) throws Exception {
        TagAccess.ReadAccessParams params = new TagAccess().new ReadAccessParams();
        params.setMemoryBank(bank);
        params.setByteCount(bytes);
        TagData tag = reader.Actions.TagAccess.readWait(epc, params, null);
        return tag.getMemoryBankData();
    }
}
