/*
 * Replacement for the stark library's permission helper (the library is not served): hands on to
 * utilcode's PermissionUtils, which asks the system and calls back.
 */
package stark.common.basic.utils;

import android.Manifest;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StkPermissionHelper {
    /** Stands for the storage permissions, or from Android 13 on the media image one. */
    private static final String ACCESS_IMAGE_VIDEO = "stark.permission.ACCESS_IMAGE_VIDEO";

    public static abstract class ACallback {
        public abstract void onGranted();
    }

    private String[] permissions;
    private String desc;
    private ACallback callback;

    public static StkPermissionHelper permission(String... permissions) {
        StkPermissionHelper helper = new StkPermissionHelper();
        helper.permissions = permissions;
        return helper;
    }

    /** The reason shown before the system asks. */
    public StkPermissionHelper reqPermissionDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public StkPermissionHelper callback(ACallback callback) {
        this.callback = callback;
        return this;
    }

    /** onGranted is called once every permission is granted; a refusal calls nothing. */
    public void request() {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (!ACCESS_IMAGE_VIDEO.equals(permission)) {
                asked.add(permission);
            } else if (Build.VERSION.SDK_INT >= 33) {
                asked.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                Collections.addAll(asked, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        PermissionUtils.permission(asked.toArray(new String[0]))
                .explain((activity, denied, shouldRequest) -> {
                    ToastUtils.showShort(desc);
                    shouldRequest.start(true);
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
    }
}
