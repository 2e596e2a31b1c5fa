/*
 * Paged request in which pageStr and istop default to 1, count defaults to 0, and area has a
 * preset value.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class TeacherRecommendRequest extends BaseRequest {
	public String area="0qsCPzEzRFKmu";
	public int pageStr = 1;
	public int count; // 每页显示的条数
	public int istop=1;
}
