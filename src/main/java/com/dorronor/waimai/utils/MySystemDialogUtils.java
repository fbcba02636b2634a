/*
 * Shows a consent dialog whose message ends with two tappable titles that open web pages. show()
 * builds the dialog, then link() appends each title to the notice text with its own click span,
 * and link movement is installed so the spans get taps. The refuse button finishes the activity
 * held in the field, and the dialog cannot be cancelled.
 */
package com.dorronor.waimai.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.CallDialog;

/** The privacy notice: links to the user protocol and the privacy policy; refusing closes the screen. */
public class MySystemDialogUtils {
    private final Activity activity;

    public MySystemDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        CallDialog dialog = new CallDialog(activity).setTipTitle(activity.getString(R.string.privacy_notice_title))
                .setPositiveButton(activity.getString(R.string.privacy_agree), null)
                .setNegativeButton(activity.getString(R.string.privacy_refuse), v -> activity.finish());
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_notice));
        // Links are appended in call order, so the protocol title directly follows the notice and
        // the policy title follows the protocol.
        link(text, activity.getString(R.string.user_protocol), Api.user_protocol);
        link(text, activity.getString(R.string.user_yinsi), Api.user_yinsi);
        TextView message = dialog.findViewById(R.id.tv_message);
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would be
        // ignored.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Back presses and outside taps cannot dismiss the dialog, which leaves only its two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void link(SpannableStringBuilder text, String title, String url) {
        // The span covers exactly the appended title: a 40-character notice and a 6-character
        // title give the range 40 to 46.
        int start = text.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the next title, out of this
        // link.
        text.append(title).setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each tap opens the web page for the url captured when this link was added.
                activity.startActivity(WebActivity.buildIntentWithoutFlag(activity, url));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
