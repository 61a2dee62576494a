/* Stand-in for MagicIndicator (not the library's code): a badge's place on one axis: an anchor and an offset in pixels. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public class BadgeRule {
    private final BadgeAnchor mAnchor;
    private final int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    /** The coordinate for this rule within a title of the given size whose text ends at contentBottom. */
    int resolve(int width, int height, int contentBottom) {
        return (mAnchor == BadgeAnchor.CENTER_X ? width / 2 : contentBottom) + mOffset;
    }
}
