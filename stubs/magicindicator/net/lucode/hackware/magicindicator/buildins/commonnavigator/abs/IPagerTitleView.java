// Stands in for MagicIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView): a small
// replacement written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title of a CommonNavigator.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** the pager moves away from this title by leavePercent (0..1) */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** the pager moves towards this title by enterPercent (0..1) */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
