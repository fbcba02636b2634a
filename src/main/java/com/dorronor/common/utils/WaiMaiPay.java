/*
 * Takes a payment order the backend prepared and carries out its payment. The "friend" code opens
 * the system share sheet with the order's link and returns at once. Any other code goes to Stripe:
 * a client is built from the order's key, and the payment intent named by the order's client
 * secret is confirmed. The answer comes back through OnPayListener.onFinish on the main thread.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.StripeIntent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the payment that the backend set up for a method: Stripe confirms its payment intent (card,
 * Alipay, WeChat, PayPal) and the listener hears whether it went through; "friend" shares the pay
 * link, and the friend pays later.
 */
public class WaiMaiPay {
    private final Context context;
    private final OnPayListener listener;

    public WaiMaiPay(Context context, OnPayListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void pay(String code, Data_WaiMai_PayOrder order) {
        if ("friend".equals(code)) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, order.link);
            context.startActivity(Intent.createChooser(share, null));
            return;
        }
        Stripe stripe = new Stripe(context, order.key);
        // fromCallable wraps the blocking confirm so it runs on the io scheduler. Only a Succeeded
        // status gives onFinish(false). Any other status, or a thrown exception sent to the error
        // callback, gives onFinish(true).
        Flowable.fromCallable(() -> stripe.confirmPaymentIntentSynchronous(ConfirmPaymentIntentParams.create(order.client_secret)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> listener.onFinish(intent.getStatus() != StripeIntent.Status.Succeeded),
                        e -> listener.onFinish(true));
    }

    /**
     * isError is the only outcome reported, so a caller cannot tell a declined payment from a
     * network error.
     */
    public interface OnPayListener {
        void onFinish(boolean isError);
    }
}
