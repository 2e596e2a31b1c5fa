/*
 * Builds a list of MjSalaryOthers from the result text with Gson; an empty or null result gives an
 * empty list rather than a parse.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjSalaryOthers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SalaryDetailResponse extends BaseResponse{
    public  List<MjSalaryOthers> parse() {
        List<MjSalaryOthers> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The generic element type is kept through an anonymous TypeToken so that Gson creates
            // MjSalaryOthers entries.
            Type type = new TypeToken<ArrayList<MjSalaryOthers>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
