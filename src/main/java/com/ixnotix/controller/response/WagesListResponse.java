/*
 * Parses the result text as a JSON array of MjWages through Gson, and gives an empty list when the
 * base response holds no text.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjWages;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 工资条列表
 *
 */

public class WagesListResponse extends BaseResponse {

    public  List<MjWages> parse() {
        List<MjWages> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The anonymous TypeToken records ArrayList<MjWages> so that Gson builds MjWages
            // objects for each element.
            Type type = new TypeToken<ArrayList<MjWages>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
