/* The app's name for ZXing's ErrorCorrectionLevel, which ZXing reads from the level's name. */
package qrcode;

public enum CorrectionLevel {
    L, M, Q, H
}
