/*
 * Converts the JSON array in the result text into a list of MjTeacher, and returns an empty list
 * when there is nothing to parse.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjTeacher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取老师列表
 */

public class TeacherListResponse extends BaseResponse {

    public List<MjTeacher> parse() {
        List<MjTeacher> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // An anonymous TypeToken captures the generic type so that Gson can build each element
            // as an MjTeacher.
            Type type = new TypeToken<ArrayList<MjTeacher>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
