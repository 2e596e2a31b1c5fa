/*
 * Reduces the response to a success flag: the result text is logged, then read as RetnMsg, and its
 * isSuccess value is returned.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.http.BaseResponse;
import com.ixnotix.bean.RetnMsg;

/**
 * 获取返回状态
 *
 */
public class StatusResponse extends BaseResponse {
    public Boolean parse() {
        Boolean response;
        Log.e("StatusResponse",getResult());
        // An empty result counts as failure and returns false without parsing.
        if (TextUtils.isEmpty(getResult())) {
            response = false;
        } else {
            response = new Gson().fromJson(getResult(), RetnMsg.class).isSuccess();
        }
        return  response;
    }

}
