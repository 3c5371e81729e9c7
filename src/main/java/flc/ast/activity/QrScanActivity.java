/*
 * Camera scanning screen built on the CaptureActivity base class. It supplies the layout and the
 * preview view id, and sets decoding to cover all formats within a reduced area of the preview
 * with no offset. It turns on zoom and auto-zoom when zoom settings exist, and shows a title
 * passed in the QrTitle intent extra.
 */
package flc.ast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analyze.CodeAnalyzer;

import camera.ZoomSettings;

import com.king.zxing.CaptureActivity;
import com.king.zxing.CameraScan;

import daotonghe.lu.qwe.R;

import decode.DecodeFormats;
import decode.DecodeSettings;

public class QrScanActivity extends CaptureActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        //初始化解码配置
        DecodeSettings decodeConfig = new DecodeSettings();
        decodeConfig.hints = DecodeFormats.ALL_FORMATS;
        decodeConfig.barcodeEnabled = false;
        // Decoding is limited to an area sized at 0.8 of the preview, with zero horizontal and
        // vertical offset.
        decodeConfig.areaRectRatio = 0.8f;
        decodeConfig.areaHorizontalOffset = 0;
        decodeConfig.areaVerticalOffset = 0;
        CameraScan cameraScan = getCameraScan();
        ZoomSettings zoomSettings = cameraScan.zoomSettings;
        // zoomSettings may be null, so both zoom flags are set only when it exists.
        if (zoomSettings != null) {
            zoomSettings.zoomEnabled = true;
        }
        cameraScan.a_4 = true;
        if (zoomSettings != null) {
            zoomSettings.autoZoom = true;
        }
        // The analyzer is assigned last, so it is built with the finished decode settings.
        cameraScan.analyzer = new CodeAnalyzer(decodeConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView ivQrScanBack = findViewById(R.id.ivQrScanBack);

        ivQrScanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is missing this is null, and setText then shows empty text.
        String qrTitle = getIntent().getStringExtra("QrTitle");
        TextView tvQrScanTitle = findViewById(R.id.tvQrScanTitle);
        tvQrScanTitle.setText(qrTitle);
    }

    @Override
    public void onScanResultFailure() {

    }

    @Override
    public int getPreviewViewId() {
        return R.id.surfaceView;
    }
}
