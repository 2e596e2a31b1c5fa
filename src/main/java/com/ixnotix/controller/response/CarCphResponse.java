/*
 * Turns the result text of the base response into a list of MjSchoolBus, and gives an empty list
 * when there is no text.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjSchoolBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CarCphResponse extends BaseResponse {
    public List<MjSchoolBus> parse() {
        List<MjSchoolBus> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
            // MjSchoolBus objects rather than plain maps.
            Type type = new TypeToken<ArrayList<MjSchoolBus>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
