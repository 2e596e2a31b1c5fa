/*
 * Process-wide singleton wrapping one SharedPreferences file and one Editor so callers can read
 * and write typed values with defaults. initConfig must run first with a SharedConfig giving
 * context, file name and mode; before that every getter returns its default and every put, remove
 * and commit returns false. Puts and removes only stage changes on the shared Editor unless
 * completeWrite is true or commit() is called later, so changes staged by different callers reach
 * disk together.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**************************************************************
 * SharedPreferences工具类，减少大量的编写代码
 *************************************************************/

public class SharedPreferencesUtils {
	
	private SharedPreferences mSettings;
	/**
	 * One Editor is kept for the whole config, so changes staged by any put or remove wait here
	 * until some commit.
	 */
	private SharedPreferences.Editor mSettingsEditor;
	private SharedConfig _mConfig;

	/**
	 * Calling this again replaces file and editor; changes staged on the old editor and never
	 * committed are lost to this object.
	 */
	public void initConfig(SharedConfig mSharedConfig) {
		this._mConfig = mSharedConfig;
		mSettings = this._mConfig._mContext.getSharedPreferences(this._mConfig._mSharedName, this._mConfig._mMode);
		mSettingsEditor = mSettings.edit();
	}

	// 单例
	public static SharedPreferencesUtils getInstance() {
		// The holder class loads only on the first call here, and class initialization gives one
		// instance to all threads.
		return Hondler.instance;
	}

	private static class Hondler {
		private static SharedPreferencesUtils instance = new SharedPreferencesUtils();
	}

	private SharedPreferencesUtils() {

	}

	/**
	 * 清除preference
	 */
	public void clearPreference() {
		mSettingsEditor.clear();
		// Commits at once, so the clear and any other changes staged on the shared editor reach
		// disk in this call.
		mSettingsEditor.commit();
	}

	/**
	 * 将数据写入磁盘
	 * 
	 * @return
	 */
	public boolean commit() {
		if (mSettingsEditor == null)
			return false;
		return mSettingsEditor.commit();
	}

	public boolean getBoolean(String entry, boolean defaultValue) {
		// The check is on the editor but the read uses mSettings; initConfig sets both together,
		// so either one shows that config is done.
		if (mSettingsEditor != null) {
			try {
				// Any exception is printed and the default kept; e.g. if "count" was stored with
				// putInt, getBoolean("count", true) catches a ClassCastException and returns true.
				defaultValue = mSettings.getBoolean(entry.toString(), defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public float getFloat(String entry, float defaultValue) {
		if (mSettingsEditor != null) {
			try {
				defaultValue = mSettings.getFloat(entry.toString(), defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public int getInt(String entry, int defaultValue) {
		if (mSettingsEditor != null) {
			try {
				defaultValue = mSettings.getInt(entry.toString(), defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	/**
	 * 直接获取SharedPreferences
	 * @return
	 */
	public SharedPreferences getSharedPreferences() {
		// Returns null until initConfig has run.
		return mSettings;
	}

	public String getString(String entry, String defaultValue) {
		if (mSettingsEditor != null) {
			try {
				defaultValue = mSettings.getString(entry.toString(), defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	/**
	 * 写入缓存，不写入磁盘
	 * @param entry		与value对应的key
	 * @param value		存入的值
	 * @return
	 */
	public boolean putBoolean(String entry, boolean value) {
		// Not committed, so getBoolean still returns the old value from this file until commit()
		// is called.
		return putBoolean(entry, value, false);
	}
	
	/**
	 * 写入缓存，根据completeWrite确定是否将缓存写入磁盘
	 * 
	 * @param entry
	 * @param value
	 * @param completeWrite
	 *            是否将缓存写入磁盘
	 * @return
	 */
	public boolean putBoolean(String entry, boolean value,boolean completeWrite) {

		if (mSettingsEditor == null)
			return false;
		mSettingsEditor.putBoolean(entry.toString(), value);
		// With completeWrite false this returns true without writing; with it true the result is
		// Editor.commit()'s success flag, and everything staged so far is written too.
		return (completeWrite == true ? mSettingsEditor.commit() : true);
	}

	/**
	 * 写入缓存，不写入磁盘
	 * @param entry
	 * @param value
	 * @return
	 */
	public boolean putFloat(String entry, float value) {
		return putFloat(entry, value, false);
	}
	
	/**
	 * 写入缓存，根据completeWrite确定是否将缓存写入磁盘
	 * @param entry
	 * @param value
	 * @param completeWrite
	 * @return
	 */
	public boolean putFloat(String entry, float value, boolean completeWrite) {
		if (mSettingsEditor == null){
			return false;
		}
		
		mSettingsEditor.putFloat(entry.toString(), value);
		return (completeWrite == true ? mSettingsEditor.commit() : true);
	}

	/**
	 * 写入缓存，不写入磁盘
	 * @param entry
	 * @param value
	 * @return
	 */
	public boolean putInt(String entry, int value) {
		return putInt(entry, value, false);
	}

	/**
	 * 写入缓存，根据completeWrite确定是否将缓存写入磁盘
	 * @param entry
	 * @param value
	 * @param completeWrite
	 * @return
	 */
	public boolean putInt(String entry, int value, boolean completeWrite) {
		if (mSettingsEditor == null)
			return false;
		mSettingsEditor.putInt(entry.toString(), value);
		
		return (completeWrite == true ? mSettingsEditor.commit() : true);
	}

	/**
	 * 写入缓存，不写入磁盘
	 * @param entry
	 * @param value
	 * @return
	 */
	public boolean putString(String entry, String value) {
		return putString(entry, value, false);
	}

	/**
	 * 写入缓存，根据completeWrite确定是否将缓存写入磁盘
	 * @param entry
	 * @param value
	 * @param completeWrite
	 * @return
	 */
	public boolean putString(String entry, String value, boolean completeWrite) {
		if (mSettingsEditor == null)
			return false;
		mSettingsEditor.putString(entry.toString(), value);
		return (completeWrite == true ? mSettingsEditor.commit() : true);
	}

	/**
	 * 以key删除数据
	 * 
	 * @param key
	 * @param completeWrite
	 *            是否将更改写入磁盘
	 * @return
	 */
	public boolean remove(String key, boolean completeWrite) {
		if (mSettingsEditor == null)
			return false;
		mSettingsEditor.remove(key);
		// Same rule as the puts: the removal stays staged unless completeWrite is true.
		return (completeWrite == true ? mSettingsEditor.commit() : true);
	}

	/**
	 * 该类的配置参数
	 *************************************************************/
	public static class SharedConfig {
		private Context _mContext;
		private String _mSharedName;
		/**
		 * Passed straight to getSharedPreferences; if setMode is never called it stays 0, which is
		 * Context.MODE_PRIVATE.
		 */
		private int _mMode;

		/**
		 * Each setter returns this so the config can be built in one chained expression before
		 * initConfig.
		 */
		public SharedConfig setContext(Context mContext) {
			this._mContext = mContext;
			return this;
		}

		public SharedConfig setSharedName(String mSharedName) {
			this._mSharedName = mSharedName;
			return this;
		}

		public SharedConfig setMode(int mMode) {
			this._mMode = mMode;
			return this;
		}
	}
}
