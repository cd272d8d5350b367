package com.renrovel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

/**
 * 热力图界面用到的小图（PNG 字节）："closeImage" 为关闭按钮
 */
public class Images {

    public static byte[] getImage(String name) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        if ("closeImage".equals(name)) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawCircle(50, 50, 48, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(8);
            canvas.drawLine(30, 30, 70, 70, paint);
            canvas.drawLine(70, 30, 30, 70, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
