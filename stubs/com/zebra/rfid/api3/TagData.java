/* Replacement for the Zebra RFID API3 SDK class TagData (not served by any registry): one tag report or access result as the decoder fills it. */
package com.zebra.rfid.api3;

public class TagData {
    public ACCESS_OPERATION_STATUS m_eOpStatus;
    public int AccessOptErrorCode;
    public SeenTime SeenTime = new SeenTime();
    public boolean m_brandIDStatus;
    public ACCESS_OPERATION_CODE m_eOpCode;
    public String m_MemoryBankData;
    public MEMORY_BANK m_eMemoryBank;
    public String m_sTagID;
    public short m_AntennaID, m_PC, m_CRC, m_ChannelIndex, m_PhaseInfo, m_TagSeenCount, m_PeakRSSI;
    public boolean m_bContainsLocationInfo;
    public LocationInfo LocationInfo;
    public int m_PermaLockData;
    public int m_nNumWordsWritten;
    private int memoryBankDataOffset;
    private SYSTEMTIME tagEventTimeStamp;
    private short tagControlData, brandValid, xpcW1;

    public ACCESS_OPERATION_CODE getOpCode() { return m_eOpCode; }
    public void setOpCode(ACCESS_OPERATION_CODE code) { m_eOpCode = code; }
    public ACCESS_OPERATION_STATUS getAccessOperationStatus() { return m_eOpStatus; }
    public void setAccessOperationStatus(ACCESS_OPERATION_STATUS status) { m_eOpStatus = status; }
    public String getMemoryBankData() { return m_MemoryBankData; }
    public void setMemoryBankData(String hex) { m_MemoryBankData = hex; }
    public MEMORY_BANK getMemoryBank() { return m_eMemoryBank; }
    public void setMemoryBank(MEMORY_BANK bank) { m_eMemoryBank = bank; }
    public String getTagID() { return m_sTagID; }
    public void setTagID(String id) { m_sTagID = id; }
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
    public short getAntennaID() { return m_AntennaID; }
    public void setAntennaID(short antenna) { m_AntennaID = antenna; }
    public short getPC() { return m_PC; }
    public void setPC(short word) { m_PC = word; }
    public short getCRC() { return m_CRC; }
    public void setCRC(short word) { m_CRC = word; }
    public short getChannelIndex() { return m_ChannelIndex; }
    public void setChannelIndex(short index) { m_ChannelIndex = index; }
    public short getM_PhaseInfo() { return m_PhaseInfo; }
    public void setM_PhaseInfo(short phase) { m_PhaseInfo = phase; }
    public short getTagSeenCount() { return m_TagSeenCount; }
    public void setTagSeenCount(short count) { m_TagSeenCount = count; }
    public short getPeakRSSI() { return m_PeakRSSI; }
    public void setPeakRSSI(short rssi) { m_PeakRSSI = rssi; }
}
