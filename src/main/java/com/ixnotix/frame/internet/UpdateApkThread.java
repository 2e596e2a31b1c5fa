/*
 * Downloads an update APK on a background thread while showing progress in a custom notification.
 * run() builds the notification and starts a Timer that posts updateProgress every 500 ms. It then
 * blocks in DownLoadUtil.downloadUpdateFile while the handler reads the util's sizes to draw the
 * percentage. On success the notification is replaced by one that opens the installer. On error,
 * reported through the callback or by run() itself, the handler stops the timer and removes the
 * notification.
 */
package com.ixnotix.frame.internet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixnotix.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateApkThread extends Thread {

	/**
	 * Set by the download callback. A non-empty value means that error was already posted, so
	 * run() does not post a second one.
	 */
	public String errorMsg = "";
	/*
	 * 下载需要的工具类
	 */
	private DownLoadUtil downLoadUtil;
	/*
	 * 定时器的东西
	 */
	private Timer timer;
	private TimerTask task;
	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews notificationViews;
	private String downloadUrl;
	private Context context;
	private File saveFile;
	private String fileName;
	private final int notificationID = 0;
	private final int updateProgress = 1;
	private final int downloadSuccess = 2;
	private final int downloadError = 3;


	/**
	 * 构造类：将下载地址和下载文件的路径传递过来
	 */
	public UpdateApkThread(final String downloadUrl, String fileLocation,
			String fileName, final Context context) {
		this.downloadUrl = downloadUrl;
		// saveFile is the target directory; the finished APK is looked up as saveFile/fileName.
		this.saveFile = new File(fileLocation);
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 初始化提醒通知
			initNofication();
			// 初始化handler线程
			handlerTask();
			downLoadUtil = new DownLoadUtil();
			int downSize = downLoadUtil.downloadUpdateFile(downloadUrl,
					saveFile, fileName, callback);
			// Success needs the returned byte count to equal the util's real size and to be
			// non-zero, so a zero-length result counts as a failure.
			if (downSize == downLoadUtil.getRealSize() && downSize != 0) {
				handler.sendEmptyMessage(downloadSuccess);
			} else if (errorMsg.length() == 0) {
				handler.sendEmptyMessage(downloadError);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(downloadError);
		}
	}

	/**
	 * 初始化提示
	 */
	private void initNofication() {
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notification = new Notification();
		this.notification.icon = R.drawable.ic_launcher;
		this.notification.tickerText = "正在下载安装包";
		this.notification.when = System.currentTimeMillis();
		this.notificationViews = new RemoteViews(context.getPackageName(),
				R.layout.down_notification);
		this.notificationViews.setImageViewResource(R.id.download_icon,
				R.drawable.ic_launcher);
	}

	/*
	 * 初始化handler线程
	 */
	private void handlerTask() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(updateProgress);
			}
		};
		timer.schedule(task, 500, 500);
	}

	/**
	 * 创建一个下载文件完毕的一个回掉入口 主要用来接收错误信息e
	 */
	public interface DownloadFileCallback {
		/**
		 * 下载失败，接口暴露出来的一个方法
		 */
		public void downloadError(String msg);
	}

	/**
	 * 下载状态
	 */
	Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs this object,
		// so the toast and notification updates run on that thread, not on the download thread.
		@Override
		public synchronized void handleMessage(Message msg) {
			if (msg.what == updateProgress) {
				// 百分比
				int fileSize = downLoadUtil.getRealSize();
				// 用来记录读取文件的多少，作为长度传递给进度条，来显示进度
				int totalReadSize = downLoadUtil.getTotalSize();
				if (totalReadSize > 0) {
					// Computed as a float percentage: 512 of 2048 bytes shows "25.00%" and sets
					// the progress bar to 25.
					float size = (totalReadSize * 100.0f) / fileSize;// 因为都是int/int所以必须得有一个转化成floa否则永远是0
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String progress = decimalFormat.format(size);
					notificationViews.setTextViewText(R.id.progressTv, "已下载"
							+ progress + "%");
					notificationViews.setProgressBar(R.id.progressBar, 100,
							(int) size, false);// 更新进度
					notification.contentView = notificationViews;
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, 0, new Intent(),
							0);
					notification.contentIntent = contentIntent;
					notificationManager.notify(notificationID, notification);
				}
			} else if (msg.what == downloadSuccess) {
				// 下载完成之后，替换掉之前的提示。
				notificationViews.setTextViewText(R.id.progressTv, "下载完成");
				notificationViews.setProgressBar(R.id.progressBar, 100, 100,
						false);// 更新进度
				notification.contentView = notificationViews;
				notification.tickerText = "下载完成";
				// 3.点击更新，跳转安装apk
				Uri uri = Uri.fromFile(new File(saveFile + "/" + fileName));
				// 下载完毕后，点击通知栏进入安装画面,
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(uri, "application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, i, 0);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.contentIntent = contentIntent;
				notification.contentView.setTextViewText(R.id.progressTv, "下载完成，点击安装");
				notificationManager.notify(notificationID, notification);
				// The timer is stopped on success or error, so no later progress tick overwrites
				// the final notification.
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
			} else if (msg.what == downloadError) {
				// errorMsg is empty when the failure came from run() rather than the callback, and
				// then the toast shows no text.
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
				notificationManager.cancel(notificationID);
			}
		}
	};

	DownloadFileCallback callback = new DownloadFileCallback() {

		@Override
		public void downloadError(String msg) {
			errorMsg = msg;
			handler.sendEmptyMessage(downloadError);
		}
	};
}
