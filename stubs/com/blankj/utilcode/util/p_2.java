/* The app's short name for utilcode's UriUtils. */
package com.blankj.utilcode.util;

import android.net.Uri;

import java.io.File;

public class p_2 {
    public static File k(Uri uri) {
        return UriUtils.uri2File(uri);
    }
}
