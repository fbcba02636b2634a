/*
 * Loads one evaluation by its id and fills the score bars, text, time and shop reply from the
 * answer. The rider row's visibility is set from the intent before any reply arrives. The reply
 * line is shown only when the shop wrote something.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.google.gson.JsonObject;

/**
 * A submitted evaluation (extras "comment_id", "peitype"): the score, the rider's score for a
 * platform delivery (peitype "1"), the words and the shop's reply.
 */
public class LookMerchantEvaluationActivity extends AppCompatActivity {
    /** What client/waimai/order/comment/detail answers. */
    static class CommentBean {
        /**
         * All fields arrive as strings; the two scores become whole-number ratings through
         * Utils.parseInt.
         */
        String score;
        String pei_score;
        String content;
        String reply;
        String time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_merchant_evaluation);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.查看评价);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // Any other value, or a missing extra, hides the rider row.
        boolean platform = "1".equals(getIntent().getStringExtra("peitype"));
        findViewById(R.id.ll_pei_score).setVisibility(platform ? View.VISIBLE : View.GONE);
        JsonObject json = new JsonObject();
        json.addProperty("comment_id", getIntent().getStringExtra("comment_id"));
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/comment/detail", json.toString(), true, new OnRequestSuccess<BaseResponse<CommentBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<CommentBean> data) {
                // Views are filled only when ReplyCheck.ok accepts the reply; otherwise the screen
                // keeps its layout defaults.
                if (ReplyCheck.ok(LookMerchantEvaluationActivity.this, data)) {
                    CommentBean comment = data.data;
                    ((RatingBar) findViewById(R.id.rb_score)).setRating(Utils.parseInt(comment.score));
                    ((RatingBar) findViewById(R.id.rb_pei_score)).setRating(Utils.parseInt(comment.pei_score));
                    ((TextView) findViewById(R.id.tv_comment_content)).setText(comment.content);
                    ((TextView) findViewById(R.id.tv_comment_time)).setText(comment.time);
                    TextView tvReply = findViewById(R.id.tv_comment_reply);
                    // The reply is formatted before the visibility check, so an empty reply still
                    // sets text, but the line is then hidden.
                    tvReply.setText(getString(R.string.商家回复fm, comment.reply));
                    tvReply.setVisibility(TextUtils.isEmpty(comment.reply) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}
