/*
 * Reads the result text as a JSON array of MjCar through Gson, and returns a new empty list when
 * the text is null or empty.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjCar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取车辆信息
 *
 */
public class CarManagerResponse extends BaseResponse {
    public List<MjCar> parse() {
        List<MjCar> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // Without the captured generic type, Gson could not know that each array element must
            // become an MjCar.
            Type type = new TypeToken<ArrayList<MjCar>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
