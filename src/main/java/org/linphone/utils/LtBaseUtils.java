package org.linphone.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Prompts that need no context (they use the application) and money formatting.
 */
public class LtBaseUtils {

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    public static void showPrompt(String msg) {
        toast(msg);
    }

    public static void showErrorPrompt(String msg) {
        toast(msg);
    }

    public static void showNetBreakPrompt() {
        toast("网络连接失败，请检查网络设置");
    }

    private static void toast(String msg) {
        ToastUtils.runOnMain(() -> Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show());
    }
}
