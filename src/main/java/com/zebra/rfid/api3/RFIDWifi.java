/*
 * Holds a reader's Wi-Fi details: network name, MAC address, key management text, secure
 * configuration, state and status. Each setter stores its argument as given, with no checks, and
 * every field is null until it is set.
 */
package com.zebra.rfid.api3;

public class RFIDWifi {
    private ENUM_WIFI_STATE Wifi_state;
    private ENUM_WIFI_STATUS Wifi_status;
    String Ssid_name;
    String Wifi_mac ;
    String Key_mgmt;
    /**
     * Written by setconfig and read by getsecureconfig; this field and the three strings are
     * package-private, so other classes in this package can also write them directly without the
     * setters.
     */
    WifiSecureConfig wifiSecureConfig;

    public String getssid() {
        return Ssid_name;
    }

    public void setssid(String ssid_name) {
        Ssid_name = ssid_name;
    }

    public String getWifimac() {
        return Wifi_mac;
    }

    public void setWifimac(String wifi_mac) {
        Wifi_mac = wifi_mac;
    }

    public String getKeyMgmt() {
        return Key_mgmt;
    }

    public void setKeyMgmt(String key_mgmt) {
        Key_mgmt = key_mgmt;
    }

    public WifiSecureConfig getsecureconfig() {
        return wifiSecureConfig;
    }

    public void setconfig(WifiSecureConfig secureConfig) {
        wifiSecureConfig = secureConfig;
    }

    public ENUM_WIFI_STATE getWifiState() {
        return Wifi_state;
    }

    public void setWifiState(ENUM_WIFI_STATE wifi_state) {
        Wifi_state = wifi_state;
    }

    public ENUM_WIFI_STATUS getWifiStatus() {
        return Wifi_status;
    }

    public void setWifiStatus(ENUM_WIFI_STATUS wifi_status) {
        Wifi_status = wifi_status;


    }
}
