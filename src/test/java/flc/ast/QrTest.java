/*
 * Tests the QR code screens. create draws a code from typed text, and the test decodes the bitmap
 * on screen with ZXing to check it. save writes a PNG through the content resolver only after the
 * media permission is granted. scan is handed frames directly, and the decoded text must end up on
 * the home screen.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import daotonghe.lu.qwe.R;

import flc.ast.activity.QrCreateActivity;
import flc.ast.activity.QrScanActivity;
import flc.ast.databinding.ActivityQrCreateBinding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

public class QrTest extends AppTest {
    /**
     * The Uri that the fake media provider returns for each insert, so the streams registered for
     * it are the ones the screen uses.
     */
    private static final Uri SAVED = Uri.parse("content://media/saved");

    private static Bitmap create(QrCreateActivity screen, String content) {
        ActivityQrCreateBinding b = screen.mDataBinding;
        b.etQrCreateContent.setText(content);
        b.ivQrCreateStart.performClick();
        // Creating may be queued for later, so the clock is moved ahead before waiting for the
        // progress dialog to close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitDone();
        return ((BitmapDrawable) b.ivQrCreateImg.getDrawable()).getBitmap();
    }

    /**
     * The ARGB pixels are handed to ZXing as an RGB luminance source, and reading any format with
     * MultiFormatReader finds the QR code.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void createShowsTheCodeOfTheText() throws Exception {
        QrCreateActivity screen = open("5");
        assertEquals("hello", decode(create(screen, "hello")));
        assertEquals("https://127.0.0.1/二维码", decode(create(screen, "https://127.0.0.1/二维码")));
        // 3000 lower-case letters need byte mode, and the largest QR code holds 2953 bytes in it,
        // so creating fails; the image keeps the previous code, which still decodes to the last
        // text.
        assertEquals("https://127.0.0.1/二维码", decode(create(screen, "a".repeat(3000))));
        assertToast(screen, R.string.qr_create_fail);
        screen.mDataBinding.etQrCreateContent.setText("");
        screen.mDataBinding.ivQrCreateStart.performClick();
        assertToast(screen, R.string.please_input_qr_content);
    }

    @Test
    public void saveWritesThePngWhenPermitted() {
        QrCreateActivity screen = open("5");
        create(screen, "hello");
        screen.mDataBinding.ivQrCreateSave.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Without the permission, saving inserts nothing into the media store and leaves the save
        // button enabled.
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        assertTrue(screen.mDataBinding.ivQrCreateSave.isEnabled());
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A device's media store takes the MIME type image/* that the screen gives and serves the saved file back;
        // Robolectric's does not.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // Each insert answers with SAVED, and update reports one changed row.
            public Uri insert(Uri uri, ContentValues values) { return SAVED; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(SAVED, png);
        // The screen is given an empty stream when it reads SAVED back.
        shadowOf(screen.getContentResolver()).registerInputStream(SAVED, new ByteArrayInputStream(new byte[0]));
        screen.mDataBinding.ivQrCreateSave.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitDone();
        assertToast(screen, R.string.save_suc);
        // Bytes 1 to 3 of every PNG file are the letters PNG, right after the first signature
        // byte.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3));
    }

    @Test
    public void scanBringsTheTextHome() {
        // The code is made on the create screen so that its bitmap can be pasted into a camera
        // frame below.
        Bitmap code = create(open("5"), "scanned text");
        QrScanActivity scan = open("6");
        assertEquals(scan.getString(R.string.qr_scan), text(scan.findViewById(R.id.tvQrScanTitle)));
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // A plain white frame holds no code; it only calls the failure callback, and the screen
        // must stay open.
        scan.getCameraScan().frame(frame);
        assertFalse(scan.isFinishing());
        new Canvas(frame).drawBitmap(code, 120, 200, null);
        scan.getCameraScan().frame(frame);
        ShadowActivity result = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result goes to home as if home had started the scan for a result, and home shows the
        // decoded text.
        shadowOf(home).receiveResult(scan.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals("scanned text", text(home.findViewById(R.id.tvHomeScanResult)));
    }
}
