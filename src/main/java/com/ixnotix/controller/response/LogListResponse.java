/*
 * Parses the result text as a JSON array of MjDaily through Gson, and substitutes a new empty list
 * when the text is null or empty.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjDaily;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表
 *
 */

public class LogListResponse extends BaseResponse {

    public  List<MjDaily> parse() {
        List<MjDaily> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The anonymous TypeToken preserves the element type, so every entry is built as an
            // MjDaily.
            Type type = new TypeToken<ArrayList<MjDaily>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
