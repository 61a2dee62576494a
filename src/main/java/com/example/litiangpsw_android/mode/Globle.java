/*
 * Keeps the signed-in tracking user as JSON in private preferences and sends each operation to the
 * GPS SOAP service. A mode method builds a field map and calls post, which starts a thread. call
 * stamps the map, encrypts it with the device id, wraps it in Base64, posts the SOAP request and
 * decrypts the answer. post then turns any answer into a JSON object with retun_code and retun_msg
 * and calls the Reply. Helpers open the remote-command and web screens and look up addresses with
 * Baidu's GeoCoder.
 */
package com.example.litiangpsw_android.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ArrayAdapter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.CarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.ui.Activity_DuanYouDuanDian;
import com.example.litiangpsw_android.ui.Activity_WebView;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.linphone.beans.SpinnerExt;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The vehicle-tracking part's transport and its stored user. Every operation goes to
 * {@code <lt.api.base>/soap/GPS} (the same setting as org.linphone.mode.Globle), its fields sent
 * as the other modes send them: Base64 of {"username":…,"data":AES(fields, device id)}.
 */
public class Globle {
    /**
     * The SOAP namespace, also the prefix of each action name sent.
     */
    private static final String NAMESPACE = "http://gps-service.example/";
    private static final String USER_PREFS = "gpsw_user";

    /** The signed-in tracking user, or null. */
    public static UserBean getUser(Context context) {
        // A missing entry reads as the empty string, which means nobody is signed in.
        String json = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("user", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, UserBean.class);
    }

    /** Stores the signed-in user; null signs out. */
    public static void setUserInfo(Context context, UserBean user) {
        // commit writes before returning, so the caller waits for the disk. Signing out stores the
        // empty string rather than removing the entry, which getUser reads as null.
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("user", user == null ? "" : new Gson().toJson(user)).commit();
    }

