/*
 * Decodes the result text as a JSON array of HotTeacher through Gson, and uses a new empty list
 * when the text is null or empty.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.HotTeacher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取推荐老师
 */
public class TeacherRecommendResponse extends BaseResponse {

    public  List<HotTeacher> parse() {
        List<HotTeacher> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The TypeToken subclass keeps ArrayList<HotTeacher> visible at runtime, which Gson
            // needs to type the elements.
            Type type = new TypeToken<ArrayList<HotTeacher>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
