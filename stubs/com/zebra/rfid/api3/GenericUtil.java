/* Replacement for the Zebra RFID API3 SDK class GenericUtil (not served by any registry): which kind of handheld the SDK runs on, told as RFIDManagerAPI.initialize tells it. */
package com.zebra.rfid.api3;

import android.os.Build;

public class GenericUtil {
    /** A TC22R or TC27R, whose reader is built in. */
    public static boolean isCharmanderDevice() {
        return Build.PRODUCT.startsWith("TC27R") || Build.PRODUCT.startsWith("TC22R");
    }

    /** A handheld whose reader the Qualcomm QRS service runs. */
    public static boolean isQCDevice() {
        return Build.MODEL.startsWith("ET401") || Build.MODEL.startsWith("TC501") || Build.MODEL.startsWith("TC701") || Build.MODEL.startsWith("TC201");
    }
}
