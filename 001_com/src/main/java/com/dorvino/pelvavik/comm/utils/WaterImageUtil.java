/*
 * Adds a text watermark to an image and saves the result as a JPEG. WaterImageBuilder collects the
 * source (a path or a bitmap), an optional decode size cap, the text, its color, the placement and
 * a listener, and build() copies them into a WaterImageUtil. addWaterImage decodes the path when
 * no bitmap was given. It then copies the bitmap onto a new canvas and draws rotated text at its
 * center inside a ThreadPoolUtil task. Finally it writes a file into the public DCIM directory and
 * reports the saved path or a failure through the listener.
 */
package com.dorvino.pelvavik.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;

public class WaterImageUtil {
    public String filePath;
    /**
     * Filled once decoded in addWaterImage, so later calls reuse this bitmap instead of decoding
     * filePath again.
     */
    public Bitmap fileBitmap;
    public int maxWidth;
    public int maxHeight;
    public String waterText;
    public WaterGravity waterGravity;
    public AddWaterListener waterListener;
    public @ColorInt
    int colorId;

    public WaterImageUtil(WaterImageBuilder waterImageBuilder) {
        filePath = waterImageBuilder.filePath;
        fileBitmap = waterImageBuilder.fileBitmap;
        maxWidth = waterImageBuilder.maxWidth;
        maxHeight = waterImageBuilder.maxHeight;
        waterText = waterImageBuilder.waterText;
        waterGravity = waterImageBuilder.waterGravity;
        waterListener = waterImageBuilder.waterListener;
        colorId = waterImageBuilder.colorId;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Halves both sides until each fits, doubling the sample size each time; e.g. 4000x3000
        // with a 1080x1920 cap goes to 2000x1500, then 1000x750, and returns 4.
        while (height > reqHeight || width > reqWidth) {
            height >>= 1;
            width >>= 1;
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    public static Bitmap getBitmap(String path) {
        //进行图片解码
        return BitmapFactory.decodeFile(path);
    }

    public static File saveMyBitmap(Bitmap mBitmap) {
        File f = null;
        File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);// 存放到公共DCIM目录
        try {
            // The millisecond timestamp is only the prefix; createTempFile adds its own random
            // part, so two saves in the same millisecond still get distinct names.
            f = File.createTempFile(
                    System.currentTimeMillis() + "",
                    ".jpg",
                    cacheDir
            );
            FileOutputStream fos = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when the file could not be created; if writing fails afterwards, the file is
        // still returned.
        return f;
    }

    public void addWaterImage() {
        addWaterImage(null);
    }

    public void deletePictureCache(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
        file.delete();
    }

    public static Bitmap getBitmap(String path, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, and the second decodes the pixels
        // with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public void addWaterImage(AddWaterListener listener) {
        // Returns early only when some listener exists to receive the message; the argument
        // listener is preferred over the builder's one.
        if (TextUtils.isEmpty(filePath) && fileBitmap == null) {
            if (listener != null) {
                listener.onAddWaterFail("\u8bf7\u9009\u62e9\u8981\u6dfb\u52a0\u6c34\u5370\u7684\u56fe\u7247");
                return;
            } else if (waterListener != null) {
                waterListener.onAddWaterFail("\u8bf7\u9009\u62e9\u8981\u6dfb\u52a0\u6c34\u5370\u7684\u56fe\u7247");
                return;
            }
        }

        if (fileBitmap == null) {
            // A bitmap given to the builder takes precedence over the path; the size cap applies
            // only when both dimensions are positive.
            fileBitmap = (maxWidth > 0 && maxHeight > 0) ? getBitmap(filePath, maxWidth, maxHeight) : getBitmap(filePath);
        }
        // The same precedence holds for all later callbacks: the argument listener, or else the
        // one from the builder.
        AddWaterListener myAddWaterListener = listener == null ? waterListener : listener;
        if (fileBitmap == null) {
            if (myAddWaterListener != null) {
                myAddWaterListener.onAddWaterFail("\u672a\u751f\u6210\u56fe\u7247");
            }
            return;
        }
        addWaterImage(fileBitmap, waterText, colorId, waterGravity, myAddWaterListener);
    }

    public void addWaterImage(Bitmap mBitmap, String waterText, int colorId, WaterGravity waterGravityTmp, AddWaterListener listener) {

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        // A null placement defaults to CENTER; BOTTOM passes none of the checks below, so nothing
        // is drawn or saved and no listener is called.
        waterGravityTmp = waterGravityTmp == null ? WaterGravity.CENTER : waterGravityTmp;
        /**
         *  首先，创建一块和原始图片size相等的画布
         */
        final Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        /**
         * 仅处理居中水印
         */
        if (waterGravityTmp == WaterGravity.CENTER) {
            // 水印绘制于图片中心
            final int left = (w / 2);
            // Center of the bitmap; the text is centered horizontally on this point, with its
            // baseline at this height.
            final int top = (h / 2);
            // Drawing, saving and both callbacks happen inside the Runnable submitted to
            // ThreadPoolUtil rather than in this method's own flow.
            ThreadPoolUtil.getInstance().fetchData(new Runnable() {
                @Override
                public void run() {
                    Canvas cv = new Canvas(newb);
                    cv.drawBitmap(mBitmap, 0, 0, null);

                    //旋转画布
                    cv.rotate(-30, left, top);

                    //增加水印
                    Paint paint = new Paint();
                    // The text is drawn after the canvas is rotated 30 degrees counter-clockwise
                    // about the center, and size 72 is in pixels, not scaled to the bitmap.
                    paint.setAntiAlias(true);
                    // A color left at its default 0 is fully transparent, so the text would not
                    // show.
                    paint.setColor(colorId);
                    paint.setTextSize(72);
                    paint.setTextAlign(Paint.Align.CENTER);

                    //中心区域
                    cv.drawText(waterText, left, top, paint);

                    cv.rotate(30, left, top);

                    cv.save();
                    cv.restore();
                    final File file = saveMyBitmap(newb);
                    // A null file means the JPEG could not be created, and a fixed failure message
                    // is reported instead of a path.
                    if (file == null) {
                        if (listener != null)
                            listener.onAddWaterFail("\u672a\u751f\u6210\u56fe\u7247");
                        return;
                    }
                    if (listener != null)
                        listener.onAddWaterSuccess(file.getAbsolutePath());
                }
            });
        }


    }

    public interface AddWaterListener {
        void onAddWaterSuccess(String filePath);

        void onAddWaterFail(String failText);
    }

    public enum WaterGravity {
        BOTTOM,
        CENTER
    }

    /**
     * Unset fields stay null or 0, and a 0 width or height means the image is decoded at full
     * size.
     */
    public static class WaterImageBuilder {
        public String filePath;
        public Bitmap fileBitmap;
        public int maxWidth;
        public int maxHeight;
        public String waterText;
        public WaterGravity waterGravity;
        public AddWaterListener waterListener;
        public @ColorInt
        int colorId;


        /**
         * 设置图片路径
         */
        public WaterImageBuilder setImage(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 设置图片bitmap
         */
        public WaterImageBuilder setImage(Bitmap fileBitmap) {
            this.fileBitmap = fileBitmap;
            return this;
        }

        /**
         * 设置处理图片的最大宽高
         */
        public WaterImageBuilder setMaxWidthHeight(int width, int height) {
            // Both must be positive for the cap to be used; the image is then reduced by powers of
            // two until both sides fit.
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        /**
         * 设置水印文字颜色
         */
        public WaterImageBuilder setColorId(@ColorInt int color) {
            this.colorId = color;
            return this;
        }

        /**
         * 设置水印文字
         */
        public WaterImageBuilder setWaterText(String text) {
            this.waterText = text;
            return this;
        }

        /**
         * 设置水印显示位置
         */
        public WaterImageBuilder setWaterGravity(WaterGravity gravity) {
            this.waterGravity = gravity;
            return this;
        }

        public WaterImageBuilder setWaterListener(AddWaterListener waterListener) {
            this.waterListener = waterListener;
            return this;
        }

        /**
         * 生成水印对象
         */
        public WaterImageUtil build() {
            // Copies the current settings, so later builder changes do not affect the built
            // object.
            return new WaterImageUtil(this);
        }

    }
}
