package com.mitalor.qdat.license;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The app licence and, without it, the quota of distinct tags that may be armed. */
public final class LicenseEnforcement {
    /** Distinct tags that may be armed without a licence. */
    public static final int UNLICENSED_ARM_QUOTA = 10;

    private static LicenseEnforcement instance;
    private final Context context;
    private final SharedPreferences prefs;
    private boolean licensed;

    private LicenseEnforcement(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("license_state", Context.MODE_PRIVATE);
        enforce();
    }

    public static synchronized LicenseEnforcement getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LicenseEnforcement(context.getApplicationContext());
        }
        return instance;
    }

    /** Checks the licence again with the licence service. */
    public synchronized void enforce() {
        licensed = LicenseService.isGranted(context, "license");
    }

    /** Records a successful ARM of the tag and reports the quota. */
    public synchronized ArmedTagResult recordArmedTag(String epc) {
        Set<String> armed = new HashSet<>(prefs.getStringSet("armed_epcs", new HashSet<>()));
        boolean added = armed.add(epc.trim().toUpperCase(Locale.ROOT));
        if (added) {
            prefs.edit().putStringSet("armed_epcs", armed).commit();
        }
        int max = licensed ? Integer.MAX_VALUE : UNLICENSED_ARM_QUOTA;
        int remaining = Math.max(0, max - armed.size());
        return new ArmedTagResult(added, armed.size(), max, remaining, !licensed && remaining == 0);
    }

    public record ArmedTagResult(boolean newlyRecorded, int armedCount, int maxCount, int remaining,
            boolean shouldPrompt) {
    }
}
