// Stands in for MagicIndicator's IPagerNavigator: the view a MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /**
     * Only the selection callback exists in this stub; MagicIndicator's IPagerNavigator also has
     * scroll, attach and detach callbacks.
     */
    void onPageSelected(int position);
}
