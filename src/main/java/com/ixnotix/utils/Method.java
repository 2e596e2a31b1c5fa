/*
 * Reads a whole response stream into a UTF-8 string, unzipping it first when its opening two bytes
 * are the gzip magic number; null input or any failure yields an empty string.
 */
package com.ixnotix.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 读取返回内容，gzip压缩的先解压
 */
public class Method {

	private Method() {
	}

	/**
	 * 读取为UTF-8字符串，失败返回""
	 */
	public static String unGZIP(InputStream inputStream) {
		if (inputStream == null) {
			return "";
		}
		InputStream in = null;
		try {
			BufferedInputStream buffered = new BufferedInputStream(inputStream);
			// Mark and reset let the two peeked bytes be read again by whichever reader follows.
			buffered.mark(2);
			int b1 = buffered.read();
			int b2 = buffered.read();
			buffered.reset();
			in = (b1 == 0x1f && b2 == 0x8b) ? new GZIPInputStream(buffered) : buffered;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				// Closing the outer reader also closes the given stream; the original is closed
				// directly only when wrapping it failed.
				if (in != null) {
					in.close();
				} else {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
