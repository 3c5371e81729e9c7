/* The app's short name for utilcode's NetworkUtils. */
package com.blankj.utilcode.util;

public class e_2 {
    /** The address of a host, or "" when it is unknown. */
    public static String a(String domain) {
        return NetworkUtils.getDomainAddress(domain);
    }

    /** Whether Wi-Fi is on. */
    public static boolean e() {
        return NetworkUtils.getWifiEnabled();
    }
}
