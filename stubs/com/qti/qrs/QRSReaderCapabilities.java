/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): what the reader supports: its regulatory domains. */
package com.qti.qrs;

import java.util.List;

public class QRSReaderCapabilities {
    private final QRSRegulatoryConfig regulatoryConfig;

    public QRSReaderCapabilities(List<QRSRegionDomainBasedCapability> domains) {
        regulatoryConfig = new QRSRegulatoryConfig(domains);
    }

    public QRSRegulatoryConfig getqRSRegulatoryConfig() { return regulatoryConfig; }

    public static class QRSRegulatoryConfig {
        private final List<QRSRegionDomainBasedCapability> domains;

        QRSRegulatoryConfig(List<QRSRegionDomainBasedCapability> domains) {
            this.domains = domains;
        }

        public List<QRSRegionDomainBasedCapability> getqRRegionDomainBasedCapability() { return domains; }
    }
}
