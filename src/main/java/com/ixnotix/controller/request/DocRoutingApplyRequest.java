/*
 * Request body for the pending-approval document list, filtered by document type, secrecy type and
 * date, and paged by the string fields start and pageSize.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

/** 待审批 */
public class DocRoutingApplyRequest extends BaseRequest {
	public String partyid;
	public String gongwentype;// 公文类型
	public String secrettype;// 密级类型
	public String pageSize;// Int32 每页显示的条数
	public String start;// Int3 起始位置
	public String laiwrqi1;// Datet 搜索时间条件

	/**
	 * Names every field for logging, so a field added to the class must also be added here to
	 * appear in the output.
	 */
	@Override
	public String toString() {
		return "DocRoutingApplyRequest [partyid=" + partyid + ", gongwentype=" + gongwentype + ", secrettype=" + secrettype + ", pageSize=" + pageSize + ", start=" + start + ", laiwrqi1=" + laiwrqi1 + "]";
	}
}
