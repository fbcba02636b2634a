/*
 * Shows the member's balance above a list of balance log entries, and can send a withdrawal
 * request. onCreate sets the title, binds each entry's intro, time and number to a row, and calls
 * load. load fetches the balance together with the whole log and replaces the list contents. A
 * successful withdrawal calls load again, so the balance and the list refresh after each one.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.CommonProductAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

/** The balance and its records, newest first; withdrawal is offered when the extra "allow_tixian" is "1". */
public class WaimaiBalanceActivity extends AppCompatActivity {
    /**
     * Rows hold raw JSON elements from the log reply, not parsed beans.
     */
    private CommonProductAdapter<JsonElement> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_balance);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.我的余额);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        adapter = new CommonProductAdapter<>(this, R.layout.list_item_balance_log);
        // Each item must be a JSON object that has "intro", "time" and "number" keys, all read as
        // strings.
        adapter.setBindDataHelper((holder, item, position) -> {
            JsonObject log = item.getAsJsonObject();
            holder.setText(log.get("intro").getAsString(), R.id.tvIntro);
            holder.setText(log.get("time").getAsString(), R.id.tvTime);
            holder.setText(log.get("number").getAsString(), R.id.tvNumber);
            // The helper is a Kotlin function type, so Java has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Any other value, or no extra, leaves the withdraw row as the layout has it, with no
        // click listener.
        if ("1".equals(getIntent().getStringExtra("allow_tixian"))) {
            findViewById(R.id.llWithdraw).setVisibility(View.VISIBLE);
            findViewById(R.id.tvWithdraw).setOnClickListener(v -> withdraw());
        }
        load();
    }

    private void load() {
        // Sends an empty body; the reply carries both "money" and an "items" array.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/money/log", "", false, new OnRequestSuccess<BaseResponse<JsonObject>>() {
            @Override
            public void onSuccess(String url, BaseResponse<JsonObject> response) {
                // Nothing changes on screen unless ReplyCheck.ok accepts the reply.
                if (ReplyCheck.ok(WaimaiBalanceActivity.this, response)) {
                    ((TextView) findViewById(R.id.tvMoney)).setText(response.data.get("money").getAsString());
                    // Clearing first means a reload after a withdrawal replaces the rows instead
                    // of appending duplicates.
                    adapter.clearData();
                    adapter.addData(response.data.getAsJsonArray("items").asList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void withdraw() {
        JsonObject json = new JsonObject();
        // The amount is sent exactly as typed; this method does no check on it.
        json.addProperty("amount", ((EditText) findViewById(R.id.etAmount)).getText().toString());
        HttpUtils.postUrlWithBaseResponse(this, "client/member/money/tixian", json.toString(), true, new OnRequestSuccess<BaseResponse<Object>>() {
            @Override
            public void onSuccess(String url, BaseResponse<Object> response) {
                // The server's message is shown whether the request succeeded or failed; only
                // success reloads.
                ToastUtil.show(response.message);
                if (response.error == 0) {
                    load();
                }
            }
        });
    }
}
