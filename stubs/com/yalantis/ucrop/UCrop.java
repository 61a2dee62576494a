/* Stand-in for uCrop: builds a crop request (source, destination, aspect ratio, largest size) and opens
   UCropActivity for a result (not the library's code). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "input", EXTRA_OUTPUT = "output", EXTRA_RATIO_X = "ratio_x",
            EXTRA_RATIO_Y = "ratio_y", EXTRA_MAX_W = "max_w", EXTRA_MAX_H = "max_h";
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_RATIO_X, x);
        extras.putFloat(EXTRA_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_W, width);
        extras.putInt(EXTRA_MAX_H, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), requestCode);
    }

    /** Look settings of the crop screen; only the aspect ratio matters to the stand-in's crop. */
    public static class Options {
        final Bundle extras = new Bundle();

        public void withAspectRatio(float x, float y) {
            extras.putFloat(EXTRA_RATIO_X, x);
            extras.putFloat(EXTRA_RATIO_Y, y);
        }

        /**
         * The look setters from here down keep nothing in this stub, while uCrop passes toolbar
         * title, colours, dimmed layer and grid settings on to its crop screen.
         */
        public void setToolbarTitle(String title) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setActiveWidgetColor(int color) {
        }

        public void setCircleDimmedLayer(boolean circle) {
        }

        public void setDimmedLayerColor(int color) {
        }

        public void setShowCropGrid(boolean show) {
        }
    }
}
