/*
 * Lets the user turn typed text into a QR code image and save that image to the device's photo
 * album. A click on the start button shows a progress dialog and waits one second. It then encodes
 * the text on a new thread and hands the bitmap back to the main thread for display. The isCreate
 * flag is set only after a successful display, and it gates the save button. Saving asks for the
 * image permission, then renders the displayed image view to a bitmap and writes it as a PNG in a
 * background task. Before Android 10 the file goes straight into the public DCIM folder; from
 * Android 10 on it goes through MediaStore.
 */
package flc.ast.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityQrCreateBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class QrCreateActivity extends BaseAc<ActivityQrCreateBinding> {

    /**
     * Starts false and is set true only in showQrBitmap after a non-null bitmap is shown. It is
     * never reset, so once one code has been displayed, saving stays allowed even if a later
     * encoding fails.
     */
    private boolean isCreate = false;

    /**
     * Runs on the worker thread started by createQr. It encodes the text into a 240 by 240 module
     * grid, copies the grid into a bitmap pixel by pixel, and posts the bitmap, or null on
     * failure, to showQrBitmap.
     */
    private void generateQr(String s) {
        Bitmap bitmap = null;
        //生成点阵矩阵的一些参数
        Map<EncodeHintType, Object> map = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded. Level H is the highest error-correction level,
        // which makes the symbol denser but keeps it readable when part of it is damaged.
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //生成的矩阵边距
        map.put(EncodeHintType.MARGIN, 1);
        try {
            //创建一个点阵矩阵
            BitMatrix bitMatrix = new MultiFormatWriter().encode(s, BarcodeFormat.QR_CODE, 240, 240, map);
            //保存像素值的数组
            int[] pixels = new int[240 * 240];
            // The fill is row-major: index y * 240 + x matches the stride of 240 passed to
            // setPixels below. For example, module (x=3, y=2) lands at index 2*240+3 = 483.
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 240 + x] = 0xFF000000;  //黑点
                    } else {
                        pixels[y * 240 + x] = 0xFFFFFFFF; //白色背景
                    }
                }
            }
            //创建图片
            bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            //以刚才生成保存各像素值的数组为参数，这一步就是将像素数组写入到图片对象当中。
            bitmap.setPixels(pixels, 0, 240, 0, 0, 240, 240);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // A null bitmap signals failure to showQrBitmap, which then closes the progress dialog
            // and shows the failure toast.
            bitmap = null;
        }
        // The lambda needs an effectively final copy, because bitmap is reassigned in the catch
        // block.
        Bitmap finalBitmap = bitmap;
        // This still runs when encoding failed; showQrBitmap then keeps the image shown before.
        runOnUiThread(() -> showQrBitmap(finalBitmap));
    }

    private void createQr(String s) {
        // A plain thread keeps the 57,600-pixel encoding loop off the main thread; generateQr
        // switches back itself through runOnUiThread.
        new Thread(() -> generateQr(s)).start();
    }

    private void getPermission() {
        // saveToAlbum runs only from the granted callback; on denial this method does nothing
        // further.
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO").reqPermissionDesc(getString(R.string.get_save_permission)).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onGranted() {
                saveToAlbum();
            }
        }).request();
    }

    /**
     * Must run on the main thread. On success it swaps the placeholder for the image, reveals the
     * save button and sets isCreate. dismissDialog is called on both branches, so the dialog
     * opened by the click handler always closes.
     */
    private void showQrBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            dismissDialog();
            ToastUtils.showShort(R.string.qr_create_fail);
            return;
        }
        mDataBinding.ivQrCreateImg.setImageBitmap(bitmap);
        mDataBinding.qrCreatePlaceholder.setVisibility(View.GONE);
        mDataBinding.ivQrCreateImg.setVisibility(View.VISIBLE);
        mDataBinding.ivQrCreateSave.setVisibility(View.VISIBLE);
        dismissDialog();
        isCreate = true;
        ToastUtils.showShort(R.string.qr_create_suc);
    }

    /**
     * Shows a saving dialog and waits one second. It then runs the write in an RxUtil background
     * task, whose result comes back on the main thread through accept.
     */
    private void saveToAlbum() {
        // Turned off once permission is granted and turned on again in the result callback.
        mDataBinding.ivQrCreateSave.setEnabled(false);
        showDialog(getString(R.string.save_ing));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxUtil.create(new RxUtil.Callback<Boolean>() {
                    @Override
                    public void doBackground(ObservableEmitter<Boolean> emitter) {
                        //保存图片到系统相册
                        Bitmap bitmap = ImageUtils.view2Bitmap(mDataBinding.ivQrCreateImg);
                        // The format is fixed to PNG, so the suffix below is always the enum name
                        // PNG; only JPEG would map to JPG.
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                        boolean saved = false;
                        String dirName = "";
                        // dirName starts empty, so the album subfolder is always the app's package
                        // name.
                        if (TextUtils.isEmpty(dirName)) {
                            dirName = Utils.getApp().getPackageName();
                        }
                        String suffix = Bitmap.CompressFormat.JPEG.equals(format) ? "JPG" : format.name();
                        // The millisecond timestamp keeps names distinct between saves, giving a
                        // name of the form millis_100.PNG.
                        String fileName = System.currentTimeMillis() + "_100." + suffix;
                        // Below API 29 the file is written directly to external storage, which
                        // needs the legacy write permission. Without that permission nothing is
                        // written and saved stays false.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            //Android 10 以下直接写入 DCIM 目录，再通知媒体库扫描
                            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Log.e("ImageUtils", "save to album need storage permission");
                            } else {
                                File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File file = new File(dcimDir, dirName + "/" + fileName);
                                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                    Log.e("ImageUtils", "bitmap is empty.");
                                } else if (bitmap.isRecycled()) {
                                    Log.e("ImageUtils", "bitmap is recycled.");
                                } else {
                                    boolean created;
                                    // An existing file with the same name is deleted first, and
                                    // the parent folder is created if it is missing. If either
                                    // step fails, created stays false and nothing is written.
                                    if ((!file.exists() || file.delete()) && FileUtils.createOrExistsDir(file.getParentFile())) {
                                        try {
                                            created = file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            created = false;
                                        }
                                    } else {
                                        created = false;
                                    }
                                    if (created) {
                                        OutputStream os = null;
                                        try {
                                            os = new BufferedOutputStream(new FileOutputStream(file));
                                            // saved takes the return value of compress, so a
                                            // failed encode is reported as a failure even though
                                            // an empty file was created.
                                            saved = bitmap.compress(format, 100, os);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (os != null) {
                                                try {
                                                    os.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        Log.e("ImageUtils", "create or delete file <" + file + "> failed.");
                                    }
                                }
                                // The scanner broadcast makes the new file show up in gallery
                                // apps. It is sent only when the write succeeded.
                                if (saved && file.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.parse("file://" + file.getAbsolutePath()));
                                    Utils.getApp().sendBroadcast(intent);
                                }
                            }
                        } else {
                            //Android 10 及以上通过 MediaStore 写入
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                            // Uses the external image collection when storage is mounted, and the
                            // internal one otherwise.
                            Uri contentUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + dirName);
                            // IS_PENDING set to 1 hides the entry from other apps while its bytes
                            // are written. It is set back to 0 after compress so that the image
                            // becomes visible.
                            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                            Uri uri = Utils.getApp().getContentResolver().insert(contentUri, values);
                            if (uri != null) {
                                OutputStream os = null;
                                try {
                                    os = Utils.getApp().getContentResolver().openOutputStream(uri);
                                    bitmap.compress(format, 100, os);
                                    values.clear();
                                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                    Utils.getApp().getContentResolver().update(uri, values, null, null);
                                    UriUtils.uri2File(uri);
                                    saved = true;
                                } catch (Exception e) {
                                    // On any failure the half-made entry is deleted, so no empty
                                    // image is left in the album.
                                    Utils.getApp().getContentResolver().delete(uri, null, null);
                                    e.printStackTrace();
                                } finally {
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // Emits on every path, so the save button is always turned back on.
                        emitter.onNext(saved);
                    }

                    @Override
                    public void accept(Boolean data) {
                        // Runs on the main thread with the emitted flag and re-enables the save
                        // button that saveToAlbum disabled at its start.
                        dismissDialog();
                        mDataBinding.ivQrCreateSave.setEnabled(true);
                        ToastUtils.showShort(data ? R.string.save_suc : R.string.save_fail);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_qr_create;
    }

    @Override
    public void initView() {
        mDataBinding.ivQrCreateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both buttons are handled in onClickCallback, with the activity as their listener.
        mDataBinding.ivQrCreateStart.setOnClickListener(this);
        mDataBinding.ivQrCreateSave.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivQrCreateStart:
                String content = mDataBinding.etQrCreateContent.getText().toString();
                // Empty input is rejected before the dialog opens, so no dialog is left showing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.please_input_qr_content);
                    return;
                }
                showDialog(getString(R.string.create_ing));
                // The one-second delay keeps the creating dialog on screen before encoding starts.
                // The runnable captures the text as it was at click time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createQr(content);
                    }
                }, 1000);
                break;
            case R.id.ivQrCreateSave:
                // Clicks on save are ignored until a code has been shown at least once.
                if (!isCreate) return;
                getPermission();
                break;
        }
    }
}
