/*
 * Stand-in for ZXingLite's camera scan (ZXingLite is not served). There is no camera device here:
 * frame() takes a frame as the camera would hand one over and gives it to the analyzer.
 */
package com.king.zxing;

import android.graphics.Bitmap;

import analyze.CodeAnalyzer;
import camera.ZoomSettings;

public class CameraScan {
    public ZoomSettings zoomSettings = new ZoomSettings();
    /** Set by the scan screen; the stand-in has nothing that it switches. */
    public boolean a_4;
    public CodeAnalyzer analyzer;

    private final CaptureActivity activity;

    CameraScan(CaptureActivity activity) {
        this.activity = activity;
    }

    public void frame(Bitmap frame) {
        String text = analyzer == null ? null : analyzer.analyze(frame);
        if (text == null) {
            activity.onScanResultFailure();
        } else {
            activity.onScanResultCallback(text);
        }
    }
}
