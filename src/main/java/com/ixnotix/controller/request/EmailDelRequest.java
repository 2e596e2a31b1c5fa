/*
 * Request body pairing a record id with a type string.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class EmailDelRequest extends BaseRequest {

	public String id;
	public String type;
}
