package com.ixnotix.controller.request;

import com.http.BaseRequest;

//工资表
public class SalaryListRequest extends BaseRequest {
	public String partyid;
	public String Fromdate;
	public String Todate;
	/**
	 * Paging and the date range are all strings, although start and pageSize hold Int32 values.
	 */
	public String start;//Int32 起始位置
	public String pageSize;//Int32 返回笔数
}
