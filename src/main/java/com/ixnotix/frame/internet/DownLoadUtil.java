/*
 * Downloads a URL over HTTP GET into a file and counts bytes as they are written; the volatile
 * counters let another thread poll progress while the download runs.
 */
package com.ixnotix.frame.internet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件，记录文件大小和已下载大小
 */
class DownLoadUtil {

	/**
	 * Holds the server's Content-Length, or -1 when it sends none; it is not reset between
	 * downloads.
	 */
	private volatile int realSize = 0;
	private volatile int totalSize = 0;

	/**
	 * 下载到dir/fileName，返回写入的字节数；出错时回调并返回0
	 */
	public int downloadUpdateFile(String url, File dir, String fileName,
			UpdateApkThread.DownloadFileCallback callback) throws Exception {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// Reset so that a poll made before the first read shows 0, not the last download's count.
		totalSize = 0;
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200 is thrown here and handled by the catch below, so the
			// caller gets the callback and 0.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("下载失败(" + conn.getResponseCode() + ")");
			}
			realSize = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				totalSize += len;
			}
			fos.flush();
			return totalSize;
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.downloadError("下载失败:" + e.getMessage());
			}
			// Errors reach the caller only through the callback and this 0. A close that fails in
			// the finally block can still throw out of the method.
			return 0;
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public int getRealSize() {
		return realSize;
	}

	public int getTotalSize() {
		return totalSize;
	}
}
