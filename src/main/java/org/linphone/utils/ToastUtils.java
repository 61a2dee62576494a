package org.linphone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Short and long toasts. Callers reach it from network callbacks too, so a call off the main thread
 * is posted to the main looper.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showNetBreakToast(Context context) {
        show(context, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT);
    }

    public static void showLocationBreakToast(Context context) {
        show(context, "定位服务未开启，请打开GPS", Toast.LENGTH_SHORT);
    }

    /**
     * Shows the given view as the toast's content, in the middle of the screen.
     */
    public static void showCustomToast(Context context, View view) {
        Context app = context.getApplicationContext();
        runOnMain(() -> {
            Toast toast = new Toast(app);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private static void show(Context context, String msg, int duration) {
        Context app = context.getApplicationContext();
        runOnMain(() -> Toast.makeText(app, msg, duration).show());
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
