package com.mitalor.qdat.license;

/** The demo entitlement that unlocks MQTT publishing; granted only by the licence service. */
public final class DemoEntitlement {

    public static boolean isAvailable() {
        return LicenseService.isGranted(null, "demo");
    }
}
