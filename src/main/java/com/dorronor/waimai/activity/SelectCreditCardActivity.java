/*
 * Shows the member's saved credit cards in a vertical list and lets the user pick one, add one or
 * unbind one. onCreate binds the views, wires the adapter and at once loads the list from the
 * server; processJson fills the adapter from the response. A successful add (seen in
 * onActivityResult) and a successful unbind both trigger the same reload. Picking a card stores
 * its fee in Api.currentCardFee and returns its card_id to the caller as RESULT_OK before the
 * screen closes.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MyCreditCardAdapter;
import com.dorronor.waimai.model.CreditCardMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCreditCardActivity extends AppCompatActivity implements View.OnClickListener, MyCreditCardAdapter.OnCreditCardListener {
    private static final String TAG = "jyw";
    /**
     * Request code used when opening AddBankActivity; onActivityResult matches on it to know the
     * card list may have changed.
     */
    public static final int REQUEST_CODE_BANK = 18;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_cardList)
    RecyclerView rvCardList;
    private MyCreditCardAdapter cardAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last successfully loaded card list. Adapter positions index into it, so it must match what
     * the adapter shows.
     */
    private List<CreditCardMode.DataBean> mCarddata;
    /**
     * Card id handed back to the caller; it is still "0" when a tap arrives while no cards are
     * loaded.
     */
    private String defaultCard_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_credit_card);
        // Binding must follow setContentView because the binding looks up every view in the
        // window's decor view; the toolbar, title and list fields are null before this call.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(this);
        title.setText(getString(R.string.选择信用卡));
        cardAdapter = new MyCreditCardAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCardList.setLayoutManager(layoutManager);
        rvCardList.setAdapter(cardAdapter);
        cardAdapter.setOnCreditCardListener(this);
        // Loads the list once on creation; the adapter stays empty until the response arrives.
        requestDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen triggers a reload; a cancelled add leaves the list
        // as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BANK:
                    requestDatas();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation icon is the only view registered with this listener, so this
        // closes the screen without setting a result and the caller receives RESULT_CANCELED.
        finish();
    }

    private void requestDatas() {
        Log.d(TAG, "requestDatas: 请求信用卡列表数据...");
        // Posts an empty body to the card list endpoint. The animate callbacks are empty, so this
        // load shows no progress dialog of its own.
        HttpUtils.postUrl(SelectCreditCardActivity.this, "client/member/card/index", "", true, new OnRequestSuccessCallback() {

            @Override
            public void onSuccess(String url, String json) {
                processJson(json);
            }

            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onErrorAnimate() {
            }
        });
    }

    private void processJson(String json) {
        Log.d(TAG, "processJson: 请求信用卡json");
        Gson gson = new Gson();
        // An empty response returns early and leaves whatever the adapter already shows.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        CreditCardMode creditCardMode = gson.fromJson(json, CreditCardMode.class);
        // Any error code other than "0" also leaves the previous list on screen, with no message.
        if (!"0".equals(creditCardMode.getError())) {
            return;
        }
        mCarddata = creditCardMode.getData();
        // 有数据，而且大小大于0
        if (mCarddata == null || mCarddata.size() <= 0) {
            // A null or empty data array clears the adapter with a new empty list, for example
            // after the last card is unbound.
            cardAdapter.setDatas(new ArrayList<CreditCardMode.DataBean>());
            return;
        }
        cardAdapter.setDatas(mCarddata);
    }

    @OnClick({R.id.tv_add})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent cardIntent = new Intent(SelectCreditCardActivity.this, AddBankActivity.class);
                cardIntent.putExtra("Type", "Add"); // 相关操作类型，添加
                startActivityForResult(cardIntent, REQUEST_CODE_BANK);
                break;
        }
    }

    @Override
    public void onItemClicked(int position) {
        // The guard only covers an unloaded or empty list; in that case defaultCard_id ("0") is
        // returned and Api.currentCardFee is left unchanged.
        if (mCarddata != null && mCarddata.size() > 0) {
            defaultCard_id = mCarddata.get(position).getCard_id();
            // Stored in a shared static so other code can read the fee of the chosen card.
            Api.currentCardFee = mCarddata.get(position).getFee();
        }
        Intent intent = new Intent();
        intent.putExtra("card_id", defaultCard_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateClicked(int position) {
        if (mCarddata != null && mCarddata.size() > 0) {
            // This callback unbinds the tapped card.
            requestUnbindCard(mCarddata.get(position));
        }
    }

    private void requestUnbindCard(CreditCardMode.DataBean dataBean) {
        JSONObject jsonObject = new JSONObject();
        // If putting card_id throws, the request is still sent with whatever the object holds.
        try {
            jsonObject.put("card_id", dataBean.getCard_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog is shown in onBeforeAnimate and dismissed in both onSuccess and
        // onErrorAnimate, so each outcome closes it.
        HttpUtils.postUrl(this, "client/member/card/unbind", jsonObject.toString(), false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                ProgressDialogUtil.dismiss(SelectCreditCardActivity.this);
                SharedResponse response = new Gson().fromJson(json, SharedResponse.class);
                if ("0".equals(response.error)) {
                    ToastUtil.show(getString(R.string.解绑成功));
                    // Reloading from the server, instead of removing the item locally, keeps
                    // mCarddata and the adapter positions in step.
                    requestDatas(); // 重新请求最新银行卡列表
                } else {
                    ToastUtil.show(response.message);
                }
            }

            @Override
            public void onBeforeAnimate() {
                ProgressDialogUtil.showProgressDialog(SelectCreditCardActivity.this);
            }

            @Override
            public void onErrorAnimate() {
                ProgressDialogUtil.dismiss(SelectCreditCardActivity.this);
            }
        });
    }

}
