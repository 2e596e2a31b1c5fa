/*
 * Paging request whose int fields start and pageCount default to 0.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

/**
 * 首页家校通 提问
 */
public class ParentsSchoolPageCountRequest extends BaseRequest {

	public int start;
	public int pageCount;
}
