/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): how one access operation went on a tag: its opcode, result (24 success, 3 memory overrun, 4 memory locked...), words written and data read (bytes). */
package com.qti.qrs;

import java.util.List;

public class QRSAccessOpResult {
    private final int opcode;
    private final int result;
    private final int numWordsWritten;
    private final List<Integer> readData;

    public QRSAccessOpResult(int opcode, int result, int numWordsWritten, List<Integer> readData) {
        this.opcode = opcode;
        this.result = result;
        this.numWordsWritten = numWordsWritten;
        this.readData = readData;
    }

    public int getOpcode() { return opcode; }

    public int getResult() { return result; }

    public int getPerma_lock_status() { return 0; }

    public int getNum_words_written() { return numWordsWritten; }

    public List<Integer> getRead_data() { return readData; }
}
