/* Replacement for the Zebra RFID API3 SDK class API3Wrapper (not served by any registry): sets the simulated sled's region and channels, from the regions the sled supports and their regulatory tables. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.sim.SledConfig;

import java.util.Arrays;

public class API3Wrapper {
    /** Makes the region with this code the sled's: its row in NVM parameter 0x0400, and all its channels in use. */
    public static RFIDResults SetActiveRegion(String code, String name) {
        RegionInfo region = regions().find(code, -1);
        if (region == null) return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
        SledConfig.get().setNvmParam(SledConfig.NVM_REGION, region.m_index);
        SledConfig.get().setChannels(null, region.isHoppingConfigurable());
        return RFIDResults.RFID_API_SUCCESS;
    }

    /** Has the sled use these channels of its region, numbered from 1 in the region's table. */
    public static RFIDResults SetFrequencySetting(int readerHandle, boolean hopping, int[] channels) {
        RegionInfo region = activeRegion();
        for (int channel : channels) {
            if (channel < 1 || channel > region.m_SupportedChannels.length) return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        }
        SledConfig.get().setChannels(channels, hopping);
        return RFIDResults.RFID_API_SUCCESS;
    }

    /** Applies a region and the channels given by their frequencies. */
    static RFIDResults SetRegulatoryConfig(RegulatoryConfig config) {
        RFIDResults result = SetActiveRegion(config.getRegion(), config.getStandardName());
        if (result != RFIDResults.RFID_API_SUCCESS || config.getEnabledChannels() == null) return result;
        String[] table = activeRegion().m_SupportedChannels;
        int[] channels = new int[config.getEnabledChannels().length];
        for (int i = 0; i < channels.length; i++) channels[i] = Arrays.asList(table).indexOf(config.getEnabledChannels()[i]) + 1;
        return SetFrequencySetting(0, config.isHoppingOn(), channels);
    }

    /** The sled's region, with the frequencies of the channels in use. */
    static RegulatoryConfig GetRegulatoryConfig() {
        RegionInfo region = activeRegion();
        int[] channels = SledConfig.get().getChannels();
        String[] frequencies = region.m_SupportedChannels;
        if (channels != null) {
            frequencies = new String[channels.length];
            for (int i = 0; i < channels.length; i++) frequencies[i] = region.m_SupportedChannels[channels[i] - 1];
        }
        RegulatoryConfig config = new RegulatoryConfig();
        config.setRegion(region.getRegionCode());
        config.setStandardName(region.getName());
        config.setEnabledChannels(frequencies);
        config.setIsHoppingOn(SledConfig.get().isHopping());
        return config;
    }

    /** The region whose row the sled's NVM parameter 0x0400 holds. */
    private static RegionInfo activeRegion() {
        com.zebra.rfid.api3.common.RegulatorRegion nvm = new com.zebra.rfid.api3.common.RegulatorRegion();
        RegulatorRegion.Get(nvm);
        return regions().find(null, nvm.regionIdx);
    }

    private static SupportedRegions regions() {
        return Readers.sledReader().ReaderCapabilities.SupportedRegions;
    }
}
