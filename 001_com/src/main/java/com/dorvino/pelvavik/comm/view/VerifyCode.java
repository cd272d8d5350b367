package com.dorvino.pelvavik.comm.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：把服务器下发的验证码文字画成带干扰线的图片。
 */
public class VerifyCode {

    private static final int WIDTH = 240;
    private static final int HEIGHT = 90;
    private static final int FONT_SIZE = 54;
    private static final int LINE_COUNT = 4;

    private static VerifyCode instance;

    private final Random random = new Random();

    public static synchronized VerifyCode instance() {
        if (instance == null) instance = new VerifyCode();
        return instance;
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        String text = code == null ? "" : code;
        int step = text.length() == 0 ? 0 : (WIDTH - 20) / text.length();
        for (int i = 0; i < text.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            float skew = random.nextInt(11) / 10f - 0.5f;
            paint.setTextSkewX(skew);
            canvas.drawText(String.valueOf(text.charAt(i)), 10 + i * step + random.nextInt(step / 4 + 1), HEIGHT / 2f + FONT_SIZE / 3f, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
