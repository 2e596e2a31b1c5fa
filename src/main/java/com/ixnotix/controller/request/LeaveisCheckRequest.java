/*
 * Request carrying one leave form's audit decision, comment and auditor; toString lists all four
 * fields for logs.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LeaveisCheckRequest extends BaseRequest {
	
	public String id;       //请假单id
	public String type;       //审核状态(0：不通过；1：通过)
	public String  auditing;       //审批意见
	public String partyId;       //审批人
	@Override
	public String toString() {
		return "LeaveisCheckRequest [id=" + id + ", type=" + type + ", auditing=" + auditing + ", partyId=" + partyId + "]";
	}
	
}
