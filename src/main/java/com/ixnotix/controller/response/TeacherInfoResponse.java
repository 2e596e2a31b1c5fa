/*
 * Reads the result text as one MjTeacher through Gson. When the text is null or empty, a newly
 * constructed MjTeacher is returned instead.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.http.BaseResponse;
import com.ixnotix.bean.MjTeacher;

/**
 *
 * 老师详情返回信息
 */
public class TeacherInfoResponse extends BaseResponse {

    public MjTeacher parse() {
        MjTeacher response;
        if (TextUtils.isEmpty(getResult())) {
            response = new MjTeacher();
        } else {
            response = new Gson().fromJson(getResult(), MjTeacher.class);
        }
        return response;
    }
}
