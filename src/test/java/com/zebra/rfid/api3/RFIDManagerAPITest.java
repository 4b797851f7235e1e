package com.zebra.rfid.api3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RFIDManagerAPITest {
    private final RFIDManagerAPI api = RFIDManagerAPI.getRFIDManagerAPI();
    private RFIDReader reader;

    @Before
    public void connectToTheSledWithTwoAntennas() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("tags.json").toURI()).getPath());
        api.initialize(RuntimeEnvironment.getApplication(), ENUM_TRANSPORT.RE_SERIAL);
        assertTrue(api.connect());
        reader = api.readersNameList.get(0).getRFIDReader();
    }

    @After
    public void disconnect() {
        api.deInit();
        System.clearProperty("qdat.tags");
    }

    @Test
    public void versionCapabilitiesAndBatteryAnswerFromTheSimulatedReader() throws Exception {
        api.GetVersion();
        assertEquals("Command:getversion ,Status:OK,Device:,Version:SIM-1.0\n,,CRIMAN_DEVICE,NA\n,,BLUETOOTH,NA\n,,NGE,NA\n"
                + ",,HARDWARE,RE40,PRE+\n,,WIFI,SD9098---NA\n", next());
        api.GetCapabilities();
        String capabilities = next();
        assertTrue(capabilities, capabilities.contains(",,SERIAL_NUMBER,SIM00000001\n,,MODEL_NAME,RE40\n"));
        assertTrue(capabilities, capabilities.contains(",,MAX_POWER,300\n"));
        api.GetDeviceInfo();
        assertEquals("Notification:BatteryEvent,Cause:User Request,Level:100% ,Charging:false\n"
                + "Notification:PowerEvent,Cause:User Request,Voltage:4150,Current:NA,Power:NA\n"
                + "Notification:TemperatureEvent,Cause:User Request,STM32 Temp:-1,Radio PA Temp:25\u00B0C", next());
    }

    @Test
    public void antennaPowerSetWithTheLongOrTheShortOptionChangesTheSledsPower() throws Exception {
        api.Write("setantennaconfiguration .power 270");
        assertEquals("Command: setantennaconfiguration,Status:OK", next());
        assertEquals(270, reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
        api.Write("setantennaconfiguration .p 150");
        assertEquals("Command: setantennaconfiguration,Status:OK", next());
        assertEquals(150, reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
        api.GetVersion();
        assertTrue(next().startsWith("Command:getversion"));
    }

    @Test
    public void settingARegionAppliesItsChannelTableUntilAFactoryReset() throws Exception {
        assertEquals(RFIDManagerAPI.SUCCESS, api.configureActiveRegionAndFrequencies("Europe", true, new String[]{"1", "3"}));
        RegulatoryConfig europe = reader.Config.getRegulatoryConfig();
        assertEquals("EU", europe.getRegion());
        assertArrayEquals(new String[]{"865700", "866900"}, europe.getEnabledChannels());

        assertEquals(RFIDManagerAPI.ERROR, api.configureActiveRegionAndFrequencies("Japan", true, new String[]{"5"}));
        assertEquals(RFIDManagerAPI.SUCCESS, api.configureActiveRegionAndFrequencies("Japan", false, null));
        assertArrayEquals(new String[]{"916800", "918000", "919200", "920400"}, reader.Config.getRegulatoryConfig().getEnabledChannels());

        assertEquals(RFIDManagerAPI.SUCCESS, api.ResetReaderToFactoryDefaults());
        assertEquals("USA", reader.Config.getRegulatoryConfig().getRegion());
    }

    private static String next() throws InterruptedException {
        return RFIDManagerAPI.MgmtData.poll(5, TimeUnit.SECONDS);
    }
}
