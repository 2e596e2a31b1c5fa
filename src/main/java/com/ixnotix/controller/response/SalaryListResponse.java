/*
 * Parses the result text as a JSON array of MjSalary, and returns an empty list when the base
 * response holds no text.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjSalary;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 工资列表
 *
 */

public class SalaryListResponse extends BaseResponse {

    public  List<MjSalary> parse() {
        List<MjSalary> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The anonymous TypeToken carries ArrayList<MjSalary> to Gson, which would otherwise
            // lose the element type to erasure.
            Type type = new TypeToken<ArrayList<MjSalary>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
