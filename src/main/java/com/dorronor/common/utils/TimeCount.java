/*
 * Runs a countdown on a TextView. Each tick writes the remaining whole seconds through the
 * R.string.n秒 format and keeps the view disabled. On finish it shows R.string.重新获取 and enables the
 * view again. The countdown begins when the inherited start() is called.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

import java.util.Locale;

public class TimeCount extends CountDownTimer {

    TextView getValidate;
    Context context;
    public TimeCount(long millisInFuture, long countDownInterval, TextView getValidate, Context context) {
        super(millisInFuture, countDownInterval);//参数：总时间，每次计时的时间间隔
        this.getValidate = getValidate;
        this.context = context;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        getValidate.setText(MyApplication.getContext().getString(R.string.重新获取));
        getValidate.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        // Integer division truncates, so 59,500 ms remaining shows 59.
        getValidate.setText(String.format(Locale.CHINA,  MyApplication.getContext().getString(R.string.n秒),millisUntilFinished / 1000));
        getValidate.setEnabled(false);
    }
}
