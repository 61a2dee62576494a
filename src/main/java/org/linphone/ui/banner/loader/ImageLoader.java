package org.linphone.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner picture: the banner makes a view per item with createImageView and hands it,
 * with the item from setImages, to displayImage.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