    /** The remote commands a car's device takes. */
    public static ArrayAdapter<SpinnerExt> getdyddtype(Context context) {
        ArrayList<SpinnerExt> list = new ArrayList<>();
        list.add(new SpinnerExt("断油断电", "断油断电"));
        list.add(new SpinnerExt("恢复油电", "恢复油电"));
        ArrayAdapter<SpinnerExt> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** Opens the remote-command screen for the car, after reading the car's plate and phone. */
    public static void openDuanYouDuanDian(Activity activity, String carID, String machineNO, UserBean user) {
        // user must be non-null; its name and password go with the request. The answer arrives on
        // the worker thread, hence runOnUiThread.
        Car_Mode.getCarDataListener(activity, user.getUserName(), user.getPassword(), carID, new Car_Mode.ongetCarListener() {
            @Override
            public void getCarListener(boolean isOk, ArrayList<CarBean> list, String msg) {
                activity.runOnUiThread(() -> {
                    if (isOk && list != null && !list.isEmpty()) {
                        Intent intent = new Intent(activity, Activity_DuanYouDuanDian.class);
                        // The cast only chooses the Parcelable overload of putExtra; the object
                        // stays a CarBean and is written with its class name, so it comes back as
                        // one.
                        intent.putExtra(Activity_DuanYouDuanDian.CARDATAKEY, (BaseCarBean) list.get(0));
                        activity.startActivity(intent);
                    } else {
                        // Success with no car shows a fixed text; a failure shows the server's
                        // message.
                        LiTianUtil.showToast(activity, isOk ? "车辆数据异常" : msg, 0);
                    }
                });
            }

            @Override
            public void netWorkErr() {
                activity.runOnUiThread(() -> LiTianUtil.showToast(activity, activity.getString(R.string.networderror), 0));
            }

            @Override
            public void netConnectTimeOut() {
                activity.runOnUiThread(() -> LiTianUtil.showToast(activity, activity.getString(R.string.conntionout), 0));
            }
        });
    }

    /** Opens a web page of the part, telling it the user. */
    public static void openWebView(Context context, String url, UserBean user) {
        if (TextUtils.isEmpty(url)) {
            LiTianUtil.showToast(context, context.getString(R.string.dizhishixiao), 0);
            return;
        }
        Intent intent = new Intent(context, Activity_WebView.class);
        // teamID joins with ? or & depending on whether the url already has a query: page becomes
        // page?teamID=…, and page?a=1 becomes page?a=1&teamID=…. Uri.encode escapes the name,
        // turning a space into %20. user must be non-null.
        intent.putExtra(Activity_WebView.OPENURLKEY, url + (url.contains("?") ? "&" : "?") + "teamID=" + Uri.encode(user.getUserName()));
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The address of a car whose device reports plain GPS: looked up at its corrected point (pla, plo) when there is one. */
    public static void jwdJxAddr(Context context, String la, String lo, String pla, String plo, OnGetAddress listener) {
        // Both corrected values must be non-empty to be used; with pla 30.1 and plo empty, the
        // lookup uses la and lo.
        if (TextUtils.isEmpty(pla) || TextUtils.isEmpty(plo))
            jwdJxAddr_bd(context, la, lo, listener);
        else
            jwdJxAddr_bd(context, pla, plo, listener);
    }

    /** The address of a point in Baidu coordinates. */
    public static void jwdJxAddr_bd(Context context, String la, String lo, OnGetAddress listener) {
        // A new coder per lookup, destroyed after its one answer or on bad input.
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error gives false and an empty address. la and lo are
                // handed back as given, so a caller can match the answer to its request.
                boolean ok = result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
                listener.onGetAddress(ok, ok ? result.getAddress() : "", la, lo);
                coder.destroy();
            }
        });
        try {
            // LatLng takes latitude first. Null text throws NullPointerException and unparsable
            // text throws NumberFormatException. Both are caught, and the listener then hears at
            // once on this thread, while a real answer comes later from the SDK.
            coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(la), Double.parseDouble(lo))));
        } catch (NumberFormatException | NullPointerException e) {
            coder.destroy();
            listener.onGetAddress(false, "", la, lo);
        }
    }

    public interface OnGetAddress {
        void onGetAddress(boolean isOk, String address, String la, String lo);
    }

    /**
     * Calls the operation and returns the reply's text, decrypted with the device id when
     * {@code encrypted} (the order and key operations answer in plain text).
     */
    static String call(String op, String username, Map<String, String> fields, boolean encrypted)
            throws IOException, XmlPullParserException {
        // Adds a timespan field to the caller's map, so the map must be mutable. SS is the
        // millisecond field with at least two digits: 5 ms gives 05 and 123 ms gives 123, so the
        // stamp is 16 or 17 characters long.
        fields.put("timespan", new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()));
        // The same key encrypts the request and decrypts the answer.
        String key = PhoneUtils.getDeviceId(null);
        String data;
        try {
            data = AESUtils.encrypt(new JSONObject(fields).toString(), key);
        } catch (Exception e) {
            // Wrapped so that post reports an encryption failure as a network error.
            throw new IOException(e);
        }
        // String.valueOf turns a null username into the text null before it is quoted.
        String str = "{\"username\":" + JSONObject.quote(String.valueOf(username)) + ",\"data\":\"" + data + "\"}";
        SoapObject request = new SoapObject(NAMESPACE, op);
        request.addProperty("str", Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // Shares the API base setting and timeout with org.linphone.mode.Globle; the system
        // property wins over the default.
        String base = System.getProperty(org.linphone.mode.Globle.API_BASE_PROPERTY, org.linphone.mode.Globle.DEFAULT_API_BASE);
        new HttpTransportSE(base + "/soap/GPS", org.linphone.mode.Globle.TIMEOUT).call(NAMESPACE + op, envelope);
        // A body that is not a SoapObject throws ClassCastException, which post reports as a
        // network error.
        String info = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
        // ksoap2 renders an empty value as anyType{}; it is read as empty text.
        if ("anyType{}".equals(info))
            info = "";
        return encrypted ? AESUtils.decrypt(info, key) : info;
    }

    static void post(String op, String username, Map<String, String> fields, Reply reply) {
        post(op, username, fields, true, reply);
    }

    /**
     * Runs the call on its own thread and hands the reply, read as a JSON object, to the reply. A
     * plain answer (an order or a key, not encrypted) is handed on as the "data" of a success.
     */
    static void post(String op, String username, Map<String, String> fields, boolean encrypted, Reply reply) {
        // A new thread per call, with no pool; every Reply method runs on it.
        new Thread(() -> {
            String text;
            try {
                text = call(op, username, fields, encrypted);
            } catch (IOException | ClassCastException e) {
                reply.netWorkErr();
                return;
            } catch (XmlPullParserException e) {
                reply.netConnectTimeOut();
                return;
            }
            JsonObject json = null;
            try {
                JsonElement e = JsonParser.parseString(text);
                // An array or a lone value is not an object and leaves json null.
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                // not JSON: a plain answer, or a broken one
            }
            // Traced: a plain answer x1 becomes a success with data x1, and a plain object answer
            // becomes a success whose data is that object. An encrypted answer without retun_code,
            // or any empty answer, becomes code 400 with a retry message. An answer with
            // retun_code passes unchanged.
            if ((json == null || !json.has("retun_code")) && !encrypted && !text.isEmpty()) {
                JsonObject wrap = new JsonObject();
                wrap.addProperty("retun_code", "500");
                wrap.addProperty("retun_msg", "");
                wrap.add("data", json != null ? json : new JsonPrimitive(text));
                json = wrap;
            } else if (json == null || !json.has("retun_code")) {
                json = new JsonObject();
                json.addProperty("retun_code", "400");
                json.addProperty("retun_msg", text.isEmpty() ? "数据出错，请重试" : "数据解析失败，请重试");
            }
            // Only a retun_code whose text is 500 counts as success; a number 500 reads as 500
            // too, while 200 is a failure.
            reply.onReply(json, "500".equals(json.get("retun_code").getAsString()),
                    json.has("retun_msg") ? json.get("retun_msg").getAsString() : "");
        }).start();
    }

    /**
     * Each post calls at most one of these, on its worker thread.
     */
    interface Reply {
        void onReply(JsonObject json, boolean ok, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }
}
