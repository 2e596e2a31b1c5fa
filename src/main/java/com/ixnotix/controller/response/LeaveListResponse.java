/*
 * Turns the JSON array held in the result text into a list of MJLeave, giving an empty list when
 * there is no text to parse.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MJLeave;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表响应实体
 *
 */

public class LeaveListResponse extends BaseResponse {

    public  List<MJLeave> parse() {
        List<MJLeave> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // Capturing the generic type here lets Gson create MJLeave instances for each array
            // element.
            Type type = new TypeToken<ArrayList<MJLeave>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
