/*
 * Hands back the raw result text, with null or empty replaced by an empty string.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.http.BaseResponse;

public class DocAdapterResponse extends BaseResponse {


    public String parse() {
        return TextUtils.isEmpty(getResult())?"": getResult();
    }
}
