/* The app's name for utilcode's network facts: hands on to NetworkUtils. */
package com.blankj.utilcode.util;

public class NetInfoUtils {
    public static boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected();
    }

    public static String getWifiIp() {
        return NetworkUtils.getIpAddressByWifi();
    }

    public static String getIpAddress(boolean useIPv4) {
        return NetworkUtils.getIPAddress(useIPv4);
    }

    public static String getSubnetMask() {
        return NetworkUtils.getNetMaskByWifi();
    }
}
