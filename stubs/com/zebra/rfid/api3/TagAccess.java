/* Replacement for the Zebra RFID API3 SDK class TagAccess (not served by any registry): tag memory reads, answered by the sled as access-result packets through the decoder. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.common.AntennaInfo;

public class TagAccess {
    private static final int ACCESS_TYPE_READ = 1;
    private static final long ACCESS_TIMEOUT_MS = 500;
    private final RFIDReader reader;
    public final Sequence OperationSequence = new Sequence();

    public TagAccess() {
        this(null);
    }

    TagAccess(RFIDReader reader) {
        this.reader = reader;
    }

    /** Reads a bank of the tag with this EPC; antennaInfo null means the reader's antennas. */
    public TagData readWait(String tagID, ReadAccessParams params, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
        if (reader == null || tagID == null || params.memoryBank == null) {
            throw new InvalidUsageException("readWait needs a reader's TagAccess, a tag ID and a memory bank");
        }
        InventoryOperations decoder = reader.connected();
        TagData tag;
        synchronized (decoder) {
            decoder.clearAccessInfo();
            decoder.setAccessOperationType(ACCESS_TYPE_READ);
            decoder.setExpectedAccessPackets(1);
            decoder.setSelectedMemoryBankAccessOperation(params.memoryBank.ordinal);
            decoder.setMemoryBankOffSet(params.byteOffset);
            decoder.setIsAccessOperation(true);
            try {
                reader.sled.read(tagID, params.memoryBank.ordinal, params.byteOffset / 2, (params.byteCount + 1) / 2);
                tag = decoder.getAcccessInfoTag(ACCESS_TIMEOUT_MS);
            } finally {
                decoder.setIsAccessOperation(false);
            }
        }
        if (tag.m_eOpStatus != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
            throw new OperationFailureException(String.valueOf(tag.m_eOpStatus), "Reading " + params.memoryBank + " of " + tagID + " failed");
        }
        return tag;
    }

    public class ReadAccessParams {
        private MEMORY_BANK memoryBank;
        private long accessPassword;
        private int byteOffset;
        private int byteCount;

        public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }

        public void setAccessPassword(long password) { accessPassword = password; }

        public void setByteOffset(int offset) { byteOffset = offset; }

        /** Bytes to read; 0 reads to the end of the bank. */
        public void setByteCount(int count) { byteCount = count; }

        public int getByteCount() { return byteCount; }
    }

    public class Sequence {
        public void deleteAll() throws InvalidUsageException, OperationFailureException {
            if (reader == null) throw new InvalidUsageException("deleteAll needs a reader's TagAccess");
            reader.connected().AccessOptInfo.clear();
        }
    }
}
