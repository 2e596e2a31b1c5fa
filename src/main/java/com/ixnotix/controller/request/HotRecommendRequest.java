/*
 * Paged request in which istop and start default to 1, count defaults to 0, and areaid has a
 * preset value.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class HotRecommendRequest extends BaseRequest {
	public int istop=1;
	public int start = 1;
	public int count; // 每页显示的条数
	public String areaid="0qsCPzEzRFKmu";
}
