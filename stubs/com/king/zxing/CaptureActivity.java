/*
 * Stand-in for ZXingLite's scan screen (ZXingLite is not served). The camera is a device and is
 * not rebuilt: the camera scan takes the frames handed to it.
 */
package com.king.zxing;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    /** The extra of the result intent that holds the decoded text. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private CameraScan cameraScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initCameraScan();
    }

    public abstract int getLayoutId();

    /** The view that the camera preview fills. */
    public abstract int getPreviewViewId();

    public void initCameraScan() {
        cameraScan = new CameraScan(this);
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    /** The text goes back to the caller and the screen closes. */
    public void onScanResultCallback(String text) {
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        finish();
    }

    public void onScanResultFailure() {
    }
}
