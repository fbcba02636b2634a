/*
 * onCreate wires every row of the settings screen, then requests the member profile. The avatar,
 * name and phone are filled only when ReplyCheck accepts the reply. The language label reads the
 * same Hawk key that MyApplication uses to set Api.LANG, with simplified Chinese as the default.
 * Log out calls Auth.logout and closes this screen; the password and phone rows open their own
 * activities.
 */
package com.dorronor.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorronor.common.activity.ModifyPasswordActivity;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ReplyCheck;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.dorronor.waimai.language.AppLanguage;
import com.dorronor.waimai.language.LanguageType;
import com.dorronor.waimai.model.MineProfileBean;
import com.orhanobut.hawk.Hawk;

/**
 * The user's settings: the profile, the language (AppLanguage restarts the app in it), the
 * password and the bound phone, and log out.
 */
public class PersonalActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.个人设置);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvLanguage)).setText(Hawk.get("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED)
                == LanguageType.LANGUAGE_EN ? "English" : getString(R.string.中文简体));
        findViewById(R.id.llLanguage).setOnClickListener(v -> AppLanguage.showLanguageSetting(this, true, null));
        findViewById(R.id.tvModifyPassword).setOnClickListener(v -> startActivity(new Intent(this, ModifyPasswordActivity.class)));
        findViewById(R.id.tvChangePhone).setOnClickListener(v -> startActivity(ChangeBindPhoneActivity.buildIntent(this, null)));
        findViewById(R.id.tvLogout).setOnClickListener(v -> {
            Auth.logout();
            finish();
        });
        // The request starts after every listener is set, so the rows respond before the profile
        // arrives.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/info", "", false, new OnRequestSuccess<BaseResponse<MineProfileBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MineProfileBean> response) {
                if (ReplyCheck.ok(PersonalActivity.this, response)) {
                    // A failing avatar load shows the default avatar instead.
                    Glide.with(PersonalActivity.this).load(response.data.face).error(R.mipmap.ic_default_avatar).into((ImageView) findViewById(R.id.ivAvatar));
                    ((TextView) findViewById(R.id.tvName)).setText(response.data.nickname);
                    ((TextView) findViewById(R.id.tvPhone)).setText(response.data.mobile);
                }
            }
        });
    }
}
