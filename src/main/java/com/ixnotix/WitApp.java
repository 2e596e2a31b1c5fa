/*
 * Application object that runs first in each app process: stores itself and a main-thread Handler
 * in static fields, configures the shared preferences store and the image loader, and records the
 * device's ANDROID_ID under imei. IM setup runs only in the main process or the io.rong.push
 * process, and push setup only once a partyid is stored.
 */
package com.ixnotix;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixnotix.controller.UserController;
import com.ixnotix.controller.message.CustomizeMessage;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.util.SharedPreferencesUtils;

import io.rong.imkit.RongIM;

public class WitApp extends Application {

	private static WitApp app;
	private static Handler handler;
	private static DisplayImageOptions optionPic;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		handler = new Handler(Looper.getMainLooper());
		// Must run before any other SharedPreferencesUtils use, since the following lines read and
		// write through it.
		SharedPreferencesUtils.getInstance().initConfig(new SharedPreferencesUtils.SharedConfig()
				.setContext(this).setSharedName("ixnotix").setMode(Context.MODE_PRIVATE));
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		}
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
		sp.putString("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), true);
		String process = Utils.getCurProcessName(this);
		// Other processes skip IM setup; the main process is named after the package by default.
		if (getPackageName().equals(process) || "io.rong.push".equals(process)) {
			RongIM.init(this);
			RongIM.registerMessageType(CustomizeMessage.class);
			UserController.getInstance();
		}
		// Push init runs only when a non-empty partyid is stored; its registration id is then
		// saved under baiduchannel.
		if (sp.getString("partyid", "").length() > 0) {
			JPushInterface.init(this);
			sp.putString("baiduchannel", JPushInterface.getRegistrationID(this), true);
		}
	}

	public static WitApp getApp() {
		return app;
	}

	/** Shows a toast from any thread. */
	public static void runToast(final String msg) {
		// Posting to the main-looper handler lets background threads show a toast; valid only
		// after onCreate has set handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static DisplayImageOptions getOptionPic() {
		// Built on first call and reused afterwards; loading, empty URI and failure all show the
		// same default image.
		if (optionPic == null) {
			optionPic = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default)
					.showImageForEmptyUri(R.drawable.image_default).showImageOnFail(R.drawable.image_default)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return optionPic;
	}
}
