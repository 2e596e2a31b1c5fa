/*
 * Request for one party's leave list, with start defaulting to 1.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LeaveMyListRequest extends BaseRequest {
	public int start = 1;
	public String partyId;
}
