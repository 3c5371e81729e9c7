/* The app's name for utilcode's application holder: hands on to Utils. */
package com.blankj.utilcode.util;

import android.app.Application;

public class AppContextHolder {
    public static Application getApp() {
        return Utils.getApp();
    }
}
