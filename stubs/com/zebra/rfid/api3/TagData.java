/* Replacement for the Zebra RFID API3 SDK class TagData (not served by any registry): one tag report or access result as the decoder fills it. */
package com.zebra.rfid.api3;

public class TagData {
    public ACCESS_OPERATION_STATUS m_eOpStatus;
    public int AccessOptErrorCode;
    public SeenTime SeenTime;
    public boolean m_brandIDStatus;
    private ACCESS_OPERATION_CODE opCode;
    private ACCESS_OPERATION_STATUS accessOperationStatus;
    private String memoryBankData;
    private MEMORY_BANK memoryBank;
    private String tagID;
    private int memoryBankDataOffset;
    private SYSTEMTIME tagEventTimeStamp;
    private short tagControlData, brandValid, xpcW1, antennaID, pc, crc, channelIndex, phaseInfo, tagSeenCount, peakRSSI;

    public ACCESS_OPERATION_CODE getOpCode() { return opCode; }
    public void setOpCode(ACCESS_OPERATION_CODE code) { opCode = code; }
    public ACCESS_OPERATION_STATUS getAccessOperationStatus() { return accessOperationStatus; }
    public void setAccessOperationStatus(ACCESS_OPERATION_STATUS status) { accessOperationStatus = status; }
    public String getMemoryBankData() { return memoryBankData; }
    public void setMemoryBankData(String hex) { memoryBankData = hex; }
    public MEMORY_BANK getMemoryBank() { return memoryBank; }
    public void setMemoryBank(MEMORY_BANK bank) { memoryBank = bank; }
    public String getTagID() { return tagID; }
    public void setTagID(String id) { tagID = id; }
    public int getM_nMemoryBankDataOffset() { return memoryBankDataOffset; }
    public void setM_nMemoryBankDataOffset(int offset) { memoryBankDataOffset = offset; }
    public SYSTEMTIME getTagEventTimeStamp() { return tagEventTimeStamp; }
    public void setTagEventTimeStamp(SYSTEMTIME time) { tagEventTimeStamp = time; }
    public void setUISeenTime(SeenTime seenTime) { SeenTime = seenTime; }
    public short getTagControlData() { return tagControlData; }
    public void setTagControlData(short data) { tagControlData = data; }
    public short getM_brandValid() { return brandValid; }
    public void setM_brandValid(short valid) { brandValid = valid; }
    public short getXPCW1() { return xpcW1; }
    public void setXPCW1(short word) { xpcW1 = word; }
    public short getAntennaID() { return antennaID; }
    public void setAntennaID(short antenna) { antennaID = antenna; }
    public short getPC() { return pc; }
    public void setPC(short word) { pc = word; }
    public short getCRC() { return crc; }
    public void setCRC(short word) { crc = word; }
    public short getChannelIndex() { return channelIndex; }
    public void setChannelIndex(short index) { channelIndex = index; }
    public short getM_PhaseInfo() { return phaseInfo; }
    public void setM_PhaseInfo(short phase) { phaseInfo = phase; }
    public short getTagSeenCount() { return tagSeenCount; }
    public void setTagSeenCount(short count) { tagSeenCount = count; }
    public short getPeakRSSI() { return peakRSSI; }
    public void setPeakRSSI(short rssi) { peakRSSI = rssi; }
}
