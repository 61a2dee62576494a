/*
 * Wraps the tracking part's server operations behind static calls. Each call builds a map of form
 * fields and hands it, with an operation name, to Globle.post, then turns the Reply callback into
 * a call on the caller's listener. Most lookups go through the private get helper. It reports a
 * failed reply, a parse error or a network failure as onError, and otherwise parses the reply's
 * "data" member into the requested type. The static fields configBean and config_msg hold the
 * settings: upConfig fills them and onConfiNull reads them. Share creation and track reading
 * reshape the parsed data before passing it on.
 */
package com.example.litiangpsw_android.mode;

import android.content.Context;
import android.text.TextUtils;

import com.example.litiangpsw_android.bean.CarInfoBean;
import com.example.litiangpsw_android.bean.ConfigBean;
import com.example.litiangpsw_android.bean.DaysBean;
import com.example.litiangpsw_android.bean.GuiJiDianBean;
import com.example.litiangpsw_android.bean.XuFeiBiaoZhun2020;
import com.example.litianlibray.LiTianUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tracking part's settings, price lists, sharing, track points and orders. */
public class Globle_Mode {
    /** The part's settings from the server (banner, menu, help and car-settings pages); null until read. */
    public static ConfigBean configBean;
    /** Why the settings could not be read. */
    public static String config_msg;

