/*
 * Parses the result text as a JSON array of MjdocRouting with Gson; empty or null text yields an
 * empty list rather than a parse attempt.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjdocRouting;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 公文信息
 */

public class DocRoutingResponse extends BaseResponse {
    public List<MjdocRouting> parse() {
        List<MjdocRouting> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The generic list type is captured by an anonymous TypeToken so that elements are
            // built as MjdocRouting.
            Type type = new TypeToken<ArrayList<MjdocRouting>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
