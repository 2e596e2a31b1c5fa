/*
 * Reads the result text as a single MjWages with Gson. Null or empty text returns a freshly
 * constructed MjWages instead of parsing.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.http.BaseResponse;
import com.ixnotix.bean.MjWages;

/**
 * 工资条的详情
 */
public class WagesResponse extends BaseResponse {
    public  MjWages parse() {
        MjWages response ;
        if(TextUtils.isEmpty(getResult())){
            response =  new MjWages();
        }else{
            response = new Gson().fromJson(getResult(), MjWages.class);
        }
        return response;
    }
}