    /**
     * Reads the settings and passes them on without storing them. A reply that is ok but has no
     * "data" member still reaches the listener with isOk true and a null bean, so callers must
     * check the bean too.
     */
    public static void getConfig(onGetConfigListener listener) {
        Globle.post("getConfig", "", new HashMap<>(), new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                ConfigBean bean = null;
                if (ok && json.has("data")) {
                    bean = new Gson().fromJson(json.get("data"), ConfigBean.class);
                }
                listener.onGetConfig(ok, bean, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /** Reads the settings again in the background. */
    public static void upConfig() {
        // Only an ok reply that carries a bean replaces configBean. Any failure leaves earlier
        // settings in place and records the reason in config_msg, which onConfiNull later shows.
        getConfig(new onGetConfigListener() {
            @Override
            public void onGetConfig(boolean isOk, ConfigBean bean, String msg) {
                if (isOk && bean != null)
                    configBean = bean;
                else
                    config_msg = msg;
            }

            @Override
            public void netWorkErr() {
                config_msg = "网络错误";
            }

            @Override
            public void netConnectTimeOut() {
                config_msg = "连接超时";
            }
        });
    }

    /** Tells the user that the settings are not there yet (and why, when known). */
    public static void onConfiNull(Context context) {
        // An empty config_msg means no failure has been recorded, so the user is asked to wait
        // instead of being shown an error.
        LiTianUtil.showToast(context, TextUtils.isEmpty(config_msg) ? "正在读取配置，请稍后再试" : "读取配置失败：" + config_msg, 0);
    }

    /** The map key for the platform (e.g. "Android"), answered in plain text. */
    public static void baiduAK_v2(String type, NormalDataCallbackListener<String> listener) {
        // Sent unencrypted, unlike the other get lookups; the "data" member is parsed as a plain
        // String.
        Map<String, String> f = new HashMap<>();
        f.put("type", type);
        get("baiduAK_v2", "", f, false, String.class, listener);
    }

    /**
     * The user name goes both into the form and as post's second argument, as with the other
     * per-user calls.
     */
    public static void gpsw_home_adv(String userName, NormalDataCallbackListener<List<AdBean>> listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        get("gpsw_home_adv", userName, f, true, new TypeToken<List<AdBean>>() {}.getType(), listener);
    }

    /** The periods for which a car's position may be shared. */
    public static void carts(NormalDataCallbackListener<List<DaysBean>> listener) {
        get("carts", "", new HashMap<>(), true, new TypeToken<List<DaysBean>>() {}.getType(), listener);
    }

    /** Shares the car's live position for a period; answers the share's id. */
    public static void addCarfx(String carID, String carNO, String days, String verifier, NormalDataCallbackListener<String> listener) {
        Map<String, String> f = new HashMap<>();
        f.put("CarID", carID);
        f.put("CarNO", carNO);
        f.put("days", days);
        f.put("verifier", verifier);
        get("addCarfx", "", f, true, JsonObject.class, new NormalDataCallbackListener<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                JsonElement id = data == null ? null : data.get("id");
                if (id == null)
                    listener.onError("数据出错，请重试");
                else
                    listener.onSuccess(message, id.getAsString());
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /** The service period and state of the device with this number. */
    public static void CarInfo(String machineNO, NormalDataCallbackListener<CarInfoBean> listener) {
        Map<String, String> f = new HashMap<>();
        f.put("MachineNO", machineNO);
        get("CarInfo", "", f, true, CarInfoBean.class, listener);
    }

    /** The numbers of months a service can be renewed for. */
    public static void getXuFeiMonth(NormalDataCallbackListener<List<NormalValueBean>> listener) {
        get("getXuFeiMonth", "", new HashMap<>(), true, new TypeToken<List<NormalValueBean>>() {}.getType(), listener);
    }

    /** The price of renewing the car's service for the months, and the account's balance. */
    public static void gpshyj_2020(String userName, String carID, String month, NormalDataCallbackListener<XuFeiBiaoZhun2020> listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("CarID", carID);
        f.put("month", month);
        get("gpshyj_2020", userName, f, true, XuFeiBiaoZhun2020.class, listener);
    }

    /** A car's recorded track points between two times ("yyyy-MM-dd HH:mm:ss"), oldest first. */
    public static void getGuiJi(String carID, String from, String to, NormalDataCallbackListener<GuiJiDianBean> listener) {
        // Only CarID is sent; the time span is applied here, on the client, after the whole reply
        // is parsed.
        Map<String, String> f = new HashMap<>();
        f.put("CarID", carID);
        get("getGuiJi", "", f, true, JsonElement.class, new NormalDataCallbackListener<JsonElement>() {
            @Override
            public void onSuccess(String message, JsonElement data) {
                // The reply's data is wrapped as the "json" member of a new object, so it matches
                // GuiJiDianBean's shape and Gson can fill getJson().
                JsonObject wrap = new JsonObject();
                wrap.add("json", data);
                GuiJiDianBean bean = new Gson().fromJson(wrap, GuiJiDianBean.class);
                // Times in the fixed "yyyy-MM-dd HH:mm:ss" form sort as strings in the same order
                // as in time, e.g. "09:59:59" before "10:00:00" on one day. Both bounds are
                // inclusive, so a point stamped exactly at from or to is kept.
                bean.getJson().removeIf(p -> p.getGpsTime().compareTo(from) < 0 || p.getGpsTime().compareTo(to) > 0);
                // Sorts the remaining points with the same string order, giving oldest first.
                bean.getJson().sort((a, b) -> a.getGpsTime().compareTo(b.getGpsTime()));
                listener.onSuccess(message, bean);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /** Places a WeChat Pay order; getInfo has the pay request's JSON, or null and the reason. */
    public static void wxXiaDan(Context context, String orderNo, String body, String fee, String attach, String device,
                                WxXiaDanoNJieKou listener) {
        // context is not used in the request.
        Map<String, String> f = new HashMap<>();
        f.put("out_trade_no", orderNo);
        f.put("body", body);
        f.put("total_fee", fee);
        f.put("attach", attach);
        f.put("device_info", device);
        // Sent unencrypted, as both order calls are.
        Globle.post("wxXiaDan", "", f, false, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // The pay request is handed on as the JSON text of the data member, not parsed
                // into a bean.
                listener.getInfo(ok ? json.get("data").toString() : null, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /** Places an Alipay order; callBack has the order string to pay. */
    public static void alipayXiaDan(String orderNo, String subject, String amount, String body, String device,
                                    BaseDataCallbackListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("out_trade_no", orderNo);
        f.put("subject", subject);
        f.put("total_fee", amount);
        f.put("body", body);
        f.put("device_info", device);
        Globle.post("alipayXiaDan", "", f, false, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // On success the second argument is the data member as a plain string; on failure
                // it is the server's message instead.
                listener.callBack(ok, ok ? json.get("data").getAsString() : msg);
            }

            @Override
            public void netWorkErr() {
                listener.networkError();
            }

            @Override
            public void netConnectTimeOut() {
                listener.networkConttionTimeOut();
            }
        });
    }

    /** Whether an order is paid: 0 not paid, 1 paid, 2 closed, 3 not found. */
    public static void quIsSuff(Context context, String orderNo, quIsSuffJieKou listener) {
        Map<String, String> f = new HashMap<>();
        f.put("out_trade_no", orderNo);
        // Uses the four-argument post, which takes no encrypted flag.
        Globle.post("quIsSuff", "", f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // A failed reply, a missing data object and a missing zt member are all reported
                // as status 3, together with the server's message.
                JsonObject data = ok && json.has("data") ? json.getAsJsonObject("data") : null;
                if (data == null || !data.has("zt"))
                    listener.quIsPaySuff(3, msg);
                else
                    listener.quIsPaySuff(data.get("zt").getAsInt(), msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /**
     * Shared path for the typed lookups. A reply that is not ok goes straight to onError with the
     * server message. Otherwise data is parsed into type, which may be a Class or a TypeToken type
     * for generic lists.
     */
    private static <T> void get(String op, String userName, Map<String, String> f, boolean encrypted, Type type,
                                NormalDataCallbackListener<T> listener) {
        Globle.post(op, userName, f, encrypted, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                if (!ok) {
                    listener.onError(msg);
                    return;
                }
                T data;
                try {
                    // Gson returns null when data is absent, so onSuccess can receive null data. A
                    // malformed member throws and is reported with a fixed parse-failure text.
                    data = new Gson().fromJson(json.get("data"), type);
                } catch (RuntimeException e) {
                    listener.onError("数据解析失败，请重试");
                    return;
                }
                listener.onSuccess(msg, data);
            }

            // Network errors and timeouts both become onError with fixed texts, so callers of get
            // only ever see onSuccess or onError.
            @Override
            public void netWorkErr() {
                listener.onError("获取数据失败，请重试");
            }

            @Override
            public void netConnectTimeOut() {
                listener.onError("数据解析失败，请重试");
            }
        });
    }

    public interface onGetConfigListener {
        void onGetConfig(boolean isOk, ConfigBean configBean, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    /**
     * info is null when the order fails, and msg then gives the reason.
     */
    public interface WxXiaDanoNJieKou {
        void getInfo(String info, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    /**
     * status uses the codes listed on quIsSuff, with 3 also standing for any unreadable reply.
     */
    public interface quIsSuffJieKou {
        void quIsPaySuff(int status, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }
}
