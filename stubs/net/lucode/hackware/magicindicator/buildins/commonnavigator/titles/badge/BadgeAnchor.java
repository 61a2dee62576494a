/* Stand-in for MagicIndicator (not the library's code): the point of the inner title that a badge is placed from. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CENTER_X, CONTENT_BOTTOM
}
