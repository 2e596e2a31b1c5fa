/*
 * Static helpers for external storage paths, random ids, and shrinking photos to at most 1280
 * pixels a side before saving them as JPEG. Both decode paths first read the image bounds, pick a
 * power-of-two sample size from them, then decode at that reduced size.
 */
package com.ixnotix.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片和存储相关的工具
 */
public class CommonUtil {

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIZE = 1280;

	private CommonUtil() {
	}

	/**
	 * SD卡根目录，不可用时返回null
	 */
	public static String getSDPath() {
		// A path is returned only while storage is mounted, so callers must handle null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	public static String getUUID32() {
		// A UUID string has 36 characters including four hyphens, so this leaves 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 按Uri读取图片并缩小采样
	 */
	public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream input = activity.getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(input, null, options);
		} finally {
			if (input != null) {
				input.close();
			}
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		// The first stream was consumed by the bounds pass, so the image is opened again.
		input = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(input, null, options);
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * 将图片压缩为JPEG保存到targetPath
	 */
	public static void dealImage(String targetPath, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(targetPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取srcPath的图片，缩小后压缩保存到targetPath
	 */
	public static void dealImage(String srcPath, String targetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// If the file cannot be decoded, outWidth and outHeight are -1. The sample size then stays
		// 1, and the second decode returns null, which the save skips.
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		dealImage(targetPath, bitmap);
		// The bitmap is used only here, so its pixels are freed after saving.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	private static int sampleSize(int width, int height) {
		int sample = 1;
		// Doubles until both sides fit. For a 4000x3000 image, 2 still leaves 2000 too wide, so it
		// ends at 4 and decodes at 1000x750.
		while (width / sample > MAX_SIZE || height / sample > MAX_SIZE) {
			sample *= 2;
		}
		return sample;
	}
}
