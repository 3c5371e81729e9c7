/* ZXingLite's decode settings (ZXingLite is not served), read by analyze.CodeAnalyzer. */
package decode;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeSettings {
    public Map<DecodeHintType, Object> hints;
    /** Whether one-dimensional barcodes are decoded too. */
    public boolean barcodeEnabled;
    /** The share of the frame's shorter side that the centred, square decode area takes. */
    public float areaRectRatio = 0.8f;
    public int areaHorizontalOffset;
    public int areaVerticalOffset;
}
