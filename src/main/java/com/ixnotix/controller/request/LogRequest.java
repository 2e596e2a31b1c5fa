/*
 * Request body for a log entry with title, content, dailyId, an int type and a manageType string;
 * toString prints all six fields for logging.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

//日志
public class LogRequest extends BaseRequest {
	public String partyid;
	public String title;
	public String content;
	public String dailyId;
	public int type;
	public String manageType;
	
	
	@Override
	public String toString() {
		return "LogRequest [partyid=" + partyid + ", title=" + title + ", content=" + content + ", dailyId=" + dailyId + ", type=" + type + ", manageType=" + manageType + "]";
	}
	
	
	
	
	
	
}
