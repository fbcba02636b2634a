// Stands in for MagicIndicator's CommonNavigator: a horizontally scrolling row of the adapter's
// title views with its indicator drawn over them. The selected page marks its title and the
// indicator, and scrolls the title into view. Clicks on titles are the adapter's to handle.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {
    private final FrameLayout frame;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    /**
     * There is no adjust mode in this stub: titles always keep their own width and scroll, unlike
     * CommonNavigator, which can also stretch them to share the width.
     */
    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        frame = new FrameLayout(context);
        titles = new LinearLayout(context);
        frame.addView(titles, new FrameLayout.LayoutParams(-2, -1));
        addView(frame, new LayoutParams(-2, -1));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        build();
    }

    private void build() {
        titles.removeAllViews();
        if (indicator != null) frame.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(-2, -1));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) frame.addView((View) indicator, new FrameLayout.LayoutParams(-1, -1));
        if (selected >= titles.getChildCount()) selected = 0;
        onPageSelected(selected);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (position >= 0 && position < count) {
            View v = titles.getChildAt(position);
            // Only a selected page moves the row in this stub, unlike CommonNavigator, which also
            // follows the pager's scroll offset while a page is dragged.
            smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View v = titles.getChildAt(i);
            bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
    }
}
