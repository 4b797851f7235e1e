/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the radio's region (MCC and its row in the reader's regulatory domains), channels (indexes into the region's list; none: all), antenna, transmit power (0.01 dBm), hop table, PHY mode (link profile) and tari (ns). */
package com.qti.qrs;

import java.util.List;

public class QRSSetReaderConfig {
    private int regDomainTblIndex;
    private int mcc;
    private List<Integer> channelIndex;
    private QRSAntennaID antennaId;
    private int txPower;
    private int hopTableIndex;
    private int phyModeIndex;
    private int tari;

    public int getReg_domain_tbl_index() { return regDomainTblIndex; }

    public void setReg_domain_tbl_index(int index) { regDomainTblIndex = index; }

    public int getMcc() { return mcc; }

    public void setMcc(int mcc) { this.mcc = mcc; }

    public List<Integer> getChannel_index() { return channelIndex; }

    public void setChannel_index(List<Integer> channels) { channelIndex = channels; }

    public void setqRSAntennaID(QRSAntennaID antenna) { antennaId = antenna; }

    public int getTx_power() { return txPower; }

    public void setTx_power(int power) { txPower = power; }

    public void setHop_table_index(int index) { hopTableIndex = index; }

    public int getPhy_mode_index() { return phyModeIndex; }

    public void setPhy_mode_index(int index) { phyModeIndex = index; }

    public int getTari() { return tari; }

    public void setTari(int tari) { this.tari = tari; }
}
