/*
 * Logs the result text and passes it to XMLUtil.readXML, which builds a Msg_Version; an empty
 * result yields a blank Msg_Version instead.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;
import android.util.Log;

import com.http.BaseResponse;
import com.ixnotix.bean.Msg_Version;
import com.ixnotix.utils.XMLUtil;

/**
 * APP获取最新版本信息
 *
 */

public class VersionResponse extends BaseResponse {
    public Msg_Version parse() {
        Log.e("VersionResponse",getResult());
        return TextUtils.isEmpty(getResult())?new Msg_Version(): XMLUtil.readXML(getResult());
    }
}
