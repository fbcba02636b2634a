/*
 * Collects a card for the user's account, or shows a saved card for unbinding, by driving a Stripe
 * SetupIntent flow between the app server and the Stripe SDK. In add mode a submit first checks
 * the card name, then asks the server for a client secret and key, builds a Stripe instance and
 * confirms the setup with the card typed into the CardInputWidget. Stripe's result comes back
 * through onActivityResult; on success the SetupIntent is converted to a local bean and its card
 * details are posted to the server, after which the activity finishes with RESULT_OK. The stripe
 * field is the state linking request3Dvalidate to onActivityResult. The submit button is disabled
 * on click and re-enabled on each failure path and after the save response. In "Update" mode the
 * fields are filled from the passed card bean and locked, and only the unbind action is offered.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CreditCardMode;
import com.dorronor.waimai.model.StripeCardSaveModelBean;
import com.dorronor.waimai.model.StripeModelBean;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardInputWidget;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankActivity extends BaseActivity {

    private static final String TAG = "jyw";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.Iv_BankOne)
    ImageView IvBankOne;
    @BindView(R.id.et_cardName)
    EditText etCardName;
    @BindView(R.id.Iv_bankTwo)
    ImageView IvBankTwo;
    @BindView(R.id.Iv_BankThree)
    ImageView IvBankThree;
    @BindView(R.id.Tv_BankName)
    EditText TvBankName;
    @BindView(R.id.Tv_BankNumber)
    EditText TvBankNumber;
    @BindView(R.id.Tv_BankTime)
    TextView TvBankTime;
    @BindView(R.id.Tv_BankSecurityCode)
    EditText TvBankSecurityCode;
    @BindView(R.id.Tv_AddBankSubmit)
    TextView TvAddBankSubmit;
    @BindView(R.id.Tv_unbindCard)
    TextView TvUnbindCard;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.card_input_weight)
    CardInputWidget cardInputWidget;
    /**
     * Filled by the date picker. Only a non-empty year counts toward the completeness check in
     * IsAllSetText.
     */
    String year = "";
    String month = "";
    @BindView(R.id.seach_iv)
    ImageView seachIv;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    /**
     * Index last passed to SelectImage; 1, 2 and 3 each highlight one brand icon.
     */
    private int SelectCardIndex = 1;
    private String CardModel = "CardModel";
    /**
     * Key of the string extra that picks the mode: the value "Update" opens the saved-card view,
     * and any other value opens add mode.
     */
    private String Type = "Type";
    private String typeWhere;
    private CreditCardMode.DataBean mCardModelWhere;
    /**
     * Client secret returned by the server for the current submit; passed into
     * ConfirmSetupIntentParams.
     */
    private String setupIntentClientSecret;
    private String mCardNumber;
    private String mCardCVC;
    /**
     * Built for each submit with the key from the server response; stays null until the first
     * successful secret request, and onActivityResult does nothing while it is null.
     */
    private Stripe stripe;
    // 收到消息 1 时恢复提交按钮
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                TvAddBankSubmit.setEnabled(true);
            }
        }
    };

    @Override
    protected void initData() {
        InintIntent();
        InintAction();
        InintAllAddTextChangedListener();
        checkBtnBagDrawable();
        SelectCardIndex = 1;
    }

    private void InintIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            typeWhere = mIntent.getStringExtra(Type);
        }
        // Only the exact string "Update" selects the edit path; every other value takes the else
        // branch.
        if (typeWhere.equals("Update")) {
            mCardModelWhere = mIntent.getParcelableExtra("card_bean");

            TvUnbindCard.setVisibility(View.VISIBLE);
            TvAddBankSubmit.setVisibility(View.GONE);
            // card_type must be numeric or parseInt throws. Values 1 to 3 highlight an icon, and
            // any other number changes no image.
            SelectImage(Integer.parseInt(mCardModelWhere.getCard_type()));
            TvBankName.setText(mCardModelWhere.getCard_name());
            TvBankNumber.setText(mCardModelWhere.getCard_number());
            // Shows the stored expiry as month/year; for example, exp_month "07" and exp_year
            // "2027" give "07/2027".
            TvBankTime.setText(mCardModelWhere.getExp_month() + "/" + mCardModelWhere.getExp_year());
            TvBankSecurityCode.setText(mCardModelWhere.getCvc());

            //设为不可获取焦点
            TvBankName.setFocusable(false);
            TvBankNumber.setFocusable(false);
            TvBankTime.setFocusable(false);
            TvBankSecurityCode.setFocusable(false);

            // The CardInputWidget is filled as well as the plain fields, so the widget holds the
            // saved card.
            etCardName.setText(mCardModelWhere.getCard_name());
            //初始化一下card
            cardInputWidget.setCardNumber(mCardModelWhere.getCard_number());
            // Both expiry parts must parse as integers here, or parseInt throws.
            cardInputWidget.setExpiryDate(Integer.parseInt(mCardModelWhere.getExp_month()), Integer.parseInt(mCardModelWhere.getExp_year()));
            cardInputWidget.setCvcCode(mCardModelWhere.getCvc());
        } else {
            TvUnbindCard.setVisibility(View.GONE);
            TvAddBankSubmit.setVisibility(View.VISIBLE);

        }
    }

    //监听输入框输入的信息
    private void InintAllAddTextChangedListener() {
        // Each watcher reacts only after an edit is applied, rechecking whether the submit button
        // should look active.
        TvBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBagDrawable();
            }
        });
        TvBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBagDrawable();
            }
        });
        TvBankSecurityCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnBagDrawable();
            }
        });
    }

    private void InintAction() {
        tvTitle.setText(getString(R.string.绑定信用卡));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        // The widget neither shows nor requires a postal code, so card number, expiry and CVC are
        // enough for a card to count as complete.
        cardInputWidget.setPostalCodeEnabled(false);
        cardInputWidget.setPostalCodeRequired(false);
    }

    /**
     * ButterKnife routes clicks from these six views here; each case hands off to one helper.
     */
    @OnClick({R.id.Iv_BankOne, R.id.Iv_bankTwo, R.id.Iv_BankThree, R.id.Tv_AddBankSubmit, R.id.Tv_BankTime, R.id.Tv_unbindCard})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.Iv_BankOne:
                SelectImage(1);
                break;
            case R.id.Iv_bankTwo:
                SelectImage(2);
                break;
            case R.id.Iv_BankThree:
                SelectImage(3);
                break;
            case R.id.Tv_AddBankSubmit:
                try {
                    // Disabled first so that repeated taps cannot start a second request while one
                    // is running. The catch only covers exceptions thrown before the asynchronous
                    // request starts.
                    TvAddBankSubmit.setEnabled(false);
                    Log.d(TAG, "OnClick: 点击了绑卡...");
                    RequestBindcard();
                } catch (Exception e) {
                    e.printStackTrace();
                    TvAddBankSubmit.setEnabled(true);
                }
                break;
            case R.id.Tv_BankTime:
                showTimeDialg();
                break;
            case R.id.Tv_unbindCard:
                RequestUnbindCard();
                break;
            default:
                break;
        }
    }

    private void RequestUnbindCard() {
        JSONObject json = new JSONObject();
        try {
            // A JSONException only leaves card_id out; the request is still sent.
            json.put("card_id", mCardModelWhere.getCard_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrl(this, "client/member/card/unbind", json.toString(), false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String data) {
                ProgressDialogUtil.dismiss(AddBankActivity.this);
                Gson gson = new Gson();
                SharedResponse response = gson.fromJson(data, SharedResponse.class);
                if (response.error.equals("0")) {
                    ToastUtil.show(getString(R.string.解绑成功));
                    finish();
                } else {
                    ToastUtil.show(response.message);
                }
            }

            @Override
            public void onBeforeAnimate() {
                ProgressDialogUtil.showProgressDialog(AddBankActivity.this);
            }

            @Override
            public void onErrorAnimate() {
                ProgressDialogUtil.dismiss(AddBankActivity.this);
            }
        });
    }


    private void RequestBindcard() {
        // Binding always goes through the SetupIntent confirmation.
        request3Dvalidate();
    }

    private void request3Dvalidate() {
        // An empty or whitespace-only card name stops the flow before any network call and
        // re-enables the button.
        if (TextUtils.isEmpty(etCardName.getText().toString().trim())) {
            TvAddBankSubmit.setEnabled(true);
            ToastUtil.show(getString(R.string.请输入卡的名称));
            return;
        }
        // The body is empty; the server is expected to answer with a client secret and a key
        // inside data.
        HttpUtils.postUrl(this, Api.request_setupIntentClientSecret, "", true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String data) {
                Gson mGson = new Gson();
                try {
                    StripeModelBean stripeModelBean = mGson.fromJson(data, StripeModelBean.class);
                    // Compared as "0".equals(...) so that a missing error field counts as failure
                    // rather than throwing.
                    if ("0".equals(stripeModelBean.getError())) {
                        setupIntentClientSecret = stripeModelBean.getData().getClient_secret();
                        stripe = new Stripe(getApplicationContext(), stripeModelBean.getData().getKey());
                        // Then create a [PaymentMethodCreateParams] and [ConfirmSetupIntentParams]
                        PaymentMethodCreateParams.Card paymentMethodCard = cardInputWidget
                                .getPaymentMethodCard();
                        // The widget returns null when its input is incomplete or invalid; the
                        // button is then re-enabled without any message.
                        if (paymentMethodCard != null) {
                            // If the current card was valid, we create the params that we want-(create payment method here)
                            PaymentMethodCreateParams paymentMethodParams = PaymentMethodCreateParams
                                    .create(paymentMethodCard, new PaymentMethod.BillingDetails.Builder().build());
                            // And pass it to  stripe object method
                            ConfirmSetupIntentParams confirmParams = ConfirmSetupIntentParams
                                    .create(paymentMethodParams, setupIntentClientSecret);
                            // The SDK may open an authentication screen; the outcome arrives in
                            // onActivityResult.
                            stripe.confirmSetupIntent(AddBankActivity.this, confirmParams);
                        } else {
                            TvAddBankSubmit.setEnabled(true);
                        }
                    } else {
                        com.dorronor.mall.ToastUtil.show(stripeModelBean.getMessage());
                        TvAddBankSubmit.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TvAddBankSubmit.setEnabled(true);
                }
            }

            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onErrorAnimate() {
                // Network or server errors also make the button usable again.
                TvAddBankSubmit.setEnabled(true);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Held weakly so that the callbacks, which may run after the activity is gone, do not keep
        // it alive.
        final WeakReference<Activity> weakActivity = new WeakReference<>(AddBankActivity.this);
        // This call needs the stripe instance created in request3Dvalidate. That is where
        // confirmSetupIntent started the flow whose result arrives here; without it (the activity
        // was created again meanwhile) there is no flow to finish. Its callbacks switch to the UI
        // thread before touching views.
        if (stripe == null) return;
        stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                // The status of the returned SetupIntent decides between saving the card and
                // showing the retry dialog.
                final SetupIntent setupIntent = result.getIntent();
                StripeIntent.Status status = setupIntent.getStatus();
                // Only Succeeded saves the card. Any other status, such as RequiresPaymentMethod
                // or a cancelled authentication, shows the retry dialog.
                if (status == StripeIntent.Status.Succeeded) {
                    // Setup succeeded, save the card to the server
                    runOnUiThread(() -> {
                        if (weakActivity.get() != null) {
                            // The SDK's SetupIntent is serialized with Gson and parsed back into
                            // StripeCardSaveModelBean, whose fields must match the names Gson
                            // writes for the SDK object, so that paymentMethodId and the card
                            // details can be read.
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            String paymentIntentJson = gson.toJson(setupIntent);
                            if (!TextUtils.isEmpty(paymentIntentJson)) {
                                StripeCardSaveModelBean stripeCardSaveModelBean = gson.fromJson(paymentIntentJson, StripeCardSaveModelBean.class);
                                // The button stays disabled here; requestSaveCard re-enables it
                                // when the save request returns.
                                requestSaveCard(stripeCardSaveModelBean);
                            } else {
                                TvAddBankSubmit.setEnabled(true);
                            }
                        }
                    });
                } else {
                    // Setup failed or was cancelled – allow retrying using a different card
                    runOnUiThread(() -> {
                        TvAddBankSubmit.setEnabled(true);
                        Activity activity = weakActivity.get();
                        new AlertDialog.Builder(activity)
                                .setTitle("绑定失败")
                                .setMessage("绑定失败，请重试或更换其他卡片重试!")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create()
                                .show();
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure to read the result gets the same retry dialog as an unsuccessful
                // status.
                e.printStackTrace();
                runOnUiThread(() -> {
                    TvAddBankSubmit.setEnabled(true);
                    Activity activity = weakActivity.get();
                    new AlertDialog.Builder(activity)
                            .setTitle("绑定失败")
                            .setMessage("绑定失败，请重试或更换其他卡片重试!")
                            .setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                });
            }
        });
    }

    /**
     * 保存卡到服务器
     */
    private void requestSaveCard(StripeCardSaveModelBean stripeCardSaveModelBean) {
        // The name is checked again because the user can edit it while Stripe confirms the card.
        String cardName = etCardName.getText().toString().trim();
        if (TextUtils.isEmpty(cardName)) {
            TvAddBankSubmit.setEnabled(true);
            ToastUtil.show(getString(R.string.请输入卡的名称));
            return;
        }

        // The country is taken from the card details Stripe reports for the payment method.
        String currentCountry = stripeCardSaveModelBean.paymentMethod.card.country;
        Log.d(TAG, "requestSaveCard: 国家码 == " + currentCountry);

        JSONObject json = new JSONObject();
        try {
            // Only Stripe-reported details go to the server: brand, country, expiry, funding and
            // last four digits, along with the customer and payment method ids.
            StripeCardSaveModelBean.PaymentMethodBean.CardBean card = stripeCardSaveModelBean.paymentMethod.card;
            json.put("brand", card.brand);
            json.put("country", card.country);
            json.put("expiryMonth", card.expiryMonth);
            json.put("expiryYear", card.expiryYear);
            json.put("funding", card.funding);
            json.put("last4", card.last4);

            json.put("customerId", stripeCardSaveModelBean.paymentMethod.customerId);
            json.put("paymentMethodId", stripeCardSaveModelBean.paymentMethodId);
            json.put("card_name", cardName);

            //卡号和cvc传空值
            json.put("card_number", "");
            json.put("cvc", "");

            json.put("country", currentCountry);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the card details as JSON to the save endpoint, with the same boolean flag used by
        // the secret request.
        HttpUtils.postUrl(this, Api.request_save_card, json.toString(), true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String data) {
                Log.d(TAG, "onSuccess: 保存卡返回了 .. " + data);
                // Re-enabled before the response is read, so the button works again after a
                // server-side error; on success the activity finishes anyway.
                TvAddBankSubmit.setEnabled(true);
                if (!TextUtils.isEmpty(data)) {
                    JsonParser parser = new JsonParser();
                    // The response must be a JSON object with string fields error and message, or
                    // the casts and getAsString calls throw.
                    JsonObject json = (JsonObject) parser.parse(data);
                    String error = json.get("error").getAsString();
                    String msg = json.get("message").getAsString();
                    if (error.equals("0")) {
                        // RESULT_OK tells the caller that a card was saved.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }

            }

            @Override
            public void onBeforeAnimate() {

            }


            @Override
            public void onErrorAnimate() {
                TvAddBankSubmit.setEnabled(true);
            }
        });
    }

    private void showTimeDialg() {
        // The six flags turn on only the year and month columns; the wheels wrap around because
        // cyclic is set.
        PickerOptions pickerOptions = new PickerOptions(2);
        pickerOptions.context = this;
        pickerOptions.type = new boolean[]{true, true, false, false, false, false};
        pickerOptions.cyclic = true;
        pickerOptions.isCenterLabel = false;
        pickerOptions.dividerColor = Color.DKGRAY;
        pickerOptions.timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 时间只取月和年
                String time = getTime(date);
                // Parsed from the formatted string; for example, "2027-07-15 00:00:00" gives year
                // "2027", and the text between the first and last '-' gives month "07".
                year = time.substring(0, time.indexOf("-"));
                month = time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"));
                Log.i("---------------", year + "-----------" + month);
                // Shown as month/year, for example "07/2027". TvBankTime has no text watcher, so
                // the button look is recomputed only on the next edit of one of the three watched
                // fields.
                TvBankTime.setText(month + "/" + year);
            }
        };
        TimePickerView pvTime = new TimePickerView(pickerOptions);
        pvTime.show();
    }

    public void SelectImage(int index) {
        // Stored even when index is outside 1 to 3, in which case no image changes.
        SelectCardIndex = index;
        // Exactly one of the three brand icons shows its selected drawable, and the other two show
        // their normal drawables.
        if (index == 1) {
            IvBankOne.setImageResource(R.mipmap.card_visa_once_selected);
            IvBankTwo.setImageResource(R.mipmap.card_master_two);
            IvBankThree.setImageResource(R.mipmap.card_ae_thre);
        } else if (index == 2) {
            IvBankOne.setImageResource(R.mipmap.card_visa_once);
            IvBankTwo.setImageResource(R.mipmap.card_master_two_select);
            IvBankThree.setImageResource(R.mipmap.card_ae_thre);
        } else if (index == 3) {
            IvBankOne.setImageResource(R.mipmap.card_visa_once);
            IvBankTwo.setImageResource(R.mipmap.card_master_two);
            IvBankThree.setImageResource(R.mipmap.card_ae_thre_select);
        }
    }

    /**
     * True only when name, number and security code are non-empty and a year has been picked;
     * month is not checked separately because the picker sets both together. The card name and the
     * CardInputWidget are not part of this check.
     */
    public boolean IsAllSetText() {
        if (TextUtils.isEmpty(TvBankName.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(TvBankNumber.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(TvBankSecurityCode.getText())) {
            return false;
        }
        return !TextUtils.isEmpty(year);
    }

    /**
     * Changes only the background and focusability; the button's enabled state is handled
     * separately by the submit flow.
     */
    public void checkBtnBagDrawable() {
        if (IsAllSetText()) {
            TvAddBankSubmit.setBackground(getResources().getDrawable(R.drawable.bg_theme));
            TvAddBankSubmit.setFocusable(true);
        } else {
            TvAddBankSubmit.setBackground(getResources().getDrawable(R.drawable.bg_theme_gray));
            TvAddBankSubmit.setFocusable(false);
        }
    }

    /**
     * Formats in the device's default time zone; showTimeDialg reads only the date part, splitting
     * it at the '-' separators.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


}
