/*
 * Starts a web-page payment and reports how it ends to the view. goToPay saves the return URL and
 * turns the WebPaymentJson into an API path and JSON body through getRequest. It runs the model's
 * request on an IO thread, handles the reply on the main thread, and passes any returned order to
 * WaiMaiPay. The end is signalled either by WaiMaiPay's onFinish callback or by a
 * "weixin_pay_success" EventBus message, and both send the view to the saved rebackurl. The
 * constructor registers with EventBus, so detache must be called to dispose the request, drop the
 * collaborators and unregister.
 */
package com.dorronor.waimai.interfaces.imp;

import android.content.Context;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.waimai.interfaces.WebPayContact;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpWebPayPresenter implements WebPayContact.WebPayPresenter, WaiMaiPay.OnPayListener {
    private WebPayContact.WebPayView webPayView;
    private WebPayContact.WebPayModel webPayModel;
    private WaiMaiPay waiMaiPay;
    /**
     * Holds the request in flight so that a repeated goToPay or a detache can cancel it.
     */
    private Disposable subscribe;
    /**
     * Set at the start of each goToPay and read by every path that calls onReback, so the URL from
     * the latest call is the one used.
     */
    private String rebackurl;

    public ImpWebPayPresenter(WebPayContact.WebPayView webPayView, Context context) {
        this.webPayView = webPayView;
        waiMaiPay = new WaiMaiPay(context, this);
        webPayModel = new ImpWebPayModel();
        EventBus.getDefault().register(this);
    }

    @Override
    public void goToPay(WebPaymentJson json) {
        rebackurl = json.getRebackurl();
        // Cancels any earlier request so that only the newest payment's response reaches the view.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        try {
            subscribe = getRequest(json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        int error = baseResponse.getError();
                        Data_WaiMai_PayOrder payOrder = baseResponse.getData();
                        String message = baseResponse.getMessage();
                        // Error 0 with an order starts the native payment, and error 0 without one
                        // goes straight back to rebackurl. Any other code shows the server's
                        // message.
                        if (error == 0) {
                            if (payOrder != null) {
                                waiMaiPay.pay(json.getCode(), payOrder);
                            } else {
                                webPayView.onReback(rebackurl);
                            }
                        } else {
                            webPayView.onPayError(message);
                        }
                    }, throwable -> {
                        webPayView.onPayError(throwable.getMessage());
                    });
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            webPayView.onPayError(e.getMessage());
        }
    }

    /**
     * 区分微信
     *
     * @param refreshEvent
     */
    @Subscribe
    public void onMessageEvent(RefreshEvent refreshEvent) {
        switch (refreshEvent.getmMsg()) {
            case "weixin_pay_success":
                // Guards against an event that arrives after detache has cleared the view.
                if (webPayView != null) {
                    webPayView.onReback(rebackurl);
                }
                break;
        }
    }

    @Override
    public void detache() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        webPayView = null;
        webPayModel = null;
        waiMaiPay = null;
        EventBus.getDefault().unregister(this);
    }

    private Flowable<BaseResponse<Data_WaiMai_PayOrder>> getRequest(WebPaymentJson webPaymentJson) throws JSONException {
        String apiUrl = "";
        JSONObject jsonObject = new JSONObject();
        // Only "card" and "hbPackage" are accepted. Each one posts to its own path with code plus
        // its own id in the body.
        switch (webPaymentJson.getFrom()) {
            case "card":
                apiUrl = "client/payment/peicard";
                jsonObject.put("code", webPaymentJson.getCode());
                jsonObject.put("card_id", webPaymentJson.getCard_id());
                break;
            case "hbPackage":
                apiUrl = "client/payment/hbPackage";
                jsonObject.put("code", webPaymentJson.getCode());
                jsonObject.put("package_id", webPaymentJson.getPackage_id());
                break;
            default:
                throw new IllegalArgumentException("args error");
        }
        return webPayModel.requestPaymentSetting(apiUrl, jsonObject.toString());
    }

    @Override
    public void onFinish(boolean isError) {
        // Called by WaiMaiPay when it is done; success and error both return to rebackurl.
        if (webPayView != null) {
            webPayView.onReback(rebackurl);
        }
    }
}
