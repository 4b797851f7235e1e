/*
 * Reads the reader's regulatory region setting from its non-volatile parameters into a
 * caller-supplied object, logging any failure instead of rethrowing it.
 */
package com.zebra.rfid.api3;

import java.util.logging.Level;

import unnamed.LogUtils;

public class RegulatorRegion {
    private static NGEApi cmd;
    public short regionIdx;
    private static final String TAG = "RegulatorRegion";
    private static final IRFIDLogger LOGGER = IRFIDLogger.getLogger(TAG);

    /**
     * The handle goes into a static field, so the most recently constructed instance sets it for
     * every Get call, and one construction must come before Get.
     */
    public RegulatorRegion(NGEApi cmd) {
        RegulatorRegion.cmd = cmd;
    }


    public static void Get(com.zebra.rfid.api3.common.RegulatorRegion reg) {
        try
        {
            cmd.NGE_getNVMParam((short) 0x0400, reg);
        }
        catch (Exception e)
        {
            // logs the failure at INFO level
            LogUtils.logException(TAG + ":", e, LOGGER, Level.INFO);
            return;
        }
    }


    }
