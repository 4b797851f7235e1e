/* Replacement for the Zebra RFID API3 SDK class PreFilters (not served by any registry): the Gen2 selects the sled, or the QRS radio, applies to its rounds. */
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
        if (reader.qrs != null) {
            reader.qrs.addPreFilter(filter.toPreFilter());
            return;
        }
        boolean stateAware = filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
        reader.sled.addSelect(filter.antennaID, filter.memoryBank.ordinal, filter.bitOffset, filter.tagPatternBitCount, filter.tagPattern,
                stateAware, stateAware && filter.StateAwareAction.target == TARGET.TARGET_SL);
    }

    public void deleteAll() throws InvalidUsageException, OperationFailureException {
        if (reader == null) throw new InvalidUsageException("deleteAll needs a reader's PreFilters");
        reader.connected();
        if (reader.qrs != null) reader.qrs.deletePreFilters();
        else reader.sled.clearSelects();
    }

    public class PreFilter {
        private short antennaID;
        private byte[] tagPattern = new byte[0];
        private int tagPatternBitCount;
        private int bitOffset;
        private MEMORY_BANK memoryBank;
        private FILTER_ACTION filterAction;
        private TRUNCATE_ACTION truncateAction;
        public final StateAwareParams StateAwareAction = new StateAwareParams();
        public final StateUnawareParams StateUnawareAction = new StateUnawareParams();

        public void setAntennaID(short antenna) { antennaID = antenna; }

        public void setTagPattern(byte[] pattern) { tagPattern = pattern; }

        /** The pattern as hex digits. */
        public void setTagPattern(String hex) {
            tagPattern = new byte[(hex.length() + 1) / 2];
            for (int i = 0; i < hex.length(); i++) tagPattern[i / 2] |= (byte) (Character.digit(hex.charAt(i), 16) << (i % 2 == 0 ? 4 : 0));
        }

        public void setTagPatternBitCount(int bits) { tagPatternBitCount = bits; }

        public void setBitOffset(int offset) { bitOffset = offset; }

        public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }

        public void setFilterAction(FILTER_ACTION action) { filterAction = action; }

        public void setTruncateAction(TRUNCATE_ACTION action) { truncateAction = action; }

        /** The filter as the radio's protocol takes it; a state-aware one has no state-unaware action. */
        PRE_FILTER toPreFilter() {
            PRE_FILTER filter = new PRE_FILTER();
            filter.tagPattern = tagPattern;
            filter.tagPatternBitCount = tagPatternBitCount;
            filter.memoryBank = memoryBank;
            filter.bitOffset = bitOffset;
            filter.truncateAction = truncateAction;
            if (filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                filter.filterActionParams.stateAwareParams = new PRE_FILTER.StateAwareParams();
                filter.filterActionParams.stateAwareParams.target = StateAwareAction.target;
                filter.filterActionParams.stateAwareParams.stateAwareAction = StateAwareAction.stateAwareAction;
            } else {
                filter.filterActionParams.stateUnawareAction = StateUnawareAction.stateUnawareAction;
            }
            return filter;
        }

        public class StateAwareParams {
            private TARGET target;
            private STATE_AWARE_ACTION stateAwareAction;

            public void setTarget(TARGET flag) { target = flag; }

            public void setStateAwareAction(STATE_AWARE_ACTION action) { stateAwareAction = action; }
        }

        public class StateUnawareParams {
            private STATE_UNAWARE_ACTION stateUnawareAction;

            public void setStateUnawareAction(STATE_UNAWARE_ACTION action) { stateUnawareAction = action; }
        }
    }
}
