// Stands in for MagicIndicator's IPagerIndicator: a mark drawn over the titles at the selected
// one. It is given the titles' bounds after each layout.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /**
     * This stub passes title bounds as Rects, unlike MagicIndicator, which passes PositionData and
     * also gives indicators scroll callbacks.
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
