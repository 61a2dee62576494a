package org.linphone.ui;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera preview size for a preview of a given length: the supported size whose height
 * is nearest to it (the picture is turned by 90 degrees).
 */
public class MyCamPara {

    private static final MyCamPara INSTANCE = new MyCamPara();

    public static MyCamPara getInstance() {
        return INSTANCE;
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int length) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.height - length) < Math.abs(best.height - length)) {
                best = size;
            }
        }
        return best;
    }
}
