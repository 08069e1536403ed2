/*
 * Renders text as a QR code bitmap with zxing. The encoded BitMatrix is walked pixel by pixel into
 * an ARGB array. Light modules get color_white. Dark modules get color_black, or the matching
 * pixel of bitmap_black when that is given. An optional logo is then drawn centred over the
 * result.
 */
package com.renvatix.cpr.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成二维码Bitmap
     *
     * @param content          内容
     * @param width            宽度(px)
     * @param height           高度(px)
     * @param character_set    字符集，如 "UTF-8"
     * @param error_correction 容错级别 "L" "M" "Q" "H"
     * @param margin           空白边距(模块数)，如 "1"
     * @param color_black      黑色色块的颜色
     * @param color_white      白色色块的颜色
     * @param logoBitmap       中间的logo，可为null
     * @param logoPercent      logo宽度占二维码宽度的比例(0~1)
     * @param bitmap_black     用于替代黑色色块的图片，可为null
     * @return null when the content is empty, the size is not positive or encoding fails
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, String margin, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent, Bitmap bitmap_black) {
        // Stops before zxing is called, so empty text or a zero or negative size gives null
        // instead of an exception.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, character_set);
        hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure, for example text too long for the chosen error correction
            // level, is only printed, and the caller gets null.
            return null;
        }
        if (bitmap_black != null) {
            // The fill image is stretched to exactly width × height so that every (x, y) read in
            // the loop below is inside it.
            bitmap_black = Bitmap.createScaledBitmap(bitmap_black, width, height, false);
        }
        // The array is row-major: pixel (x, y) sits at y * width + x. For width 400, pixel (3, 2)
        // is index 803.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!matrix.get(x, y)) {
                    pixels[y * width + x] = color_white;
                } else {
                    pixels[y * width + x] = bitmap_black != null ? bitmap_black.getPixel(x, y) : color_black;
                }
            }
        }
        // A bitmap built from a colour array is immutable, which is why a mutable copy is taken
        // before drawing the logo on it.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logoBitmap != null) {
            float w = width * logoPercent;
            // The logo keeps its aspect ratio. For width and height 400, logoPercent 0.2 and a
            // 100×50 logo: w = 80, h = 40, and the logo fills the rect (160, 180, 240, 220),
            // centred.
            float h = w * logoBitmap.getHeight() / logoBitmap.getWidth();
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(bitmap).drawBitmap(logoBitmap, null,
                    new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }
}
