/* Replacement for the Zebra RFID API3 SDK class TagAccess (not served by any registry): tag memory reads and writes and read sequences, answered by the sled as access-result packets through the decoder, or by the QRS reader through ProtocolQC. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.accessOp.AccessOperations;
import com.zebra.rfid.api3.common.AntennaInfo;

import java.util.ArrayList;
import java.util.List;

public class TagAccess {
    private static final int ACCESS_TYPE_READ = 1, ACCESS_TYPE_WRITE = 11;
    static final long ACCESS_TIMEOUT_MS = 500;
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
        return access(tagID, ACCESS_TYPE_READ, params.memoryBank, params.byteOffset,
                () -> reader.sled.read(tagID, params.memoryBank.ordinal, params.byteOffset / 2, (params.byteCount + 1) / 2),
                () -> reader.qrs.readWait(tagID, params.memoryBank.ordinal, params.byteOffset / 2, (params.byteCount + 1) / 2, params.accessPassword));
    }

    /** Writes the params' words to a bank of the tag with this EPC; antennaInfo null means the reader's antennas. */
    public void writeWait(String tagID, WriteAccessParams params, AntennaInfo antennaInfo, TagData tagData) throws InvalidUsageException, OperationFailureException {
        if (reader == null || tagID == null || params.memoryBank == null || params.writeData == null) {
            throw new InvalidUsageException("writeWait needs a reader's TagAccess, a tag ID, a memory bank and data");
        }
        int[] words = new int[params.writeDataLength];
        for (int i = 0; i < words.length; i++) words[i] = Integer.parseInt(params.writeData.substring(4 * i, 4 * i + 4), 16);
        access(tagID, ACCESS_TYPE_WRITE, params.memoryBank, params.offset * 2,
                () -> reader.sled.write(tagID, params.memoryBank.ordinal, params.offset, words),
                () -> reader.qrs.writeWait(tagID, params.memoryBank.ordinal, params.offset, params.writeData.substring(0, 4 * words.length), params.accessPassword));
    }

    private interface QrsAccess {
        TagData run() throws OperationFailureException;
    }

    /** One access operation: the sled is asked, and the decoder hands back the tag's result; or the QRS reader runs it. */
    private TagData access(String tagID, int type, MEMORY_BANK bank, int byteOffset, Runnable ask, QrsAccess qrs) throws OperationFailureException {
        InventoryOperations decoder = reader.connected();
        TagData tag;
        if (reader.qrs != null) {
            tag = qrs.run();
        } else synchronized (decoder) {
            decoder.clearAccessInfo();
            decoder.setAccessOperationType(type);
            decoder.setExpectedAccessPackets(1);
            decoder.setSelectedMemoryBankAccessOperation(bank.ordinal);
            decoder.setMemoryBankOffSet(byteOffset);
            decoder.setIsAccessOperation(true);
            try {
                ask.run();
                tag = decoder.getAcccessInfoTag(ACCESS_TIMEOUT_MS);
            } finally {
                decoder.setIsAccessOperation(false);
            }
        }
        if (tag.m_eOpStatus != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
            throw new OperationFailureException(String.valueOf(tag.m_eOpStatus), (type == ACCESS_TYPE_READ ? "Reading " : "Writing ") + bank + " of " + tagID + " failed");
        }
        return tag;
    }

    public class LockAccessParams {
        private final LOCK_PRIVILEGE[] lockPrivilege = new LOCK_PRIVILEGE[5];

        /** Per data field: kill password, access password, EPC, TID, USER. */
        public LOCK_PRIVILEGE[] getLockPrivilege() { return lockPrivilege; }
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

    public class WriteAccessParams {
        private MEMORY_BANK memoryBank;
        private long accessPassword;
        private int offset;
        private String writeData;
        private int writeDataLength;

        public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }

        public void setAccessPassword(long password) { accessPassword = password; }

        /** Word offset. */
        public void setOffset(int offset) { this.offset = offset; }

        /** The words, in hex. */
        public void setWriteData(String data) { writeData = data; }

        /** Words to write. */
        public void setWriteDataLength(int length) { writeDataLength = length; }
    }

    /** An access sequence: operations run on every tag an inventory singulates, each result reported as a read. */
    public class Sequence {
        private final List<Operation> operations = new ArrayList<>();

        public void deleteAll() throws InvalidUsageException, OperationFailureException {
            if (reader == null) throw new InvalidUsageException("deleteAll needs a reader's TagAccess");
            InventoryOperations decoder = reader.connected();
            if (decoder != null) decoder.AccessOptInfo.clear();
            operations.clear();
        }

        public void add(Operation operation) throws InvalidUsageException, OperationFailureException {
            if (reader == null || operation.code != ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                throw new InvalidUsageException("The sequence takes read operations on a reader's TagAccess");
            }
            AccessOperations access = new AccessOperations();
            access.AccessOpType = ACCESS_TYPE_READ;
            access.ReadStruct.membank = operation.ReadAccessParams.memoryBank.ordinal;
            InventoryOperations decoder = reader.connected();
            if (decoder != null) decoder.AccessOptInfo.add(access);
            operations.add(operation);
        }

        /** Starts an inventory that runs the operations on each tag; only their results are reported. */
        public void performSequence() throws InvalidUsageException, OperationFailureException {
            InventoryOperations decoder = reader.connected();
            List<int[]> reads = new ArrayList<>();
            for (Operation operation : operations) {
                ReadAccessParams params = operation.ReadAccessParams;
                reads.add(new int[]{params.memoryBank.ordinal, params.byteOffset / 2, (params.byteCount + 1) / 2});
            }
            if (reader.qrs != null) {
                reader.qrs.performSequence(reads);
                return;
            }
            decoder.setInventoryOperation(false);
            reader.sled.startInventory(reads);
        }

        public void stopSequence() throws InvalidUsageException, OperationFailureException {
            InventoryOperations decoder = reader.connected();
            if (reader.qrs != null) {
                reader.qrs.stopSequence();
                return;
            }
            reader.sled.stopInventory();
            try {
                decoder.queuingPackets.awaitHandled();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        public class Operation {
            public final ReadAccessParams ReadAccessParams = new ReadAccessParams();
            private ACCESS_OPERATION_CODE code;

            public void setAccessOperationCode(ACCESS_OPERATION_CODE code) { this.code = code; }
        }
    }
}
