/*
 * Date-ranged request for log entries, sent as strings with start defaulting to "1" and count to
 * "10".
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class LogListRequest extends BaseRequest {
	public String partyid;
	public String start="1";
	public String count="10";
	public String toDate;//yyyyMMddHHss
	public String fromDate;//yyyyMMddHHss
}
