package com.ixnotix.controller.response;

import com.http.BaseResponse;

/**
 *  显示HTML
 */

public class HtmlResponse extends BaseResponse {
}
