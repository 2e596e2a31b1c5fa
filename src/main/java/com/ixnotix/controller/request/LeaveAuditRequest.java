/*
 * Paged request that sends a start position with the party id.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LeaveAuditRequest extends BaseRequest {
	
	public String  start;       //起始位置
	public String partyId;
}
