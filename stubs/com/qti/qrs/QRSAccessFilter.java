/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): one pattern an access operation's tag must match: nibbles and their mask from a word pointer of a bank, the length in words. */
package com.qti.qrs;

import java.util.List;

public class QRSAccessFilter {
    private List<Integer> tagPattern;
    private List<Integer> tagPatternMask;
    private QRSMemoryBank memoryBank;
    private int msbPtr;
    private int tagPatternBitCount;
    private QRSAccessFilterCriterion criterion;

    public List<Integer> getTagPattern() { return tagPattern; }

    public void setTagPattern(List<Integer> pattern) { tagPattern = pattern; }

    public List<Integer> getTagPatternMask() { return tagPatternMask; }

    public void setTagPatternMask(List<Integer> mask) { tagPatternMask = mask; }

    public QRSMemoryBank getqRSMemoryBank() { return memoryBank; }

    public void setqRSMemoryBank(QRSMemoryBank bank) { memoryBank = bank; }

    public int getMSBPtr() { return msbPtr; }

    public void setMSBPtr(int wordPointer) { msbPtr = wordPointer; }

    public int getTagPatternBitCount() { return tagPatternBitCount; }

    public void setTagPatternBitCount(int words) { tagPatternBitCount = words; }

    public QRSAccessFilterCriterion getqRSAccessFilterCriterion() { return criterion; }

    public void setqRSAccessFilterCriterion(QRSAccessFilterCriterion criterion) { this.criterion = criterion; }
}
