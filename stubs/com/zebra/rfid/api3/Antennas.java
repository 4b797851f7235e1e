/* Replacement for the Zebra RFID API3 SDK class Antennas (not served by any registry): the sled's per-antenna RF and query settings, or the QRS reader's transmit power, link profile and tari. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfid.api3.sim.SledConfig;

public class Antennas {
    private final RFIDReader reader;

    Antennas(RFIDReader reader) {
        this.reader = reader;
    }

    /** The antennas of the reader with this handle: the sled's, as it is the only reader. */
    Antennas(int readerHandle, int antennaCount) {
        this(Readers.sledReader());
    }

    public short[] getAvailableAntennas() {
        short[] antennas = new short[reader.ReaderCapabilities.getNumAntennaSupported()];
        for (int i = 0; i < antennas.length; i++) antennas[i] = (short) (i + 1);
        return antennas;
    }

    public AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        if (reader.qrs != null) return reader.qrs.getAntennaRfConfig(checked(antenna));
        AntennaRfConfig config = new AntennaRfConfig();
        config.setTransmitPowerIndex(reader.sled.getPowerIndex(checked(antenna)));
        long[] rfMode = SledConfig.get().getRfMode(antenna);
        config.setrfModeTableIndex(rfMode[0]);
        config.setTari(rfMode[1]);
        return config;
    }

    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        int index = config.getTransmitPowerIndex();
        if (index < 0 || index > RfidSled.MAX_POWER_INDEX) {
            throw new InvalidUsageException("Transmit power index " + index + " is not in 0.." + RfidSled.MAX_POWER_INDEX);
        }
        if (reader.qrs != null) {
            reader.qrs.setAntennaRfConfig(checked(antenna), index, config.getrfModeTableIndex(), config.tari);
            return;
        }
        reader.sled.setPowerIndex(checked(antenna), index);
        SledConfig.get().setRfMode(antenna, config.getrfModeTableIndex(), config.tari);
    }

    public SingulationControl getSingulationControl(short antenna) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        int[] query = SledConfig.get().getQuery(checked(antenna));
        SingulationControl control = new SingulationControl();
        control.setSession(SESSION.GetSession(query[0]));
        control.setTagPopulation(query[1]);
        control.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(query[2]));
        control.Action.setSLFlag(SL_FLAG.GetSLFlag(query[3]));
        return control;
    }

    public void setSingulationControl(short antenna, SingulationControl control) throws InvalidUsageException, OperationFailureException {
        reader.connected();
        if (control.getSession() == null || control.Action.getInventoryState() == null || control.Action.getSLFlag() == null) {
            throw new InvalidUsageException("Session, inventoried state and SL flag must be set");
        }
        SledConfig.get().setQuery(checked(antenna), new int[]{control.getSession().getValue(), control.getTagPopulation(),
                control.Action.getInventoryState().getValue(), control.Action.getSLFlag().getValue()});
    }

    private int checked(int antenna) throws InvalidUsageException {
        if (antenna < 1 || antenna > reader.ReaderCapabilities.getNumAntennaSupported()) throw new InvalidUsageException("No antenna " + antenna);
        return antenna;
    }

    public static class AntennaRfConfig {
        private int transmitPowerIndex;
        private long rfModeTableIndex;
        private long tari;

        public int getTransmitPowerIndex() { return transmitPowerIndex; }

        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }

        /** The link profile. */
        public long getrfModeTableIndex() { return rfModeTableIndex; }

        public void setrfModeTableIndex(long index) { rfModeTableIndex = index; }

        /** In ns. */
        public void setTari(long tari) { this.tari = tari; }
    }

    public static class SingulationControl {
        private SESSION session;
        private int tagPopulation;
        public final Action Action = new Action();

        public SESSION getSession() { return session; }

        public void setSession(SESSION session) { this.session = session; }

        /** The number of tags the query's Q is chosen for. */
        public int getTagPopulation() { return tagPopulation; }

        public void setTagPopulation(int tagPopulation) { this.tagPopulation = tagPopulation; }

        public static class Action {
            private INVENTORY_STATE inventoryState;
            private SL_FLAG slFlag;

            public INVENTORY_STATE getInventoryState() { return inventoryState; }

            public void setInventoryState(INVENTORY_STATE state) { inventoryState = state; }

            public SL_FLAG getSLFlag() { return slFlag; }

            public void setSLFlag(SL_FLAG flag) { slFlag = flag; }
        }
    }
}
