/* ZXingLite's decode hints (ZXingLite is not served). */
package decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class DecodeFormats {
    /** Every format ZXing reads. */
    public static final Map<DecodeHintType, Object> ALL_FORMATS = new EnumMap<>(DecodeHintType.class);

    static {
        ALL_FORMATS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        ALL_FORMATS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        ALL_FORMATS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }
}
