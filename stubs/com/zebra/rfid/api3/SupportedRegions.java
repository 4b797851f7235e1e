/* Replacement for the Zebra RFID API3 SDK class SupportedRegions (not served by any registry): the regions of RegionMapping, each with the channel table of its row in NgeRegionConfig. */
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.Map;

public class SupportedRegions {
    public final ArrayList<RegionInfo> m_SupportedRegions = new ArrayList<>();

    public SupportedRegions() {
        for (Map.Entry<String, String> entry : RegionMapping.regionMap.entrySet()) {
            String[] codeAndRow = entry.getValue().split(",");
            RegionInfo region = new RegionInfo();
            region.m_sName = entry.getKey();
            region.m_sRegionCode = codeAndRow[0];
            region.m_index = Integer.parseInt(codeAndRow[1]);
            chan_s[] channels = NgeRegionConfig.regionConfiguration[region.m_index].channels;
            region.m_SupportedChannels = new String[channels.length];
            for (int i = 0; i < channels.length; i++) region.m_SupportedChannels[i] = String.valueOf(channels[i].frequency);
            region.m_bHoppingConfigurable = channels.length > 1;
            m_SupportedRegions.add(region);
        }
    }

    /** The region with this code, or with this row of the regulatory tables; null for none. */
    RegionInfo find(String code, int row) {
        for (RegionInfo region : m_SupportedRegions) {
            if (region.m_sRegionCode.equals(code) || region.m_index == row) return region;
        }
        return null;
    }
}
