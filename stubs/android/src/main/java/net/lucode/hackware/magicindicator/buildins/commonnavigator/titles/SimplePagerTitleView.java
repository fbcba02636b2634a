// Stands in for MagicIndicator's SimplePagerTitleView: a title text in its normal colour, or in
// its selected colour while its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Unlike MagicIndicator's view, whose onSelected only recolours the text, this stub also sets the
 * view's selected state, and setSelectedColor reads that state to recolour at once.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor = Color.DKGRAY;
    private int selectedColor = Color.BLACK;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setTextColor(normalColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) setTextColor(selectedColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }
}
