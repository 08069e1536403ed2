/*
 * Works as pick, then decode. configViews opens the system image picker at once, and the button
 * opens it again. onActivityResult loads the chosen image scaled down and decodes it with zxing.
 * Depending on the launch extra, the text is then returned to the caller or sent to the server for
 * verification. A failed decode only shows a toast and leaves the screen open for another pick.
 */
package com.renvatix.cpr.utils.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stands in for the camera QR scanner (no camera here): the user picks an image, the QR code in it
 * is decoded with zxing and its text returned as extra "codedContent" (RESULT_OK). Started with
 * extra "check"=true, the text is instead verified as a coupon serial number.
 */
public class CaptureActivity extends BaseActivity {
    private static final int REQUEST_IMAGE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initToolBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        findViewById(R.id.btn_pick_image).setOnClickListener(v -> pickImage());
        // Like the camera starting on open, the picker opens at once.
        pickImage();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The request code lets onActivityResult ignore results from any other request.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns silently. The screen stays open, so the button can reopen the
        // picker.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String content = decode(data.getData());
        if (content == null) {
            ToastUtils.showToast("未识别到二维码");
        } else if (getIntent().getBooleanExtra("check", false)) {
            checkTicket(content);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
            finish();
        }
    }

    /** Returns the QR code's text, or null when the image holds none. */
    private String decode(Uri uri) {
        try {
            Bitmap bitmap = loadBitmap(uri);
            // BitmapFactory gives null when the stream is not a decodable image.
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            // The pixels are copied as ARGB ints, which is the form RGBLuminanceSource reads.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // TRY_HARDER makes zxing spend more time searching, which helps with photos where the
            // code is small or skewed.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new QRCodeReader().decode(image, hints).getText();
        } catch (IOException | ReaderException e) {
            return null;
        }
    }

    /** Decodes the image scaled down so that its longer side is about 1024 px or less. */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // The factory is a whole-number division. A 4000×3000 image gives 4000/1024 = 3. An
        // 800×600 image gives 0, and max raises it to 1, meaning full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    //核销福利券
    private void checkTicket(String serialNumber) {
        HttpRequest.getZljNetService().checkTicket(serialNumber, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String response) {
                JSONObject j = JSON.parseObject(response);
                // On success the screen closes. Otherwise the server's message is shown and the
                // screen stays open for another image.
                if (Constants.resultCodeSuccess.equals(j.getString("result"))) {
                    ToastUtils.showToast("核销成功");
                    finish();
                } else {
                    ToastUtils.showToast(j.getString("message"));
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                // Any transport failure shows the shared network error text, and the screen stays
                // open.
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }
}
