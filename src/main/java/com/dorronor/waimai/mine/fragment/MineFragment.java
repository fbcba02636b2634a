/*
 * Adds no behaviour to NewMineFragment. It only declares package-private fields for the profile
 * header, wealth figures, function list and scroll container. Nothing in this class assigns them,
 * so they stay null unless the binding fills them.
 */
package com.dorronor.waimai.mine.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.mine.widget.CircleImage;

/** The mine tab under its older name: NewMineFragment (whose onClick takes the clicks), with the fields its binding names. */
public class MineFragment extends NewMineFragment {
    TextView tvLoginOrRegister;
    TextView tvLoginHintLabel;
    ConstraintLayout clBasicInfo;
    ConstraintLayout clBackground;
    LinearLayout llWealth;
    TextView tvNickname;
    TextView tvPhone;
    CircleImage ivHeader;
    TextView tvBalance;
    TextView tvRedPackets;
    TextView tvCoupon;
    TextView tvIntegral;
    RecyclerView rvFunctions;
    NestedScrollView nsvList;
}
