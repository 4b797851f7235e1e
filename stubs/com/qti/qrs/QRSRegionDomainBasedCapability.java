/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): a regulatory domain the reader supports (1 FCC, 3 ETSI, 4 China, 5 Australia, 6 New Zealand, 7 Brazil, 9 Japan, 10 Taiwan, 11 Indonesia, 12 Malaysia, 13 Israel...), and the library's table of the domains a mobile country code allows. */
package com.qti.qrs;

import java.util.ArrayList;
import java.util.List;

public class QRSRegionDomainBasedCapability {
    private final int regionDomain;

    public QRSRegionDomainBasedCapability(int regionDomain) {
        this.regionDomain = regionDomain;
    }

    public int getqRSRegionDomain() { return regionDomain; }

    /** The domains the regulatory records give this MCC. */
    public static List<Integer> getRegDomainListByMCC(int mcc) {
        List<Integer> domains = new ArrayList<>();
        for (String[] region : QRSServiceStandIn.REGIONS) {
            int domain = Integer.parseInt(region[4]);
            if (Integer.parseInt(region[2]) == mcc && !domains.contains(domain)) domains.add(domain);
        }
        return domains;
    }
}
