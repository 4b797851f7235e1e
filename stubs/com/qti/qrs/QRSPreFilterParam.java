/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): a Gen2 Select the radio sends before its rounds: nibbles to compare from a bit pointer of a bank, the target (0..3 sessions S0..S3, 4 SL), the action and truncation. */
package com.qti.qrs;

import java.util.List;

public class QRSPreFilterParam {
    private List<Integer> tagMaskToCompare;
    private int tagMaskToCompareBitCount;
    private int msbPtr;
    private QRSMemoryBank memoryBank;
    private int target;
    private int action;
    private int truncate;
    private boolean active;

    public List<Integer> getTagMaskToCompare() { return tagMaskToCompare; }

    public void setTagMaskToCompare(List<Integer> nibbles) { tagMaskToCompare = nibbles; }

    public int getTagMaskToCompareBitCount() { return tagMaskToCompareBitCount; }

    public void setTagMaskToCompareBitCount(int bits) { tagMaskToCompareBitCount = bits; }

    public int getMsbPtr() { return msbPtr; }

    public void setMsbPtr(int bitPointer) { msbPtr = bitPointer; }

    public QRSMemoryBank getqRSMemoryBank() { return memoryBank; }

    public void setqRSMemoryBank(QRSMemoryBank bank) { memoryBank = bank; }

    public int getTarget() { return target; }

    public void setTarget(int target) { this.target = target; }

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }

    /** The action as a state-unaware select gives it: the same Gen2 action code. */
    public int getSelectSimplifiedAction() { return action; }

    public int getTruncate() { return truncate; }

    public void setTruncate(int truncate) { this.truncate = truncate; }

    public boolean getIsActive() { return active; }

    public void setIsActive(boolean active) { this.active = active; }
}
