/* The app's name for ZXing's BarcodeFormat: each constant stands for ZXing's of the same name. */
package barcode;

public enum CodeFormat {
    QR_CODE
}
