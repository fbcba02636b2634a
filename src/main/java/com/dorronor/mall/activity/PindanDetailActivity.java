/*
 * Loads the group order from mall/pintuan/detail for the order_id extra and fills a card in show;
 * the status view handles loading and retries by loading again. The card is the poster. poster
 * draws cvCard into a bitmap at its current size. onClick shares that bitmap through the UMeng
 * ShareAction to WeChat, WeChat Moments, QQ or QZone, and save writes it as a PNG into the app's
 * external pictures folder. Both read the card as it is laid out at that moment.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.PintuanDetailInfoBean;
import com.dorronor.mall.net.MallRequest;
import com.dorronor.mall.widget.CountdownView;
import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.ButterKnife;

/**
 * A group order's share poster (extra order_id): the goods, shop, organiser, members still
 * wanted, the group's countdown and a QR code of its link; shared to four platforms or saved.
 */
public class PindanDetailActivity extends AppCompatActivity {
    ImageView backIv;
    TextView titleTv;
    LinearLayout llHeadImages;
    TextView tvPindanStatus;
    ConstraintLayout clPindanInfo;
    TextView tvWx;
    TextView tvCircleFriends;
    TextView tvQq;
    TextView tvQqZone;
    TextView tvSave;
    ConstraintLayout clShareContainer;
    ImageView ivGoodsPic;
    ImageView ivApplicationIcon;
    ImageView ivCustomerPic;
    TextView tvCustomerName;
    ImageView ivQrCode;
    TextView tvGoodsName;
    TextView tvShopName;
    TextView tvGoodsPrice;
    TextView tvOriginalPrice;
    NestedScrollView nsvList;
    MultipleStatusView msvMultiple;
    CardView cvCard;
    TextView tvGoHome;
    CountdownView cvCountdown;

    public static Intent buildIntent(Context context, String orderId) {
        return new Intent(context, PindanDetailActivity.class).putExtra("order_id", orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_pindan_detail);
        ButterKnife.bind(this);
        titleTv.setText(R.string.mall_goods_pindan_title);
        backIv.setOnClickListener(v -> finish());
        // Opens the main activity by class name. CLEAR_TOP with SINGLE_TOP returns to an instance
        // already in the back stack, finishing the screens above it, instead of stacking a new
        // one.
        tvGoHome.setOnClickListener(v -> startActivity(new Intent().setClassName(this, "com.dorronor.waimai.activity.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
        // The app's own launcher icon comes from the package manager, so the poster carries it
        // without a separate drawable.
        ivApplicationIcon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        // OR-ing in the strike-through flag keeps the paint flags the view already had.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        msvMultiple.setOnRetryClickListener(v -> load());
        load();
    }

    private void load() {
        MallRequest.post(this, "mall/pintuan/detail", MallRequest.json("order_id", getIntent().getStringExtra("order_id")),
                new GsonConvertForRx<BaseResponse<PintuanDetailInfoBean>>() {
                }, msvMultiple, this::show);
    }

    private void show(PintuanDetailInfoBean info) {
        PintuanDetailInfoBean.Items items = info.items;
        Utils.LoadStrPicture(this, items.photo, ivGoodsPic);
        tvGoodsName.setText(items.title);
        tvShopName.setText(items.shop_title);
        tvGoodsPrice.setText(CommonUtilsKt.moneyFormat(items.huodong_price));
        tvOriginalPrice.setText(CommonUtilsKt.moneyFormat(items.max_price));
        Utils.LoadCircslPicture(this, items.userinfo.face, ivCustomerPic);
        tvCustomerName.setText(items.userinfo.nickname);
        // A link that does not start with http, which also covers https, is appended to
        // Api.ROUTE_URL. For example, "/x" becomes ROUTE_URL followed by "/x".
        String link = items.share_link.startsWith("http") ? items.share_link : Api.ROUTE_URL + items.share_link;
        // The QR image encodes the complete link at 400 by 400 pixels.
        ivQrCode.setImageBitmap(CodeUtils.createImage(link, 400, 400, null));
        cvCountdown.setDeadline(Utils.parseLong(items.ltime) * 1000);
        // pintuan_num is the group size and sets how many head slots are drawn.
        int size = Utils.parseInt(items.pintuan_num);
        // 40 dp turned into pixels using the screen density: on a density of 3 that gives 120 px.
        int px = (int) (40 * getResources().getDisplayMetrics().density);
        // Removing the old slots first keeps a retry from adding a second row of heads.
        llHeadImages.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView head = new ImageView(this);
            head.setBackgroundResource(R.drawable.mall_bg_head);
            llHeadImages.addView(head, new LinearLayout.LayoutParams(px, px));
            // Slots past the members who have joined keep only the mall_bg_head background as an
            // empty place.
            if (i < items.member.size()) {
                Utils.LoadCircslPicture(this, items.member.get(i), head);
            }
        }
        // For example, a group of 3 with 1 member wants 2 more. Any value of 0 or below shows the
        // done text, so a full group never shows a negative count.
        int wanted = size - items.member.size();
        tvPindanStatus.setText(wanted > 0 ? getString(R.string.mall_goods_pindan_wanted, wanted) : getString(R.string.mall_goods_pindan_done));
    }

    /**
     * tv_save saves the poster. tv_wx, tv_circle_friends and tv_qq pick their platforms, and any
     * other id, tv_qq_zone included, shares to QZone.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            save();
            return;
        }
        SHARE_MEDIA platform = id == R.id.tv_wx ? SHARE_MEDIA.WEIXIN : id == R.id.tv_circle_friends ? SHARE_MEDIA.WEIXIN_CIRCLE
                : id == R.id.tv_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        // The poster is drawn when the button is tapped, so it shows the card as it is then. Start
        // and cancel are ignored; only a result or an error is toasted.
        new ShareAction(this).setPlatform(platform).withMedia(new UMImage(this, poster())).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show(R.string.mall_goods_share_done);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show(R.string.mall_goods_share_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }

    /** The card drawn as a picture. */
    private Bitmap poster() {
        // Math.max with 1 keeps createBitmap from getting a zero size, which it rejects, while the
        // card has not been laid out; such a bitmap comes out blank.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, cvCard.getWidth()), Math.max(1, cvCard.getHeight()), Bitmap.Config.ARGB_8888);
        // Drawing into a Canvas renders the card and its children into the bitmap without touching
        // the screen.
        cvCard.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void save() {
        // The file is named per order, and FileOutputStream truncates by default, so saving the
        // same order again overwrites the earlier PNG.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pindan_" + getIntent().getStringExtra("order_id") + ".png");
        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            poster().compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.show(getString(R.string.mall_goods_saved, file.getPath()));
        } catch (IOException e) {
            // A failed write only shows a toast; the poster is not kept anywhere else.
            ToastUtil.show(R.string.mall_goods_save_failed);
        }
    }
}
