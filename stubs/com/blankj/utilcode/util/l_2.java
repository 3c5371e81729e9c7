/* The app's short name for utilcode's Utils. */
package com.blankj.utilcode.util;

import android.app.Application;

public class l_2 {
    public static Application a() {
        return Utils.getApp();
    }
}
