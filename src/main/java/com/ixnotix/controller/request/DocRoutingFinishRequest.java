package com.ixnotix.controller.request;

import com.http.BaseRequest;

/** 已审批 */
public class DocRoutingFinishRequest extends BaseRequest {
	 /**
	  * Same fields as DocRoutingShenpiRequest; schno filters by document source.
	  */
	 public String partyid;//       String 账号id
	 public String gongwentype;//   公文mc        公文类型
	 public String schno;//           公问来源        搜索条件
	 public String pageSize;//         Int32 每页显示的条数
	 public String start;//             Int3 起始位置
	 public String laiwrqi1;//Datet 搜索时间条件
}
