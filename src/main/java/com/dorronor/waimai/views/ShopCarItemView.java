/*
 * A cart row inflated from XML that exposes its child views as public fields for an adapter to
 * fill and wire.
 */
package com.dorronor.waimai.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.waimai.R;

/** A cart line: selector, photo, name, price and the count with its minus and plus. */
public class ShopCarItemView extends LinearLayout {
    public ImageView mGoodPhoto;
    public TextView mTitle;
    public TextView mPrice;
    public TextView mTvGoodNum;
    public View mIvSeletor;
    public View mIvAdd;
    public View mIvSub;

    /**
     * Only the XML-inflation constructor exists, so this view is built from layouts and not from a
     * bare context.
     */
    public ShopCarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGoodPhoto = findViewById(R.id.iv_photo);
        mTitle = findViewById(R.id.tv_name);
        mPrice = findViewById(R.id.tv_price);
        mTvGoodNum = findViewById(R.id.tv_count);
        // The fields are typed as View, so the layout may use any view type for the selector and
        // the count buttons.
        mIvSeletor = findViewById(R.id.iv_selector);
        mIvAdd = findViewById(R.id.tv_add);
        mIvSub = findViewById(R.id.tv_minus);
    }
}
