/*
 * Static HTTP helpers: form POSTs that carry a shared cookie jar, file downloads with progress
 * reporting, image fetching, and paths under a temp folder on external storage. open() sends the
 * string from cookie2String and writes the form body. getcookie then merges any Set-Cookie headers
 * back into COOKIE before the body is read, so later open() and DownloadFile calls reuse the
 * session.
 */
package com.ixnotix.frame.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ixnotix.utils.Method;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ServerGet {

	/**
	 * Maps cookie name to value; getcookie fills it and cookie2String reads it, and entries are
	 * only ever added or overwritten.
	 */
	private static HashMap<String, String> COOKIE = new HashMap<String, String>();

	private static final String tempPath = "IXNOTIX_Temp";
	public interface ProgressListener extends Serializable {  
        /**
         * 此方法就是接口暴露出去的方法
         * @param NowLength 已下载大小
         * @param fileZize  文件总大小
         */
        public void onProgress(int NowLength,int fileZize); 
    } 
	/**
	 * For {a=1, b=2} this gives "a=1;b=2;" in HashMap iteration order; an empty map gives an empty
	 * string.
	 */
	public static String cookie2String() {
		String retn = "";
		for (String key : COOKIE.keySet()) {
			retn += key + "=" + COOKIE.get(key) + ";";
		}
		return retn;
	}

	/**
	 * 基本功能：java获得 文件路径的文件名
	*/
	public static String getFileName(String fileName) {
	    String fn = "";
	    // Whichever separator comes later wins. For "a/b\c.txt" the backslash at index 3 beats the
	    // slash at 1, giving "c.txt". With neither separator both indexes are -1 and the whole
	    // string is returned.
	    int lindex = fileName.lastIndexOf("\\");
	    int rindex = fileName.lastIndexOf("/");
	    if (lindex>rindex)
	    {
	      fn = fileName.substring(lindex + 1);
	    }
	    else
	    {
	      fn = fileName .substring(rindex + 1);
	    }
	    return fn;
	}
	/**
	 * 获取APK的缓存路径
	 * @return
	 */
	public static String getAPKPath() {
		return Environment.getExternalStorageDirectory() + "/" + tempPath
				+ "/APK";
	}

	/**
	 * 获取缓存路径
	 * 
	 * @return
	 */
	public static String getCachePath() {
		return Environment.getExternalStorageDirectory() + "/" + tempPath;

	}

	public static File getDpath(String xnfilename, Context con) {

		File file = null;
		// With external storage mounted, the file goes under tempPath/DATA, whose directories are
		// created first; otherwise the app's private files directory is used.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File file1 = new File(Environment.getExternalStorageDirectory(),
					tempPath + "/DATA");
			file1.mkdirs();
			file = new File(Environment.getExternalStorageDirectory(), tempPath
					+ "/DATA/" + xnfilename);
		} else {
			file = con.getFileStreamPath(xnfilename);
		}
		return file;
	}

	/**
	 * 打开URL连接
	 * 
	 * @param murl
	 *            网址
	 * @return 页面内容
	 * @throws Exception
	 *             异常
	 */
	public static String open(Url murl) throws Exception {

		URL url = new URL(murl.url);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String cookie = cookie2String();

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		connection.setRequestMethod("POST");
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		// The Cookie header is sent only when the jar holds something.
		if(cookie.length() > 0){
			connection.setRequestProperty("Cookie", cookie);
		}

		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(murl.postdata.toString().getBytes());
		outputStream.close();

		// Reading headers triggers the response, and cookies are stored before the body is
		// decoded, so they are kept even if decoding fails.
		getcookie(connection);
		InputStream inStream = connection.getInputStream();
		String ret = Method.unGZIP(inStream);
		Log.e("结果", ret);
		return ret;
	}

	/**
	 * 将URL读取内容转化为String对象
	 * @param is
	 * @return String
	 */
	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 如果COOKIE还没有，就写入并且保存，如果COOKIE存在就添加
	 * 
	 * @param conn
	 */
	public static void getcookie(HttpURLConnection conn) {

		// Header indexes are walked until getHeaderField returns null. Index 0 is usually the
		// status line, whose key is null, so the key check skips it.
		for (int i = 0;; i++) {
			String cookieVal = conn.getHeaderField(i);
			if (cookieVal == null)
				break;
			String key = conn.getHeaderFieldKey(i);
			if (key != null) {
				if (key.equalsIgnoreCase("set-cookie")) {
					// Each part is read as name=value and known cookie attributes are dropped, so
					// "SID=x1; Path=/; HttpOnly" stores only SID=x1. Only the text between the
					// first and second '=' is kept, and a part with no '=' is stored with an empty
					// value.
					String[] keys = cookieVal.split(";");
					for (int k = 0; k < keys.length; k++) {
						String[] vls = keys[k].split("=");
						String name = vls.length > 0 ? vls[0].trim() : "";
						if (",path,max-age,domain,comment,expires,secure,httponly,samesite,".indexOf("," + name.toLowerCase() + ",") == -1)
							if (vls.length > 0) {
								if (vls.length > 1) {
									COOKIE.put(name, vls[1]);
								} else {
									COOKIE.put(name, "");
								}
							}
					}
				}
			}
		}
	}

	/**
	 * 下载文件，带上已保存的Cookie，以字节流的方式写入目标文件
	 * 
	 * @param urlPsth
	 *            文件的下载地址
	 * @param saveFile
	 *            目的文件路径
	 * @return 下载正常为0，失败为1的值
	 */
	public static int DownloadFile(String urlPsth, File saveFile,ProgressListener prolis) {
		// 返回码
		int result = 0;
		// 定义URL地址
		URL address;
		// 定义HTTP连接
		HttpURLConnection conn = null;
		// 定义File的位置
		File outputFile = saveFile;
		try {
			// 设置Cookie
			String cookie = cookie2String();
			// 初始化URL和Connector
			address = new URL(urlPsth);
			conn = (HttpURLConnection) address.openConnection();
			// 获取连接了
			conn.setRequestProperty("Cookie", cookie);
			conn.setDoInput(true);
			// getContentLength() is -1 when the server sends no length, and the listener then
			// receives -1 as the total.
			int fileSize = conn.getContentLength();//根据响应获取文件大小  
			//用来记录读取文件的多少，作为长度传递给进度条，来显示进度
			int nowsize = 0;
			// A non-200 status or any exception returns 1. The output file is created only for a
			// 200 response, and the finally block always disconnects.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// 指向本机存储地址
				FileOutputStream fos = new FileOutputStream(outputFile);
				byte[] bt = new byte[1024];
				int i = 0;
				while ((i = is.read(bt)) != -1) {
					fos.write(bt, 0, i);
					nowsize += i;
					if(prolis != null){
						prolis.onProgress(nowsize, fileSize);
					}
				}
				fos.flush();
				fos.close();
				is.close();

			} else {
				result = 1;
			}
		} catch (Exception e) {
			result = 1;
		} finally {
			//关闭hppt连接
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
	
	/**
	 * Cookie-less GET download with 10 s connect and 20 s read timeouts. It does not check the
	 * status code, but error statuses make getInputStream throw, so they also return 1.
	 */
	public static int DownLoadWebFile(String path, File fileSave, ProgressListener prolis) {
		int result = 0;
		int lenghtOfFile = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(path);
			httpConnection = (HttpURLConnection) url.openConnection();
			// 设置连接超时时间为10秒
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// 设置请求的数据方式为get
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			// 获取返回的文件大小
			lenghtOfFile = httpConnection.getContentLength();
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(fileSave);
			byte[] buffer = new byte[1024];
			// 已经下载的多少
			int totalSize = 0;
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);

				totalSize += count;
				// Called after every chunk with the running total and the reported length.
				prolis.onProgress(totalSize, lenghtOfFile);
			}
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		} catch (Exception e) {
			result = 1;
		}
		return result;
	}
	
	/**
	 * 获取网络图片
	 * 
	 * @param imgPath
	 * @return
	 */
	public static Bitmap getURLBitmap(String imgPath) {
		// Stays null when connecting or decoding throws, or when decodeStream cannot decode the
		// data.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgPath);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.connect();
			InputStream imgInputStream = httpURLConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(imgInputStream);
			imgInputStream.close();
		} catch (Exception e) {
			System.out.println(imgPath + "：加载图片失败");
		}
		return bitmap;
	}
}
