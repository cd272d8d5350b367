package com.pelvavik.library.le_library.comm.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条形码（CODE_128）与二维码图片；编码失败时抛出 WriterException，由调用方隐藏图片
 */
public class QrCodeUtils {

    public static Bitmap createOneDCode(String content, int width, int height) throws WriterException {
        return encode(content, BarcodeFormat.CODE_128, width, height, false);
    }

    /** @param noMargin true 时二维码不留白边 */
    public static Bitmap createTwoDCode(String content, int width, int height, boolean noMargin) throws WriterException {
        return encode(content, BarcodeFormat.QR_CODE, width, height, noMargin);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, boolean noMargin) throws WriterException {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        if (noMargin) hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (IllegalArgumentException e) {
            throw new WriterException(e);
        }
    }
}
