// Stands in for MagicIndicator's FragmentContainerHelper: tells its indicators which page is now
// selected.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator[] indicators;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        this.indicators = indicators;
    }

    public void handlePageSelected(int selectedIndex) {
        // The selection changes at once in this stub, unlike MagicIndicator's helper, which
        // animates the change by sending scroll events to the indicators.
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(selectedIndex);
    }
}
