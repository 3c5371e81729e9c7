/* The app's name for ZXing's MultiFormatWriter. */
package writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.EnumMap;
import java.util.Map;

import barcode.CodeFormat;
import barcode.HintType;
import matrix.BitGrid;

public class CodeWriter {
    /** The screen passes 0; ZXing's writer takes no such setting. */
    public CodeWriter(int flags) {
    }

    public BitGrid encode(String contents, CodeFormat format, int width, int height, Map<HintType, Object> hints)
            throws WriterException {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        for (Map.Entry<HintType, Object> hint : hints.entrySet()) {
            zxingHints.put(EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
        }
        return new BitGrid(new MultiFormatWriter().encode(contents, BarcodeFormat.valueOf(format.name()), width, height, zxingHints));
    }
}
