/* Replacement for the Zebra RFID API3 SDK class SoftwareUpdateInfo (not served by any registry): where a firmware image is and how to install it; the simulated sled's images are local files, so no user name or password is kept. */
package com.zebra.rfid.api3;

public class SoftwareUpdateInfo {
    final String location;
    final boolean resetFactoryDefaults;

    public SoftwareUpdateInfo(String location, String userName, String password, boolean resetFactoryDefaults) {
        this.location = location;
        this.resetFactoryDefaults = resetFactoryDefaults;
    }
}
