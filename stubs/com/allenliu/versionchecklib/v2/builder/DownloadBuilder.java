/* Stand-in for CheckVersionLib v2 (not the library's code): one update mission. Without a download URL it does nothing.
 * With one it asks first (a dialog with the title and content; turning it down calls the ForceUpdateListener), unless
 * direct download is set, then has Android's DownloadManager fetch the file (a fresh download each time), shows a
 * "downloading" dialog and a retry dialog on failure when asked to, and opens the downloaded package for install. */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private final UIData mUIData;
    private boolean mDirectDownload, mShowDownloadingDialog = true, mShowDownloadFailDialog = true, mShowNotification = true;
    private ForceUpdateListener mForceUpdateListener;
    private Context mContext;
    private DownloadManager mManager;
    private long mDownloadId = -1;
    private AlertDialog mDialog;
    private BroadcastReceiver mReceiver;

    public DownloadBuilder(UIData uiData) {
        mUIData = uiData;
    }

    /** Accepted; DownloadManager fetches the file again on every mission. */
    public DownloadBuilder setForceRedownload(boolean force) {
        // The flag is ignored here, unlike the library, where true makes it fetch the package
        // again even when a downloaded copy is already on the device.
        return this;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        mDirectDownload = directDownload;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        mShowDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        mShowDownloadFailDialog = show;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        mShowNotification = show;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        mForceUpdateListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // callers may start it from a network thread
            new Handler(Looper.getMainLooper()).post(() -> executeMission(context));
            return;
        }
        if (mUIData == null || TextUtils.isEmpty(mUIData.downloadUrl)) return;
        mContext = context;
        com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance().add(this);
        if (mDirectDownload) {
            download();
            return;
        }
        mDialog = new AlertDialog.Builder(context)
                .setTitle(mUIData.title)
                .setMessage(mUIData.content)
                .setCancelable(false)
                .setPositiveButton("立即更新", (d, w) -> download())
                .setNegativeButton("取消", (d, w) -> {
                    if (mForceUpdateListener != null) mForceUpdateListener.onShouldForceUpdate();
                })
                .show();
    }

    private void download() {
        mManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(mUIData.downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(TextUtils.isEmpty(mUIData.title) ? uri.getLastPathSegment() : mUIData.title)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(mShowNotification ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalFilesDir(mContext, null, "update.apk");
        mDownloadId = mManager.enqueue(request);
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mDownloadId) finished();
                }
            };
            ContextCompat.registerReceiver(mContext, mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    ContextCompat.RECEIVER_EXPORTED);
        }
        if (mShowDownloadingDialog) {
            mDialog = new AlertDialog.Builder(mContext).setMessage("正在下载...").setCancelable(false).show();
        }
    }

    private void finished() {
        dismissDialog();
        boolean ok = false;
        try (Cursor c = mManager.query(new DownloadManager.Query().setFilterById(mDownloadId))) {
            if (c != null && c.moveToFirst()) {
                ok = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            }
        }
        if (ok) {
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(mManager.getUriForDownloadedFile(mDownloadId), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(install);
        } else if (mShowDownloadFailDialog) {
            mDialog = new AlertDialog.Builder(mContext).setMessage("下载失败")
                    .setPositiveButton("重试", (d, w) -> download())
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }

    /** Stops the download and forgets the mission. */
    public void cancel() {
        dismissDialog();
        if (mManager != null && mDownloadId != -1) mManager.remove(mDownloadId);
        if (mReceiver != null) mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
    }
}
