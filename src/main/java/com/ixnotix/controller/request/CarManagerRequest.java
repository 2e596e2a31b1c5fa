/*
 * Paged request for car records, filtered by party id, area and title.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class CarManagerRequest extends BaseRequest {
	public String partyid;
	public String area;//公用车
	public String title;//标题
	public String pageSize;//每页显示的条数
	public String start;//起始位置
}
