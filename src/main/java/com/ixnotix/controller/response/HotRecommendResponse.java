/*
 * Maps the JSON array in the result text to MjHotRecommend objects, and falls back to an empty
 * list when the result is null or empty.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjHotRecommend;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  获取热门推荐
 */
public class HotRecommendResponse extends BaseResponse {

    public  List<MjHotRecommend> parse() {
        List<MjHotRecommend> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // Erasure would hide the element type, so the anonymous TypeToken supplies
            // ArrayList<MjHotRecommend> to Gson explicitly.
            Type type = new TypeToken<ArrayList<MjHotRecommend>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
