/*
 * Converts the result text to a list of ParentTeacher using Gson, and returns an empty list
 * without parsing when no text was received.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.ParentTeacher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取家校互动展开列表enum
 *
 */
public class ParentTeacherResponse extends BaseResponse {
    public List<ParentTeacher> parse() {
        List<ParentTeacher> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // Without this captured ArrayList<ParentTeacher> type, Gson would have no way to tell
            // which class each element should be.
            Type type = new TypeToken<ArrayList<ParentTeacher>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
