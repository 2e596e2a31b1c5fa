/*
 * Decodes the JSON array in the result text into MjParentsSchool objects, and falls back to a new
 * empty list for null or empty text.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjParentsSchool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  获取家校互动学校列表
 */

public class ParentsSchoolResponse extends BaseResponse {
    public  List<MjParentsSchool> parse() {
        List<MjParentsSchool> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The TypeToken subclass survives erasure, handing Gson the full list type so that
            // elements are built as MjParentsSchool.
            Type type = new TypeToken<ArrayList<MjParentsSchool>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
