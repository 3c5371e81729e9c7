/* The app's name for ZXing's BitMatrix. */
package matrix;

import com.google.zxing.common.BitMatrix;

public class BitGrid {
    private final BitMatrix matrix;

    public BitGrid(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean isSet(int x, int y) {
        return matrix.get(x, y);
    }
}
