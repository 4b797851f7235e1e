/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): a Gen2 memory bank by number (0 RESERVED, 1 EPC, 2 TID, 3 USER). */
package com.qti.qrs;

public class QRSMemoryBank {
    private final int memBank;

    public QRSMemoryBank(int memBank) {
        this.memBank = memBank;
    }

    public int getMemBank() { return memBank; }

    @Override
    public String toString() { return "bank " + memBank; }
}
