/*
 * Request body with a partyid and three d_-prefixed string fields.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class DateEnumRequest extends BaseRequest {
	
	public String partyid;
	public String d_zxbx;
	
	public String d_ktzj;
	public String d_announce;
}
