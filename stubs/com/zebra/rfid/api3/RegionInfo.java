/* Replacement for the Zebra RFID API3 SDK class RegionInfo (not served by any registry): a region a reader supports, with its channel table. */
package com.zebra.rfid.api3;

public class RegionInfo {
    /** The region's row in the regulatory tables. */
    public int m_index;
    public String m_sRegionCode;
    public String m_sName;
    public boolean m_bHoppingConfigurable;
    /** The frequencies of the region's channels in kHz, channel 1 first. */
    public String[] m_SupportedChannels;
    /** From a QRS regulatory record: its mobile country code, regulatory domain, standard and SKU. */
    public int m_mcc;
    public int m_regulatoryDomainCode;
    public String standardName;
    public String m_skuId;

    public String getRegionCode() { return m_sRegionCode; }

    public String getName() { return m_sName; }

    public boolean isHoppingConfigurable() { return m_bHoppingConfigurable; }

    public String[] getSupportedChannels() { return m_SupportedChannels; }
}
