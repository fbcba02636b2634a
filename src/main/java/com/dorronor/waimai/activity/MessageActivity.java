/*
 * Shows the member's messages in a single list and reloads them from the server each time the
 * screen comes to the front, so a change made in the detail screen shows on return.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.mall.model.BaseItems;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MessageAdapter;
import com.dorronor.waimai.model.MessageBean;

/** All of the user's messages, newest first; a row opens its detail, and the list reloads on return. */
public class MessageActivity extends AppCompatActivity {
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.str_我的消息);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once; each reload only swaps its data.
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener((position, message) -> startActivity(MessageDetailActivity.Companion.buildIntent(this, message)));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than onCreate, so it runs on first show and after every
        // return; the request body is empty.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/msg/items", "", false, new OnRequestSuccess<BaseResponse<BaseItems<MessageBean>>>() {
            @Override
            public void onSuccess(String url, BaseResponse<BaseItems<MessageBean>> response) {
                if (ReplyCheck.ok(MessageActivity.this, response)) {
                    // Cleared before adding, so a reload replaces the rows instead of appending to
                    // them; a rejected reply leaves the old rows in place.
                    adapter.clearData();
                    adapter.addData(response.data.items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
