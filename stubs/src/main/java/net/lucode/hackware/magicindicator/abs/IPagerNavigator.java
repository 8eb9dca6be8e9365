// Replacement of MagicIndicator's called members (the library is served by no registry here).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it is told of pager events and of being attached or detached. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
