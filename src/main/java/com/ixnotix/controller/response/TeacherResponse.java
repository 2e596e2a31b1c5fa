/*
 * Turns the result text into a list of CategoryForm with Gson, and returns an empty list without
 * parsing when no text arrived.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.CategoryForm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取老师分类信息
 *
 */

public class TeacherResponse extends BaseResponse {
    public List<CategoryForm> parse() {
        List<CategoryForm> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // Erasure would drop CategoryForm from the list type, so the anonymous TypeToken
            // passes the full type to Gson.
            Type type = new TypeToken<ArrayList<CategoryForm>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
