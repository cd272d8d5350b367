/*
 * Helpers that turn bitmaps, files and HTTP responses into byte arrays, and that resize, centre or
 * sample images, for example to meet thumbnail size limits. All methods are static and share no
 * state except the log tag and a decode pixel cap used by extractThumbNail. bmpToByteArray and
 * createBitmapThumbnail encode in memory. getHtmlByteArray hands its reading to inputStreamToByte.
 * Most failures are logged or printed, and the method returns null or a default value instead of
 * throwing.
 */
package com.prileza;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Util {
	private static final String TAG = "Share_Util";
	/**
	 * A cap of 2,764,800 pixels, which the sample-size loop in extractThumbNail keeps the decode
	 * under.
	 */
	private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling after compress is fine because the encoded bytes are already in the stream.
		// When needRecycle is true, the caller must not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] createBitmapThumbnail(final Bitmap bitmap,
			final int maxSize) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		int quality = 100;

		// maxSize is in bytes. The first check uses the PNG encoding. Each pass then re-encodes as
		// JPEG at quality 100, 90 and so on down to 20, and stops once the size is under maxSize
		// or after the quality-20 pass, when quality reaches 10. So the result can still exceed
		// maxSize.
		while (output.toByteArray().length > maxSize && quality != 10) {
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
			quality -= 10;
		}
		return output.toByteArray();
	}

	public static Bitmap drawWXMiniBitmap(final Bitmap src, int width,
			int height) {
		// 创建一个底片
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// 画板
		Canvas cv = new Canvas(bmp);

		// 给底片填充白色背景
		cv.drawColor(Color.WHITE);
		Paint paint = new Paint();

		cv.drawBitmap(bmp, 0, 0, paint);

		// 计算源图片边长
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();

		// 计算合理的边距
		int left = (width - srcWidth) / 2;
		// These offsets centre the source. With a 500x400 canvas and a 300x200 source, left and
		// top are both 100. A source larger than the canvas gives negative offsets, and its edges
		// are cut off.
		int top = (height - srcHeight) / 2;

		// 把源图片居中画到底片上
		cv.drawBitmap(src, left, top, paint);
		// 保存
		cv.save();
		// 恢复
		cv.restore();

		return bmp;
	}

	public static Bitmap extractThumbNail(final String path, final int height,
			final int width, final boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// Decoding with inJustDecodeBounds only fills outWidth and outHeight, so this first
			// decode normally returns no bitmap.
			options.inJustDecodeBounds = true;
			Bitmap tmp = BitmapFactory.decodeFile(path, options);
			if (tmp != null) {
				tmp.recycle();
			}

			Log.d(TAG, "extractThumbNail: round=" + width + "x" + height
					+ ", crop=" + crop);
			final double beY = options.outHeight * 1.0 / height;
			final double beX = options.outWidth * 1.0 / width;
			Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = "
					+ beY);
			// Crop uses the smaller ratio, so the decoded image still covers the target before it
			// is centre-cropped. Fit uses the larger ratio, so the image fits inside the target.
			// Example: a 4000x2000 source sized to 400x400 with crop gives beX 10, beY 5 and a
			// sample size of 5.
			options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY)
					: (beY < beX ? beX : beY));
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}

			// NOTE: out of memory error
			while (options.outHeight * options.outWidth
					/ options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
				// The pixel count is divided by inSampleSize, not by its square, so this loop
				// stops at a more cautious sample size than the real decoded size would need.
				options.inSampleSize++;
			}

			int desWidth = 0;
			int desHeight = 0;
			// Continuing the example: with crop, and beY not above beX, the image is scaled to
			// height 400, so desWidth is 400*4000/2000 = 800 and desHeight is 400.
			if (crop) {
				if (beY > beX) {
					desHeight = (int) (width * 1.0 * options.outHeight / options.outWidth);
					desWidth = width;
				} else {
					desWidth = (int) (height * 1.0 * options.outWidth / options.outHeight);
					desHeight = height;
				}
			} else {
				if (beY < beX) {
					desHeight = (int) (width * 1.0 * options.outHeight / options.outWidth);
					desWidth = width;
				} else {
					desWidth = (int) (height * 1.0 * options.outWidth / options.outHeight);
					desHeight = height;
				}
			}

			options.inJustDecodeBounds = false;
			Log.i(TAG, "bitmap required size=" + desWidth + "x"
					+ desHeight + ", orig=" + options.outWidth + "x"
					+ options.outHeight + ", sample=" + options.inSampleSize);
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			if (bm == null) {
				Log.e(TAG, "bitmap decode failed");
				return null;
			}

			Log.i(TAG, "bitmap decoded size=" + bm.getWidth() + "x"
					+ bm.getHeight());
			final Bitmap scale = Bitmap.createScaledBitmap(bm, desWidth,
					desHeight, true);
			if (scale != null) {
				bm.recycle();
				bm = scale;
			}

			// The scaled bitmap is cut to width by height around its centre. For 800x400 cut to
			// 400x400, the origin is (200, 0).
			if (crop) {
				final Bitmap cropped = Bitmap.createBitmap(bm,
						(bm.getWidth() - width) >> 1,
						(bm.getHeight() - height) >> 1, width, height);
				if (cropped == null) {
					return bm;
				}

				bm.recycle();
				bm = cropped;
				Log.i(TAG, "bitmap croped size=" + bm.getWidth() + "x"
						+ bm.getHeight());
			}
			return bm;

		} catch (final OutOfMemoryError e) {
			// Running out of memory while decoding or scaling is logged here and becomes a null
			// result.
			Log.e(TAG, "decode bitmap failed: " + e.getMessage());
		}

		return null;
	}

	public static byte[] getHtmlByteArray(final String url) {
		URL htmlUrl = null;
		InputStream inStream = null;
		try {
			htmlUrl = new URL(url);
			final HttpURLConnection connection = (HttpURLConnection) htmlUrl
					.openConnection();
			// Only a 200 response opens the stream. Otherwise, or on a bad URL or an I/O error,
			// inStream stays null, and inputStreamToByte returns null after catching the failure.
			if (connection.getResponseCode() == 200) {
				inStream = connection.getInputStream();
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return inputStreamToByte(inStream);
	}

	public static byte[] inputStreamToByte(final InputStream is) {
		try {
			final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			// Reads one byte per call until the end of the stream.
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			byte imgdata[] = bytestream.toByteArray();
			bytestream.close();
			return imgdata;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isOverSize(final Bitmap bitmap, final int sizeKB) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		final byte[] bt = os.toByteArray();
		// Integer division truncates before the comparison, so 2,047 bytes count as 1 KB. The
		// bitmap counts as over size only from (sizeKB+1)*1024 bytes upward.
		double size = bt.length / 1024;
		return size > sizeKB;
	}

	public static int parseInt(final String digits, final int def) {
		try {
			// Null, empty or non-numeric text, such as "12a", returns def.
			if (digits != null && digits.length() > 0) {
				return Integer.parseInt(digits);
			}
		} catch (final Exception e) {
			// skip
		}
		return def;
	}

	/**
	 * 读取文件内容
	 *
	 * @param filePath
	 * @param offset
	 * @param len      -1 表示读取整个文件
	 */
	public static byte[] readFromFile(final String filePath, int offset,
			int len) {
		byte[] buff = null;
		if (filePath == null) {
			return buff;
		}

		as: {
			// The labelled block lets each failed check break out with buff still null, so invalid
			// input returns null.
			File file = new File(filePath);
			if (!file.exists()) {
				Log.i(TAG, "readFromFile: file not found");
				break as;
			}

			// A len of -1 means the whole file, so offset must then be 0 to pass the bounds check
			// below. An empty file gives len 0 and is rejected.
			if (len == -1) {
				len = (int) file.length();
			}

			Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len
					+ " offset + len = " + (offset + len));

			if (offset < 0) {
				Log.e(TAG, "readFromFile invalid offset:" + offset);
				break as;
			}
			if (len <= 0) {
				Log.e(TAG, "readFromFile invalid len:" + len);
				break as;
			}
			// Rejects ranges that run past the end of the file. For a 100-byte file, offset 90
			// with len 20 needs 110 bytes, so it returns null.
			if ((int) file.length() < offset + len) {
				Log.e(TAG, "readFromFile invalid file len:" + file.length());
				break as;
			}

			try {
				final RandomAccessFile raf = new RandomAccessFile(filePath, "r");
				buff = new byte[len];
				raf.seek(offset);
				// readFully fills exactly len bytes. If it throws, buff is already allocated, so
				// the array is returned without being fully filled.
				raf.readFully(buff);
				raf.close();
			} catch (final Exception e) {
				Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
				e.printStackTrace();
			}
		}
		return buff;
	}

	/**
	 * 图片的缩放方法
	 *
	 * @param bitmap     ：源图片资源
	 * @param dst_width  ：缩放后图片宽度
	 * @param dst_height ：缩放后图片高度
	 * @return 经过缩放后的Bitmap图片
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, final int dst_width,
			final int dst_height) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final Matrix matrix = new Matrix();
		// Scales each axis on its own, so the aspect ratio is not kept. Resizing 200x100 to
		// 100x100 gives factors of 0.5 and 1.0.
		matrix.postScale((float) dst_width / width,
				(float) dst_height / height);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}
}
