package com.ixnotix.controller.request;

import com.http.BaseRequest;

/**
 * Records an approval result and comment, and can forward to a person or a department.
 */
public class DocRoutingAdapterRequest extends BaseRequest {
	public String id;//id
	public String result;//结果
	public String xzcomment;//审批意见
	
	public String exname;//转给自己姓名
	public String expartyid;//转给自己
	public String departname;//转部门姓名
	public String Departpartyid;//转给部门
	
	public String partyid;
}
