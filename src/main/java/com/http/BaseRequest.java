package com.http;

/**
 * @description 请求基类，携带内存缓存类型
 */
public abstract class BaseRequest {
	
	/**
	 * 内存缓存类型
	 * memCacheType为none不缓存
	 * memCacheType为temp临时缓存
	 * memCacheType为perm永久缓存
	 */
	protected CacheType memCacheType = CacheType.CACHE_NONE;

	
	
	/**
	 * @param bufferCacheType the bufferCacheType to set
	 */
	public void setBufferCacheType(CacheType bufferCacheType) {
		// Passing null makes the getter return null instead of the CACHE_NONE default.
		this.memCacheType = bufferCacheType;
	}
	
	public CacheType getBufferCacheType(){
		return memCacheType;
	}
}
