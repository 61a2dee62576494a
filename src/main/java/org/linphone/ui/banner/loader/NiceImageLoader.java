/*
 * Bridges the banner's ImageView calls to a rounded-view overload. The banner gets its page views
 * from createImageView, which here makes NiceImageViews. The ImageView form of displayImage casts
 * each one back before handing it to the subclass.
 */
package org.linphone.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import org.linphone.ui.niv.NiceImageView;

/**
 * A banner loader whose pages are rounded NiceImageViews.
 */
public abstract class NiceImageLoader extends ImageLoader {

    public abstract void displayImage(Context context, Object path, NiceImageView imageView);

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast holds only for views made by createImageView below; any other ImageView throws
        // ClassCastException.
        displayImage(context, path, (NiceImageView) imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new NiceImageView(context);
    }
}
