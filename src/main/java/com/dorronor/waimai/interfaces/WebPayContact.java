/*
 * Groups the three roles of web-page payment as nested interfaces. The view receives a return URL
 * or an error message. The presenter starts payment from a WebPaymentJson and is detached when the
 * view goes away. The model posts the request and emits the backend's answer.
 */
package com.dorronor.waimai.interfaces;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.BaseResponse;

import io.reactivex.Flowable;

/** A web page's pay by code: the page, the presenter and the request. */
public interface WebPayContact {
    interface WebPayView {
        void onReback(String url);

        void onPayError(String msg);
    }

    interface WebPayPresenter {
        void goToPay(WebPaymentJson json);

        void detache();
    }

    interface WebPayModel {
        Flowable<BaseResponse<Data_WaiMai_PayOrder>> requestPaymentSetting(String apiPath, String jsonBody);
    }
}
