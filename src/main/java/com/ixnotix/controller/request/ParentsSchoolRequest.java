/*
 * Paging request with isTop defaulting to 1 and start and pageCount defaulting to 0.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

/**
 * 首页家校通 首页
 */
public class ParentsSchoolRequest extends BaseRequest {
	public int isTop = 1;
	public int start;
	public int pageCount;
}
