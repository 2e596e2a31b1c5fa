/*
 * Request body naming one salary record by its id.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

//工资的明细

public class SalaryDetailRequest extends BaseRequest {

	  public String id ;
}
