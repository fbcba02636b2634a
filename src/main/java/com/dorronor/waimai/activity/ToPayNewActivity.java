/*
 * Shows one order's amount and a countdown to its pay-by time, lets the user pick a pay method,
 * and sends the choice to the server. onCreate reads the extras, starts the countdown and fetches
 * the member's balance. onViewClicked leaves at most one method selected, and confirm turns that
 * selection into a method code. Any method except a short balance goes straight to onPayment; a
 * short balance opens PaymentDialog, which calls back into onPayment. The server's reply is passed
 * to WaiMaiPay, whose result comes back through onFinish and closes the screen with RESULT_OK on
 * success.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dorronor.common.dialog.DialogTransformer;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.dorronor.waimai.interfaces.imp.ImpWebPayModel;
import com.dorronor.waimai.model.MineProfileBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Paying an order (extras MONEY, ORDER_ID, FROM, "countdownTime" = pay-by time in ms): the amount,
 * the time left, one method. The balance pays at once when it covers the amount; when it does not,
 * PaymentDialog combines it with another method.
 */
public class ToPayNewActivity extends AppCompatActivity implements PaymentDialog.OnPaymentListener, WaiMaiPay.OnPayListener {
    public static final String MONEY = "money";
    public static final String ORDER_ID = "order_id";
    /**
     * The value under this key is forwarded unchanged as "from" in the payment request that
     * onPayment builds.
     */
    public static final String FROM = "from";
    public static final String TO_WAIMAI = "waimai";
    public static final String TO_PAOTUI = "paotui";
    /**
     * Request code of the card picker; onActivityResult reads a card id only for a result under
     * this code.
     */
    private static final int REQUEST_CARD = 0x11;

    ImageView ivBack;
    TextView tvTitle;
    TextView tvMore;
    View vBg;
    TextView tvPaymentAmount;
    TextView tvTime;
    TextView tag1;
    TextView tag2;
    ImageView ivMoney;
    ConstraintLayout clMoney;
    TextView tag3;
    ImageView ivAli;
    ConstraintLayout clAli;
    TextView tag4;
    ImageView ivWechat;
    ConstraintLayout clWechat;
    View vBg2;
    Button btConfirm;
    TextView tvMoneyTip;
    TextView tvAliTip;
    TextView tvWechatTip;
    ConstraintLayout clWechatFriend;
    ImageView ivWechatFriend;
    TextView tag5;
    TextView tag7;
    TextView tvXykTip;
    ImageView ivXyk;
    ConstraintLayout clXyk;
    LinearLayout llPaypal;
    ImageView ivPaypalSelector;
    TextView tvPaypalDiscount;

