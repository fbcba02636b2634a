package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.mall.model.BaseItems;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MessageAdapter;
import com.dorronor.waimai.model.MessageBean;
import com.google.gson.JsonObject;

/**
 * The messages of one type (extra "type": order, other or notice), newest first; a row opens its
 * detail, and the list reloads on return. The summaries (MyMessageActivity) reload after it.
 */
public class MessageActivity extends AppCompatActivity {
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.title_tv)).setText("order".equals(type) ? R.string.订单消息
                : "notice".equals(type) ? R.string.系统公告 : R.string.其他消息);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener((position, message) -> startActivity(MessageDetailActivity.Companion.buildIntent(this, message)));
        list.setAdapter(adapter);
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsonObject json = new JsonObject();
        json.addProperty("type", getIntent().getStringExtra("type"));
        HttpUtils.postUrlWithBaseResponse(this, "client/member/msg/items", json.toString(), false, new OnRequestSuccess<BaseResponse<BaseItems<MessageBean>>>() {
            @Override
            public void onSuccess(String url, BaseResponse<BaseItems<MessageBean>> response) {
                adapter.clearData();
                adapter.addData(response.data.items);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
