/* Replacement for the Zebra RFID API3 SDK class WifiSecureConfig (not served by any registry): the security settings of a Wi-Fi network; RFIDWifi only holds it, so no member is called. */
package com.zebra.rfid.api3;

public class WifiSecureConfig {
}
