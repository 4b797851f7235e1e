/* Replacement for the Zebra RFID API3 SDK class PreFilters (not served by any registry): the Gen2 selects the sled applies to its rounds. */
package com.zebra.rfid.api3;

public class PreFilters {
    private final RFIDReader reader;

    public PreFilters() {
        this(null);
    }

    PreFilters(RFIDReader reader) {
        this.reader = reader;
    }

    public void add(PreFilter filter) throws InvalidUsageException, OperationFailureException {
        if (reader == null || filter.memoryBank == null) throw new InvalidUsageException("add needs a reader's PreFilters and a memory bank");
        reader.connected();
        boolean stateAware = filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
        reader.sled.addSelect(filter.antennaID, filter.memoryBank.ordinal, filter.bitOffset, filter.tagPatternBitCount, filter.tagPattern,
                stateAware, stateAware && filter.StateAwareAction.target == TARGET.TARGET_SL);
    }

    public void deleteAll() throws InvalidUsageException, OperationFailureException {
        if (reader == null) throw new InvalidUsageException("deleteAll needs a reader's PreFilters");
        reader.connected();
        reader.sled.clearSelects();
    }

    public class PreFilter {
        private short antennaID;
        private byte[] tagPattern = new byte[0];
        private int tagPatternBitCount;
        private int bitOffset;
        private MEMORY_BANK memoryBank;
        private FILTER_ACTION filterAction;
        public final StateAwareParams StateAwareAction = new StateAwareParams();

        public void setAntennaID(short antenna) { antennaID = antenna; }

        public void setTagPattern(byte[] pattern) { tagPattern = pattern; }

        public void setTagPatternBitCount(int bits) { tagPatternBitCount = bits; }

        public void setBitOffset(int offset) { bitOffset = offset; }

        public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }

        public void setFilterAction(FILTER_ACTION action) { filterAction = action; }

        public class StateAwareParams {
            private TARGET target;
            private STATE_AWARE_ACTION stateAwareAction;

            public void setTarget(TARGET flag) { target = flag; }

            public void setStateAwareAction(STATE_AWARE_ACTION action) { stateAwareAction = action; }
        }
    }
}
