/*
 * Decodes the result text as a JSON array of MjLeaveDaily; when the text is null or empty, a new
 * empty list is returned without parsing.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjLeaveDaily;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 日常请假列表响应实体
 *
 */

public class LeaveDailyListResponse extends BaseResponse {
    public  List<MjLeaveDaily> parse() {
        List<MjLeaveDaily> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The TypeToken subclass carries ArrayList<MjLeaveDaily> into runtime, which Gson
            // needs to type each element.
            Type type = new TypeToken<ArrayList<MjLeaveDaily>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
