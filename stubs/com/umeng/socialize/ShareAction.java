/* Stand-in for the Umeng share SDK: open() shows a board of the listed platforms; a pick goes to the board callback, or is shared
   at once when none is set. share() hands SMS text to the system's SMS app by intent; the WeChat and QQ apps are
   absent here, so sharing to them reports onError (not the library's code). */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = label(displayList[i]);
        }
        // A plain list dialog of platform names stands in for the library's share board of
        // platform icons. The SnsPlatform handed to the board callback carries only that name.
        new AlertDialog.Builder(activity).setItems(names, (d, which) -> {
            if (boardListener != null) {
                boardListener.onclick(new SnsPlatform(names[which]), displayList[which]);
            } else {
                setPlatform(displayList[which]).share();
            }
        }).show();
    }

    public void share() {
        SHARE_MEDIA p = platform;
        Throwable error = null;
        if (p == SHARE_MEDIA.SMS) {
            String body = text != null ? text : web == null ? "" : web.title + " " + web.url;
            try {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body));
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        } else {
            error = new IllegalStateException(label(p) + "未安装");
        }
        if (callback != null) {
            Throwable e = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onStart(p);
                if (e == null) {
                    callback.onResult(p);
                } else {
                    callback.onError(p, e);
                }
            });
        }
    }

    private static String label(SHARE_MEDIA m) {
        switch (m) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case WEIXIN_FAVORITE:
                return "微信收藏";
            case QQ:
                return "QQ";
            default:
                return "短信";
        }
    }
}
