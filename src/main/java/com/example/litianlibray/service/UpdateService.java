package com.example.litianlibray.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import org.linphone.utils.HttpUtils;

import java.io.File;

/**
 * Downloads the file named by the extra "appDownUrlKey" (an app update or a page's download) into
 * the app's download folder, then stops.
 */
public class UpdateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("appDownUrlKey");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String folder = (dir != null ? dir : new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS)).getPath();
        String name = Uri.parse(url).getLastPathSegment();
        new Thread(() -> {
            HttpUtils.downloadFile(folder, name == null ? "download" : name, url);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
