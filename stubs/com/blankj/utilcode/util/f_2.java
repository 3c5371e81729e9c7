/* The app's short name for utilcode's PermissionUtils. */
package com.blankj.utilcode.util;

public class f_2 {
    public static boolean e(String permission) {
        return PermissionUtils.isGranted(permission);
    }
}
