/*
 * Binds one CommonOrderItemBean to a run-order list row whose views ButterKnife injects. It fills
 * the type label, icon, message, product line, both addresses and the fee, then chooses which of
 * two buttons to show from the code RunOrderStatus.dealWith returns for getBtn(). Every click
 * reports a string action key plus the bean through the inherited action listener. That listener
 * is read only when the click happens, so a click does nothing while it is null.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.RunOrderStatus;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

public class RunOrderViewHolder extends AbsCommonOrderViewHolder {

    @BindView(R.id.stv_type)
    SuperTextView stvType;
    @BindView(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.iv_gou)
    ImageView ivGou;
    @BindView(R.id.tv_gou_addr)
    TextView tvGouAddr;
    @BindView(R.id.tv_fa_addr)
    TextView tvFaAddr;
    @BindView(R.id.ll_pei_amount)
    LinearLayout llPeiAmount;
    @BindView(R.id.tv_pei_amount)
    TextView tvPeiAmount;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.v_bg)
    View vBg;

    public RunOrderViewHolder(View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView; bindData relies on all of them being set.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(final CommonOrderItemBean bean) {
        // Each bind replaces the earlier listeners, so a recycled row's lambdas always capture the
        // bean bound most recently.
        vBg.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("run_order_list", bean);
            }
        });
        // Only "mai" and "song" set the label and icon; for any other from value both keep
        // whatever the recycled view showed last.
        if ("mai".equals(bean.getFrom())) {
            stvType.setText(R.string.帮我买);
            ivGou.setImageResource(R.mipmap.icon_gou);
        }
        if ("song".equals(bean.getFrom())) {
            stvType.setText(R.string.帮我送);
            ivGou.setImageResource(R.mipmap.icon_fa);
        }
        tvOrderMsg.setText(bean.getMsg());
        // Joins the products with a trailing space after each one, so ["a","b"] gives "a b "; a
        // null or empty list clears the text.
        if (bean.getProduct() != null && bean.getProduct().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bean.getProduct().size(); i++) {
                stringBuilder.append(bean.getProduct().get(i) + " ");
            }
            tvOrderInfo.setText(stringBuilder.toString());
        } else {
            tvOrderInfo.setText(null);
        }
        tvGouAddr.setText(bean.getM_addr());
        tvFaAddr.setText(bean.getS_addr());
        // Puts the R.string.rmb text in front of pei_amount by plain string concatenation.
        tvPeiAmount.setText(MyApplication.getContext().getResources().getString(R.string.rmb) + bean.getPei_amount());
        llOrder.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("run_detail", bean);
            }
        });
        //处理 不同状态下 按钮的展示
        int dealWith = RunOrderStatus.dealWith(bean.getBtn());
        // Each case sets the visibility of tvPay and tvOne, and for each visible button also its
        // text and listener. A hidden button keeps its old listener. The cases cover every code
        // from 103 to 110; any other code matches nothing and leaves both buttons as they were.
        switch (dealWith) {
            case 107:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.取消订单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cancel", bean);
                    }
                });
                break;
            // Shows both buttons: tvPay sends "run_pay" and tvOne sends "run_cancel". Case 106
            // shows the same pay button but hides tvOne.
            case 105:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText(MyApplication.getContext().getString(R.string.立即支付));
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_pay", bean);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.取消订单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cancel", bean);
                    }
                });
                break;
            case 109:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.再来一单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_again", bean);
                    }
                });
                break;
            case 110:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.确认订单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_confirm", bean);
                    }
                });
                break;
            // Shows both buttons: tvPay sends "run_comment" and tvOne sends "run_again", the same
            // key that case 109 uses.
            case 108:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText(MyApplication.getContext().getString(R.string.评价));
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_comment", bean);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.再来一单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_again", bean);
                    }
                });
                break;
            case 106:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText(MyApplication.getContext().getString(R.string.立即支付));
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_pay", bean);
                    }
                });
                tvOne.setVisibility(View.GONE);
                break;
            // Shows neither button, so the row's only actions are the vBg and llOrder clicks.
            case 104:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.GONE);
                break;
            case 103:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText(MyApplication.getContext().getString(R.string.催单));
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cui", bean);
                    }
                });
                break;
        }
    }
}
