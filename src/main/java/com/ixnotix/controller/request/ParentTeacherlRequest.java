/*
 * Request body that sends a single partyid value.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class ParentTeacherlRequest extends BaseRequest {
	public String partyid;
}
