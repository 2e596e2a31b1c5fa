/*
 * Lists the three cache policies a BaseRequest can carry and makes them Parcelable. Parceling
 * writes the ordinal and reading indexes values() with it, so the constant order must stay fixed;
 * nCacheType is not used there, though it currently equals each ordinal.
 */
package com.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 内部缓存策略：不缓存、temp临时缓存与perm永久缓存
 */
public enum CacheType implements Parcelable{
	/**
	 * 不缓存
	 */
	CACHE_NONE(0),
	/**
	 * 临时缓存
	 */
	CACHE_TEMP(1),
	/**
	 * 永久缓存
	 */
	CACHE_PERM(2);
	
	private int nCacheType;
	
	CacheType(int type) {
		nCacheType = type;
	}
	
	public int getCacheType() {
		return nCacheType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());
	}
	
	public static final Parcelable.Creator<CacheType> CREATOR = new Parcelable.Creator<CacheType>() {

		@Override
		public CacheType[] newArray(int size) {
			return new CacheType[size];
		}

		@Override
		public CacheType createFromParcel(Parcel source) {
			return CacheType.values()[source.readInt()];
		}
	}; 
}
