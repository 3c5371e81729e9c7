/* The app's name for ZXing's EncodeHintType: each constant stands for ZXing's of the same name. */
package barcode;

public enum HintType {
    CHARACTER_SET, ERROR_CORRECTION, MARGIN
}
