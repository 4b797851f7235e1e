/* Replacement for the Zebra RFID API3 SDK class Antennas (not served by any registry): the sled's per-antenna RF settings. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.sim.RfidSled;

public class Antennas {
    private final RFIDReader reader;

    Antennas(RFIDReader reader) {
        this.reader = reader;
    }

    public AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        AntennaRfConfig config = new AntennaRfConfig();
        config.setTransmitPowerIndex(reader.sled.getPowerIndex(checked(antenna)));
        return config;
    }

    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        int index = config.getTransmitPowerIndex();
        if (index < 0 || index > RfidSled.MAX_POWER_INDEX) {
            throw new InvalidUsageException("Transmit power index " + index + " is not in 0.." + RfidSled.MAX_POWER_INDEX);
        }
        reader.sled.setPowerIndex(checked(antenna), index);
    }

    private int checked(int antenna) throws InvalidUsageException {
        if (antenna < 1 || antenna > reader.sled.antennaCount()) throw new InvalidUsageException("No antenna " + antenna);
        return antenna;
    }

    public static class AntennaRfConfig {
        private int transmitPowerIndex;

        public int getTransmitPowerIndex() { return transmitPowerIndex; }

        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }
    }
}
