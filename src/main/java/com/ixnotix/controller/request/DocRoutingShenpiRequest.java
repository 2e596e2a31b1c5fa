package com.ixnotix.controller.request;

import com.http.BaseRequest;

/** 需审批 */
public class DocRoutingShenpiRequest extends BaseRequest{
	
	
	 public String partyid;// String 账号id
	 public String gongwentype;// 公文类型 公文mc
	 public String schno;// 公问来源 搜索条件
	 public String pageSize;// Int32 每页显示的条数
	 public String start;// Int3 起始位置
	
	 /**
	  * The date filter is carried as a string.
	  */
	 public String laiwrqi1;// Datet 搜索时间条件
}
