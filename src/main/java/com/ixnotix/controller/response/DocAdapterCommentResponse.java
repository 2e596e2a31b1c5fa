/*
 * Converts the result text, a JSON array of MjdocRoutingComment, into a list through Gson; when no
 * text arrived, an empty list comes back instead.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.BaseResponse;
import com.ixnotix.bean.MjdocRoutingComment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  查询公文评论
 */
public class DocAdapterCommentResponse extends BaseResponse {
    public List<MjdocRoutingComment> parse() {
        List<MjdocRoutingComment> list ;
        if(TextUtils.isEmpty(getResult())){
            list =  new ArrayList<>();
        }else{
            // The TypeToken subclass keeps the full ArrayList<MjdocRoutingComment> type, which
            // Gson needs to create typed elements.
            Type type = new TypeToken<ArrayList<MjdocRoutingComment>>(){}.getType();
            list = new Gson().fromJson(getResult(), type);
        }
        return list;
    }
}
