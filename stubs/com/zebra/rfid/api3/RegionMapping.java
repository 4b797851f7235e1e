/* Replacement for the Zebra RFID API3 SDK class RegionMapping (not served by any registry): the regions the simulated sled supports, by name, each as
   "region code,row of the regulatory tables (NgeRegionConfig.regionConfiguration)". */
package com.zebra.rfid.api3;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegionMapping {
    public static final Map<String, String> regionMap = new LinkedHashMap<>();

    static {
        String[] regions = {
                "United States", "USA,0", "Europe", "EU,2", "South Korea", "KOR,3", "China", "CHN,5", "Hong Kong", "HKG,7",
                "Brazil", "BRA,8", "Malaysia", "MYS,9", "Taiwan", "TWN,10", "Australia", "AUS,11", "Japan", "JPN,12",
                "Peru", "PER,13", "Indonesia", "IDN,14", "Philippines", "PHL,15", "New Zealand", "NZL,16", "Vietnam", "VNM,17",
                "Israel", "ISR,19", "Colombia", "COL,20", "India", "IND,22", "Chile", "CHL,23", "Laos", "LAO,24",
                "Sri Lanka", "LKA,26", "Bangladesh", "BGD,27", "Cambodia", "KHM,28"};
        for (int i = 0; i < regions.length; i += 2) regionMap.put(regions[i], regions[i + 1]);
    }
}
