/*
 * Base for tabs that split setup into two steps. onCreateView returns whatever initView builds,
 * and then onViewCreated calls initData, so subclasses fill views that already exist. mContext is
 * set in onAttach, which runs before view creation, so both steps can use it.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A takeaway tab: builds its views in initView, then fills them in initData. */
public abstract class WaiMai_BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not passed on, so initView must build its view from
        // mContext. If it returns null there is no view, and onViewCreated, and with it initData,
        // is not reached.
        return initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract View initView();

    protected abstract void initData();
}