    private String orderId;
    private String from;
    private double money;
    /**
     * Stays 0 until the balance request answers, so choosing the balance before then opens
     * PaymentDialog for any positive amount.
     */
    private double balance;
    /**
     * Empty until a card is picked; sent as card_id with every method and also handed to
     * PaymentDialog.
     */
    private String cardId = "";
    /**
     * Kept so that a card picked while the dialog is open can still be passed into it.
     */
    private PaymentDialog dialog;
    private CountDownTimer timer;
    private WaiMaiPay waiMaiPay;
    /**
     * Holds the payment requests so that onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Passes no "countdownTime", so a screen opened this way hides the countdown.
     */
    public static void startActivity(Activity activity, String orderId, double money, String from) {
        activity.startActivity(new Intent(activity, ToPayNewActivity.class).putExtra(ORDER_ID, orderId).putExtra(MONEY, money).putExtra(FROM, from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay_new);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra(ORDER_ID);
        // A missing amount reads as 0.
        money = getIntent().getDoubleExtra(MONEY, 0);
        from = getIntent().getStringExtra(FROM);
        waiMaiPay = new WaiMaiPay(this, this);
        tvPaymentAmount.setText(NumberFormatUtils.getInstance().format(money));
        // The pay-by-friend row shows only when the stored "wxFriend" value is the string "1"; any
        // other value, or none, hides it.
        clWechatFriend.setVisibility("1".equals(Hawk.get("wxFriend")) ? View.VISIBLE : View.GONE);
        btConfirm.setOnClickListener(v -> confirm());
        // An absolute time in milliseconds; 0, which is also the value when the extra is absent,
        // means no deadline.
        long deadline = getIntent().getLongExtra("countdownTime", 0);
        if (deadline == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            // Counts down the time left until the deadline rather than a fixed length; a deadline
            // already past gives 0, so the timer finishes at once and disables confirm.
            timer = new CountDownTimer(Math.max(0, deadline - System.currentTimeMillis()), 1000) {
                @Override
                public void onTick(long left) {
                    // Example: left = 125000 gives 125000 / 60000 = 2 minutes and 125000 / 1000 %
                    // 60 = 5 seconds.
                    tvTime.setText(getString(R.string.pay_time_left, left / 60000, left / 1000 % 60));
                }

                @Override
                public void onFinish() {
                    tvTime.setText(R.string.pay_timeout);
                    btConfirm.setEnabled(false);
                }
            }.start();
        }
        // On an error code the message is shown and Utils.exit is called with the code as text;
        // otherwise the balance is parsed and written into the balance row.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/money", "", false, new OnRequestSuccess<BaseResponse<MineProfileBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MineProfileBean> response) {
                if (response.error != 0) {
                    ToastUtil.show(response.message);
                    Utils.exit(ToPayNewActivity.this, String.valueOf(response.error));
                    return;
                }
                balance = Utils.parseDouble(response.data.money);
                tvMoneyTip.setText(getString(R.string.pay_balance, NumberFormatUtils.getInstance().format(balance)));
            }
        });
    }

    /**
     * Back closes the screen. Any other view becomes the only selected method, and a view that
     * matches no method row clears them all; the card row also opens the card picker.
     */
    void onViewClicked(View view) {
        if (view == ivBack) {
            finish();
            return;
        }
        ivMoney.setSelected(view == clMoney);
        ivAli.setSelected(view == clAli);
        ivWechat.setSelected(view == clWechat);
        ivWechatFriend.setSelected(view == clWechatFriend);
        ivXyk.setSelected(view == clXyk);
        ivPaypalSelector.setSelected(view == llPaypal);
        if (view == clXyk) {
            goActivity("credit_card");
        }
    }

    private void confirm() {
        // The first selected icon in this order decides the code; with none selected the code is
        // null.
        String code = ivMoney.isSelected() ? "money" : ivAli.isSelected() ? "StripeAlipay" : ivWechat.isSelected() ? "StripeWxpay"
                : ivXyk.isSelected() ? "stripe" : ivPaypalSelector.isSelected() ? "paypal" : ivWechatFriend.isSelected() ? "friend" : null;
        if (code == null) {
            ToastUtil.show(R.string.pay_choose_method);
        } else if ("money".equals(code) && balance < money) {
            dialog = new PaymentDialog(this, orderId, money, balance, this);
            dialog.setCreditCardId(cardId);
            dialog.show();
        } else {
            // Every direct payment sends the order id, the method code and the current card id,
            // which may still be empty.
            JsonObject json = new JsonObject();
            json.addProperty("order_id", orderId);
            json.addProperty("code", code);
            json.addProperty("card_id", cardId);
            onPayment(json.toString(), code);
        }
    }

    @Override
    public void onPayment(String paymentParam, String code) {
        // The parameter comes either from confirm or from PaymentDialog and must be a JSON object;
        // "from" is added here so both paths carry it.
        JsonObject json = JsonParser.parseString(paymentParam).getAsJsonObject();
        json.addProperty("from", from);
        // Runs on the io scheduler and delivers on the main thread, wrapped by DialogTransformer;
        // the subscription is kept so onDestroy can drop it.
        disposables.add(new ImpWebPayModel().requestPaymentSetting("client/payment/order", json.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new DialogTransformer<>(this, true))
                .subscribe(response -> {
                    if (response.getError() != 0) {
                        ToastUtil.show(response.getMessage());
                    } else if (response.getData() == null) {
                        onFinish(false);
                    } else {
                        // The data goes to WaiMaiPay along with the method code, and its outcome
                        // returns through onFinish.
                        waiMaiPay.pay(code, response.getData());
                    }
                }, e -> ToastUtil.show(e.getMessage())));
    }

    @Override
    public void goActivity(String flag) {
        startActivityForResult(new Intent(this, SelectCreditCardActivity.class), REQUEST_CARD);
    }

    @Override
    public void onFinish(boolean isError) {
        if (isError) {
            ToastUtil.show(R.string.pay_fail);
            return;
        }
        ToastUtil.show(R.string.pay_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD && resultCode == RESULT_OK && data != null) {
            cardId = data.getStringExtra("card_id");
            if (dialog != null) {
                dialog.setCreditCardId(cardId);
            }
            // The fee shown comes from Api.currentCardFee, not from the result intent.
            tvXykTip.setText(getString(R.string.pay_card_fee, NumberFormatUtils.getInstance().format(Utils.parseDouble(Api.currentCardFee))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending requests and stops the timer so that neither touches the views of a
        // destroyed screen.
        disposables.clear();
        if (timer != null) {
            timer.cancel();
        }
    }
}
