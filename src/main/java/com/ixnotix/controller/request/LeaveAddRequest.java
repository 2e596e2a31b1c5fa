package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LeaveAddRequest extends BaseRequest {
	public String partyId;//我发起请假人ID
	public String title;//问题类型
	public String reason;//请假理由
	public String type;//请假类型
    public String days;//天数
	/**
	 * ids holds the people on leave; partyId is who files the request.
	 */
	public String ids;//请假人id
	public String startTime;//开始请假时间
	public String endTime;//结束请假时间
	public String auditing;//审批人
}
