// Stands in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator): a small
// replacement written from the app's calls.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows; it hears the pager's scroll callbacks.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** the navigator was set on a MagicIndicator: build its views */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
