/*
 * Reads the result text as a single MJLeave through Gson. With null or empty text it returns a
 * freshly constructed MJLeave instead.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.http.BaseResponse;
import com.ixnotix.bean.MJLeave;

/**
 * 请假的详情
 *
 */


public class LeaveResponse extends BaseResponse {

    public MJLeave parse() {
        MJLeave response = null;
        if (TextUtils.isEmpty(getResult())) {
            response = new MJLeave();
        } else {
            response = new Gson().fromJson(getResult(), MJLeave.class);
        }
        return response;
    }


}
