/*
 * Request body naming one homework item by its homeWorkId.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class DelHomeWorkRequest extends BaseRequest {

	public String homeWorkId;
}
