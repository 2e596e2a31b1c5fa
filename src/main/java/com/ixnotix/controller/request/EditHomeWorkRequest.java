/*
 * Request body with a homework id plus a new title and content.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class EditHomeWorkRequest extends BaseRequest {
	public String homeWorkId;//作业id
	public String title;
	public String content;
}
