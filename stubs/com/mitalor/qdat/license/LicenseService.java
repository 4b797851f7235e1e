/* Stand-in for the QDAT licence service (not reachable here): it always refuses, so no licence or entitlement is ever granted. */
package com.mitalor.qdat.license;

import android.content.Context;

public final class LicenseService {

    /** Asks the service whether this device holds the given entitlement. */
    public static boolean isGranted(Context context, String entitlement) {
        return false;
    }
}
