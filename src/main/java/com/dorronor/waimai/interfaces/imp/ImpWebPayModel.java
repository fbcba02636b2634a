/*
 * Model side of web payment: posts the JSON body to apiPath through HttpUtils and parses each
 * emitted string into a BaseResponse of Data_WaiMai_PayOrder with Gson.
 */
package com.dorronor.waimai.interfaces.imp;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.waimai.interfaces.WebPayContact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

/** Posts a payment request and reads the backend's answer as it is, error included. */
public class ImpWebPayModel implements WebPayContact.WebPayModel {
    @Override
    public Flowable<BaseResponse<Data_WaiMai_PayOrder>> requestPaymentSetting(String apiPath, String jsonBody) {
        return HttpUtils.postWithObserver(apiPath, jsonBody).map(s ->
                new Gson().fromJson(s, new TypeToken<BaseResponse<Data_WaiMai_PayOrder>>() {
                }.getType()));
    }
}
