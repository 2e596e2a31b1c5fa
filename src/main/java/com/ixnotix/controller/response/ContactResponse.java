/*
 * Decodes the result text into a list of MjContacts. Null or empty text short-circuits to a new
 * empty list, so Gson is not called.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjContacts;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  获取通讯录列表
 */

public class ContactResponse extends BaseResponse {

    public List<MjContacts> parse() {
        List<MjContacts> list;

        if(TextUtils.isEmpty(getResult())){
            list = new ArrayList<>();
        }else {
            // The TypeToken captures ArrayList<MjContacts> at runtime; passing only List.class
            // would lose the element type.
            Type type = new TypeToken<ArrayList<MjContacts>>(){}.getType();
            list =  new Gson().fromJson(getResult(), type);
        }

        return list;
    }
}
