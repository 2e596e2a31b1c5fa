/*
 * Builds an MjVip by passing the result text to a VipData parser; when the text is null or empty,
 * a new MjVip is returned.
 */
package com.ixnotix.controller.response;

import android.text.TextUtils;

import com.http.BaseResponse;
import com.ixnotix.bean.MjVip;

/**
 * vip通用响应实体
 *
 */
public class VipResponse extends BaseResponse {
    public  MjVip parse() {
        MjVip vip;
        if(TextUtils.isEmpty(getResult())){
           vip =  new MjVip();
        }else{
           VipData parse = new VipData();
            vip= parse.parse(getResult());
        }
        return vip;
    }


    /**
     * Only binds RequestData to MjVip, so the parse method it inherits returns MjVip.
     */
    class VipData extends RequestData<MjVip> {
    }
}
