/*
 * Builds a list of MJBeforeLeave from the result text through Gson, and returns a new empty list
 * when the base response holds no text.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MJBeforeLeave;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 请假详情响应实体
 */
public class LeaveBeforeResponse extends BaseResponse{
    public  List<MJBeforeLeave> parse() {
        List<MJBeforeLeave> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // An anonymous TypeToken records the full generic type, so Gson knows to fill the list
            // with MJBeforeLeave objects.
            Type type = new TypeToken<ArrayList<MJBeforeLeave>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
