/*
 * Returns the base response's result text as it is, with null or empty turned into an empty
 * string.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.http.BaseResponse;

/**
 * APP添加、修改车辆
 */

public class CarManagerEditResponse extends BaseResponse {
    public String parse() {

        return TextUtils.isEmpty(getResult())?"": getResult();
    }
}
