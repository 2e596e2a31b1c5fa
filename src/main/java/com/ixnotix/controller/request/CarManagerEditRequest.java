/*
 * Request body naming one car application by its id, with a reason.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class CarManagerEditRequest extends BaseRequest {
	public String id;//车辆申请id
	public String reason;//申请理由
}
