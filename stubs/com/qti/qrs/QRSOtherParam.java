/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): one operation of an access: its opcode (1 read, 2 write, 4 lock), bank, word pointer and count, access password, data to write and lock actions. */
package com.qti.qrs;

import java.util.List;

public class QRSOtherParam {
    private int opcode;
    private QRSMemoryBank memoryBank;
    private int wordPtr;
    private int wordCount;
    private long accessPassword;
    private List<Integer> writeData;
    private List<QRSLockParam> lockParams;

    public int getOpcode() { return opcode; }

    public void setOpcode(int opcode) { this.opcode = opcode; }

    public QRSMemoryBank getqRSMemoryBank() { return memoryBank; }

    public void setqRSMemoryBank(QRSMemoryBank bank) { memoryBank = bank; }

    public int getWord_ptr() { return wordPtr; }

    public void setWord_ptr(int pointer) { wordPtr = pointer; }

    /** Words to read; 0 reads to the end of the bank. */
    public int getWord_count() { return wordCount; }

    public void setWord_count(int count) { wordCount = count; }

    public long getAccess_password() { return accessPassword; }

    public void setAccess_password(long password) { accessPassword = password; }

    /** The bytes to write. */
    public List<Integer> getWrite_data() { return writeData; }

    public void setWrite_data(List<Integer> data) { writeData = data; }

    public List<QRSLockParam> getLockParam() { return lockParams; }

    public void setLockParam(List<QRSLockParam> params) { lockParams = params; }
}
