package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LeaveUpdateRequest extends BaseRequest {
	/**
	 * Same fields as LeaveAddRequest, but with id in place of ids, to change an existing leave.
	 */
	public String id;
	public String type;//请假类型
	public String title;//请假标题
	public String reason;//请假理由
	public String partyId;//学生/Teacher/Party_id
    public String days;//天数
	public String startTime;//开始时间
	public String endTime;//结束时间
	public String auditing;//审批人
}
