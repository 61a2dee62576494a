package org.linphone.utils;

/**
 * Names the cached first-frame picture of a video after its address.
 */
public class VideoFrameImageLoader {

    /** e.g. "http://host/files/12.mp4" gives "http___host_files_12_mp4.jpg". */
    public static String formatVideoUrl(String url) {
        return url.replaceAll("[^A-Za-z0-9]", "_") + ".jpg";
    }
}
