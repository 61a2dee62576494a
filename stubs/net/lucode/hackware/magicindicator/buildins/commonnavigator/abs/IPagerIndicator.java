/* Stand-in for MagicIndicator (not the library's code): the mark under the selected tab title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The bounds of each title, in the strip's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
