/* Replacement for ZXingLite's analyzer (ZXingLite is not served): decodes a frame with ZXing. */
package analyze;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import decode.DecodeSettings;

public class CodeAnalyzer {
    private static final EnumSet<BarcodeFormat> TWO_DIMENSIONAL = EnumSet.of(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE);

    private final DecodeSettings settings;
    private final MultiFormatReader reader = new MultiFormatReader();

    @SuppressWarnings("unchecked")
    public CodeAnalyzer(DecodeSettings settings) {
        this.settings = settings;
        Map<DecodeHintType, Object> hints = new EnumMap<>(settings.hints);
        if (!settings.barcodeEnabled) {
            EnumSet<BarcodeFormat> formats = EnumSet.copyOf((Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS));
            formats.retainAll(TWO_DIMENSIONAL);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        reader.setHints(hints);
    }

    /** The text of the code in the frame's decode area, or null when there is none. */
    public String analyze(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int size = (int) (Math.min(width, height) * settings.areaRectRatio);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels).crop(
                (width - size) / 2 + settings.areaHorizontalOffset, (height - size) / 2 + settings.areaVerticalOffset, size, size);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
