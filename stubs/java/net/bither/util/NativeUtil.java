/* Stand-in for net.bither.util.NativeUtil (bither libjpeg compressor), which is not served here: only the members this app calls. */
package net.bither.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a Bitmap as a JPEG file. The native encoder is replaced by Bitmap.compress at the same
 * quality; optimize (Huffman optimisation in the native one) changes nothing here.
 */
public class NativeUtil {

	public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.e("NativeUtil", "compressBitmap " + fileName, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
