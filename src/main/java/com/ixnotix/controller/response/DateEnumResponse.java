package com.ixnotix.controller.response;

import com.http.BaseResponse;

/**
 * 日期格式枚举
 *
 */
public class DateEnumResponse extends BaseResponse {
}
