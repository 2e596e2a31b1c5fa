/*
 * Request body whose single field, schno, is sent for the plate-number query.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

//车牌号
public class CarManagerCphRequest extends BaseRequest {
	
	public String schno;

}
