/*
 * Measures and clears the app's internal and external cache directories. Sizes are summed by
 * walking each tree recursively and adding up file lengths. The external cache is included only
 * while external storage reports as mounted. Clearing deletes everything inside a directory but
 * keeps the directory itself.
 */
package org.linphone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache directories: their total size and clearing them.
 */
public class DataCleanUtils {

    /**
     * Size of the internal and (when mounted) external cache, e.g. "0.0KB", "12.34MB".
     */
    public static String getTotalCacheSize(Context context) {
        // A null or missing directory counts as 0 bytes (see folderSize), so a missing external
        // cache adds nothing.
        long size = folderSize(context.getCacheDir());
        if (externalMounted()) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because a directory that still holds files is not
            // deleted. Failed deletes are ignored, and whatever remains is left in place.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Counting starts in KB, so anything under 1 KB shows as a fraction, e.g. 512 bytes gives
        // "0.5KB".
        double value = bytes / 1024.0;
        int i = 0;
        // Divides until below 1024, stopping at TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // KB shows one decimal and larger units two. Example: 12,939,428 bytes → 12636.16 KB →
        // 12.34 MB, shown as "12.34MB" after half-up rounding.
        int scale = i == 0 ? 1 : 2;
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
