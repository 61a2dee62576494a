/*
 * Every method here runs one remote operation of the EWM service through the same flow: it starts
 * a background thread, puts the local user's password, a time stamp and the call's own arguments
 * into a map, and wraps that map with the username as a single "str" property of a SOAP request.
 * Globle.getRemoteInfo sends the request, and AESUtils.decrypt turns the reply into JSON text,
 * using the device ID as its key argument. The reply's retun_code decides the outcome: 500 calls
 * listener.onSuccess, with data parsed by Gson where the method expects any, and every other code
 * calls listener.onError with retun_msg. No state is shared between calls, so callers may start
 * several at once and receive their callbacks in any order.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.qr.QrBlacklistBean;
import org.linphone.beans.qr.QrCallLogBean;
import org.linphone.beans.qr.QrDlBean;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.beans.qr.QrMainBean;
import org.linphone.beans.qr.QrSearchBean;
import org.linphone.beans.qr.QrSelectBean;
import org.linphone.beans.qr.QrSellBean;
import org.linphone.beans.qr.QrTotalBean;
import org.linphone.beans.qr.QrTotalInfoBean;
import org.linphone.beans.qr.QrWsjBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Only static methods and no fields. Because of that, calls share nothing here and each one reads
 * the current local user again from Globle_Mode when its thread runs, not when it is called.
 */
public class Globle_Ewm {


    /**
     * 二维码主页信息
     */
    public static void ewm_home(final Context context, final NormalDataCallbackListener<QrMainBean> listener) {
        // A new thread per call, with no executor, queue or way to cancel: the method returns at
        // once, and the listener is later called on this worker thread, so a listener that touches
        // views has to post that work to the main thread itself.
        new Thread(new Runnable() {
            // All of the request building and response handling happens inside run, so the
            // caller's thread never blocks on the network.
            @Override
            public void run() {
                // A raw HashMap, so any value type can go in, and the order of keys carries no
                // meaning. The pwd and timespan entries are added by every method in this class
                // before its own arguments.
                Map map = new HashMap();
                // getLocalUser is looked up here and again when the "str" property is built. This
                // line and the next few sit outside the try, so an exception thrown while building
                // the request is not turned into an onError call.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                // A fresh time stamp is taken on each call, so two identical requests still carry
                // different payloads.
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The operation name given here is also passed to getRemoteInfo below; the two
                // strings have to stay equal when an operation is renamed or copied.
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_home");
                // The whole map travels as one JSON string under the single property "str". The
                // username is passed to getJson separately and is not put into the map itself.
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    // The raw reply from getRemoteInfo goes straight to decrypt, with the device
                    // ID as the key argument; the decrypted text is what the rest of this block
                    // parses as JSON.
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_home")
                            , PhoneUtils.getDeviceId(context));
                    // Decrypted text that is not a JSON object makes this constructor throw
                    // JSONException, which reaches the catch block below and ends as the generic
                    // onError message.
                    JSONObject jsonObject = new JSONObject(jiemi);
                    // Android's JSONObject.getString also accepts a numeric value and returns it
                    // as text, so a retun_code sent as 500 or as "500" both arrive here as "500".
                    // A missing key throws JSONException instead.
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    // Only 500 counts as success. Example: "500" parses to 500 and takes the
                    // success branch; "0" parses to 0 and the server's retun_msg goes to onError;
                    // "ok" makes parseInt throw NumberFormatException, which the catch block
                    // reports with the generic message.
                    if (Integer.parseInt(retun_code) == 500) {
                        // data is read as text even when the server sends a nested object;
                        // getString then returns that object's JSON text, which Gson parses a
                        // second time into the bean.
                        String data = jsonObject.getString("data");
                        QrMainBean bean = new Gson().fromJson(data, QrMainBean.class);
                        // The server's retun_msg travels with the bean, so the caller can show the
                        // same message in both branches.
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    // The caller only sees this fixed text (data error, please retry); the
                    // exception itself goes to the stack trace and nowhere else.
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取我的二维码信息
     */
    public static void ewm_lst_my(final Context context, final NormalDataCallbackListener<List<QrInfoBean>> listener) {
        // Same flow as ewm_home with no extra arguments; only the operation name and the result
        // type differ.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_lst_my");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_lst_my")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    // Integer.valueOf returns an Integer that is unboxed for the == test against
                    // 500, so the result matches parseInt. A non-numeric code throws
                    // NumberFormatException into the catch block.
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // An anonymous TypeToken subclass keeps the element type List<QrInfoBean>
                        // at run time; passing List.class instead would leave Gson to build
                        // untyped maps as elements.
                        List<QrInfoBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrInfoBean>>() {
                                }.getType());
                        // An empty JSON array in data arrives as an empty list and still counts as
                        // success.
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 二维码绑定接口
     */
    public static void ewm_bind(final Context context, final String id, final String mobile,final String cph, final NormalDataCallbackListener<List<QrInfoBean>> listener) {
        // Binding sends three caller values along with the usual credentials and returns no data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id, mobile and cph are stored as given; HashMap accepts nulls, and how a null is
                // written out is decided by getJson.
                map.put("id", id);
                map.put("mobile", mobile);
                map.put("cph", cph);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_bind");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_bind")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // The success callback always carries null here, even though the
                        // listener's type names a list, so callers must not read the data argument
                        // after a bind.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 查询二维码信息
     */
    public static void ewm_lst_cx(final Context context, final String lx, final String zt, final String num,final String chren, final String sj, final String fybh, final NormalDataCallbackListener<QrSellBean> listener) {
        // Query with six filter values. The caller fills them; this method neither checks nor
        // defaults any of them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The six filters go into the map under the same names as the parameters, which
                // are also the field names the server receives.
                map.put("lx", lx);
                map.put("zt", zt);
                map.put("num", num);
                map.put("chren", chren);
                map.put("sj", sj);
                map.put("fybh", fybh);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_lst_cx");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_lst_cx")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // The whole data object becomes one QrSellBean, unlike the list-returning
                        // methods that use a TypeToken.
                        QrSellBean bean = new Gson().fromJson(data, QrSellBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 查询统计信息
     */
    public static void ewm_lst_tj(final Context context, final String date, final NormalDataCallbackListener<QrTotalInfoBean> listener){
        // Statistics for the single date the caller gives; the date string is sent unchanged, in
        // whatever format the caller uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // date is the only argument beyond the credentials.
                map.put("date", date);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_lst_tj");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_lst_tj")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // data parsed into QrTotalInfoBean; a missing data key throws
                        // JSONException and is reported as the generic error.
                        QrTotalInfoBean bean = new Gson().fromJson(data, QrTotalInfoBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends zdj and chryj to the ewm_tyjg operation and reports only success or failure, passing
     * null as data on success.
     */
    public static void ewm_tyjg(final Context context, final String zdj, final String chryj, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Both values are sent as the caller's strings; no numeric check or conversion
                // happens on this side.
                map.put("zdj", zdj);
                map.put("chryj", chryj);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_tyjg");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_tyjg")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // No data is read from the reply, so a reply without a data key still
                        // succeeds as long as the code is 500.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends chren and id to the ewm_gh operation; the reply's code and message are the only things
     * read.
     */
    public static void ewm_gh(final Context context, final String chren, final String id, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // chren and id keep the same key names as the parameters; ewm_gh_2 sends chren
                // too, but with three bh values in place of id.
                map.put("chren", chren);
                map.put("id", id);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_gh");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_gh")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success, as in the other operations that return no result.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same shape as ewm_gh, but the target is given by bh, bh1 and bh2 instead of id; all four
     * strings are sent as given.
     */
    public static void ewm_gh_2(final Context context, final String chren, final String bh,final String bh1,final String bh2, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("chren", chren);
                map.put("bh", bh);
                // bh1 and bh2 sit beside bh under their own keys; nothing here checks that they
                // differ or are set.
                map.put("bh1",bh1);
                map.put("bh2",bh2);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_gh_2");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_gh_2")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Seventeen positional strings besides context and listener: id, year, then five pairs
     * sdxsj1/sdejfc1 to sdxsj5/sdejfc5, then yf1 to yf5. Every parameter has the same type, so the
     * compiler will not catch swapped arguments; callers must keep this exact order.
     */
    public static void ewm_zdj(final Context context, final String id, final String year, final String sdxsj1, final String sdejfc1,final String sdxsj2, final String sdejfc2,final String sdxsj3, final String sdejfc3, final String sdxsj4,final String sdejfc4, final String sdxsj5,final String sdejfc5,final String yf1,final String yf2,final String yf3,final String yf4,final String yf5, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Each argument is stored under its own parameter name, so the key for a value
                // follows its position in the signature.
                map.put("id",id);
                map.put("year",year);
                // The pairs are written pair by pair (sdxsj then sdejfc for each index), but a
                // HashMap keeps no order, so the order here has no effect on the request.
                map.put("sdxsj1",sdxsj1);
                map.put("sdejfc1",sdejfc1);
                map.put("sdxsj2",sdxsj2);
                map.put("sdejfc2",sdejfc2);
                map.put("sdxsj3",sdxsj3);
                map.put("sdejfc3",sdejfc3);
                map.put("sdxsj4",sdxsj4);
                map.put("sdejfc4",sdejfc4);
                map.put("sdxsj5",sdxsj5);
                map.put("sdejfc5",sdejfc5);
                // The yf values are independent of the numbered pairs above; nothing links yf1 to
                // sdxsj1 on this side.
                map.put("yf1",yf1);
                map.put("yf2",yf2);
                map.put("yf3",yf3);
                map.put("yf4",yf4);
                map.put("yf5",yf5);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_zdj");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_zdj")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // Success reports null data; the caller learns only that the server
                        // accepted the values.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取二维码通话历史记录
     */
    public static void ewm_th_list(final Context context, final String fybh, final String num, final NormalDataCallbackListener<List<QrCallLogBean>> listener){
        // Call log list for fybh, with num passed through as given.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // fybh and num are both strings; any paging or count meaning of num is left to the
                // server.
                map.put("fybh", fybh);
                map.put("num",num);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_th_list");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_th_list")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // The list is built with a TypeToken, as in ewm_lst_my, so each element is
                        // a real QrCallLogBean.
                        List<QrCallLogBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrCallLogBean>>() {
                                }.getType());
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取二维码黑名单
     */
    public static void ewm_hmd_list(final Context context, final NormalDataCallbackListener<List<QrBlacklistBean>> listener){
        // Blacklist fetch: only the credentials are sent and a list comes back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_hmd_list");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_hmd_list")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // An empty array yields an empty list; the success callback fires for it
                        // the same way as for a filled one.
                        List<QrBlacklistBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrBlacklistBean>>() {
                                }.getType());
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 添加二维码黑名单
     */
    public static void ewm_hmd_add(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        // Adds the entry named by id; ewm_hmd_del below sends the same single id field to a
        // different operation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id is the only extra key, so add and delete differ only in the operation name.
                map.put("id", id);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_hmd_add");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_hmd_add")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success; to see the new state the caller has to fetch the
                        // list again with ewm_hmd_list.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除二维码黑名单
     */
    public static void ewm_hmd_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        // Removes the entry named by id; the request is the same as ewm_hmd_add except for the
        // operation name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_hmd_del");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_hmd_del")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // As with adding, success carries no data.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 条件查询接口
     */
    public static void ewm_search(final Context context, final NormalDataCallbackListener<QrSelectBean> listener){
        // Fetches the data used to fill query conditions; no arguments beyond the credentials.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_search");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_search")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // The reply's data becomes one QrSelectBean.
                        QrSelectBean bean = new Gson().fromJson(data, QrSelectBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    // Unlike the other methods, this message adds the exception's text after a
                    // colon, so the user sees the exception class and its message.
                    listener.onError("获取数据异常，请重试:"+e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends id and year to ewm_year and reports success or failure only.
     */
    public static void ewm_year(final Context context, final String id, final String year, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Both values go out unchanged; year is text, not a number.
                map.put("id", id);
                map.put("year", year);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_year");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_year")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Query with seven filters. Note the parameter order: num comes fourth in the signature but is
     * put into the map last, which makes no difference to a HashMap.
     */
    public static void ewm_cw_yj(final Context context, final String chren, final String date1, final String date2, final String num, final String lx, final String yjjs, final String ejjs, final NormalDataCallbackListener<QrTotalBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("chren", chren);
                // date1 and date2 are sent as two separate strings; nothing here checks that date1
                // comes before date2.
                map.put("date1", date1);
                map.put("date2", date2);
                map.put("lx",lx);
                map.put("yjjs", yjjs);
                map.put("ejjs", ejjs);
                // num reaches the map after the other filters; the request is the same whatever
                // order the puts run in.
                map.put("num", num);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_cw_yj");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_cw_yj")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // ewm_cw_ej below fills the same QrTotalBean type from a different
                        // operation.
                        QrTotalBean bean = new Gson().fromJson(data, QrTotalBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A shorter form of ewm_cw_yj: only date1, date2 and num are sent, with no chren, lx, yjjs or
     * ejjs.
     */
    public static void ewm_cw_ej(final Context context, final String date1, final String date2, final String num, final NormalDataCallbackListener<QrTotalBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("date1", date1);
                map.put("date2", date2);
                // num goes out as given, like in ewm_cw_yj.
                map.put("num", num);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_cw_ej");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_cw_ej")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // The reply is read into the same QrTotalBean as ewm_cw_yj, so both
                        // screens can share one model.
                        QrTotalBean bean = new Gson().fromJson(data, QrTotalBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 查询接口
     */
    public static void ewm_search_gl(final Context context, final NormalDataCallbackListener<QrSearchBean> listener){
        // Fetches the query options for the ewm_search_gl operation; credentials only.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_search_gl");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_search_gl")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // data becomes one QrSearchBean.
                        QrSearchBean bean = new Gson().fromJson(data, QrSearchBean.class);
                        listener.onSuccess(retun_msg, bean);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a single id to ewm_ejjs; result is success or failure only.
     */
    public static void ewm_ejjs(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id is the only extra key.
                map.put("id", id);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_ejjs");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_ejjs")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分页获取列表，每页20条
     */
    public static void ewm_dl_lst(final Context context, final String name, final String sj, final String pageNum , final NormalDataCallbackListener<List<QrDlBean>> listener){
        // The caller chooses the page with pageNum while the page size is fixed inside the method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("name", name);
                map.put("sj", sj);
                // pageNum is passed through as a string; whether pages count from 0 or 1 is set by
                // the server, and nothing here checks the value.
                map.put("pageNum",pageNum);
                // The size is the literal text "20", not a number; changing the page size for
                // every caller means editing this one value.
                map.put("pageSize","20");
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_dl_lst");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_dl_lst")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        List<QrDlBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrDlBean>>() {
                                }.getType());
                        // A page with fewer than 20 entries, or an empty list, is delivered the
                        // same way; the caller decides from its size when to stop asking for more
                        // pages.
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates an entry from seven strings, sjhm, realname, la, lo, address, dw and bz; ewm_upd_dl
     * takes the same seven plus a leading id.
     */
    public static void ewm_add_dl(final Context context, final String sjhm, final String realname, final String la, final String lo, final String address, final String dw, final String bz, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sjhm", sjhm);
                map.put("realname", realname);
                // la and lo are sent as the caller's strings; they are not parsed or range-checked
                // here.
                map.put("la", la);
                map.put("lo", lo);
                map.put("address", address);
                map.put("dw", dw);
                map.put("bz", bz);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_add_dl");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_add_dl")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // Success reports null data, so no id of the new entry comes back to the
                        // caller.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Update form of ewm_add_dl: the same seven fields plus id, which comes first in the
     * signature.
     */
    public static void ewm_upd_dl(final Context context, final String id,final String sjhm, final String realname, final String la, final String lo, final String address, final String dw, final String bz, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id is the only key not sent by ewm_add_dl.
                map.put("id", id);
                map.put("sjhm", sjhm);
                map.put("realname", realname);
                map.put("la", la);
                map.put("lo", lo);
                map.put("address", address);
                map.put("dw", dw);
                map.put("bz", bz);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_upd_dl");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_upd_dl")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lists entries for the given chren, parsed into QrInfoBean as in ewm_lst_my but from a
     * different operation.
     */
    public static void ewm_lst_dl(final Context context,final String chren, final NormalDataCallbackListener<List<QrInfoBean>> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("chren", chren);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_lst_dl");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_lst_dl")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // List parse with a TypeToken, as in the other list-returning calls.
                        List<QrInfoBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrInfoBean>>() {
                                }.getType());
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches entries for a single id; the result is typed as a list even though only one id is
     * sent.
     */
    public static void ewm_dl(final Context context,final String id, final NormalDataCallbackListener<List<QrDlBean>> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_dl");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_dl")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        String data = jsonObject.getString("data");
                        // An empty array means no match and still reaches onSuccess with an empty
                        // list.
                        List<QrDlBean> list = new Gson().fromJson(data,
                                new TypeToken<List<QrDlBean>>() {
                                }.getType());
                        listener.onSuccess(retun_msg, list);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 上传图片
     */
    public static void dl_photo_upload(final Context context, final String id, final String tag, final ArrayList<String> image, final NormalDataCallbackListener<String> listener){
        // Upload for the entry named by id, with tag sent beside it. Unlike most methods, this one
        // checks for an empty reply and lists its caught exception types instead of catching
        // Exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                map.put("tag", tag);
                // The list of images is handed to Globle_Mode.getImgString, and its single result
                // is stored under image; the map holds no list.
                map.put("image", Globle_Mode.getImgString(context, image));
                SoapObject obj = new SoapObject("http://soapservice.example/", "dl_photo_upload");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "dl_photo_upload")
                            , PhoneUtils.getDeviceId(context));
                    // TextUtils.isEmpty is true for null and for "", so an empty or null decrypt
                    // result gets its own message instead of reaching the JSON parser.
                    if (TextUtils.isEmpty(jiemi)) {
                        listener.onError("数据出错，请重试");
                    } else {
                        JSONObject jsonObject = new JSONObject(jiemi);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if ((Integer.valueOf(retun_code)) == 500) {
                            // Here the fixed text (upload succeeded) goes in the message slot and
                            // the server's retun_msg is passed as the String data, the reverse of
                            // the other methods.
                            listener.onSuccess("上传成功", retun_msg);
                        } else {
                            listener.onError(retun_msg);
                        }

                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException | NumberFormatException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads a QrWsjBean for the given chren, with the same empty-reply check and narrow exception
     * types as dl_photo_upload.
     */
    public static void ewm_wjs_lst(final Context context,final String chren, final NormalDataCallbackListener<QrWsjBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("chren", chren);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_wjs_lst");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_wjs_lst")
                            , PhoneUtils.getDeviceId(context));
                    // null or "" from decrypt gets its own message (data error) before any
                    // parsing.
                    if (TextUtils.isEmpty(jiemi)) {
                        listener.onError("数据出错，请重试");
                    } else {
                        JSONObject jsonObject = new JSONObject(jiemi);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if ((Integer.valueOf(retun_code)) == 500) {
                            String data = jsonObject.getString("data");
                            // Gson parsing happens here, so a JsonParseException can be thrown,
                            // which is why the catch below lists it, unlike dl_photo_upload.
                            QrWsjBean bean = new Gson().fromJson(data,
                                    QrWsjBean.class);
                            listener.onSuccess(retun_msg, bean);
                        } else {
                            listener.onError(retun_msg);
                        }

                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException | NumberFormatException | JsonParseException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends chren to ewm_yjjs and reports success or failure only, with the broad Exception catch
     * used by most methods here.
     */
    public static void ewm_yjjs(final Context context,final String chren, final NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // chren is the only extra key.
                map.put("chren", chren);
                SoapObject obj = new SoapObject("http://soapservice.example/", "ewm_yjjs");
                obj.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));

                try {
                    String jiemi = AESUtils.decrypt(Globle.getRemoteInfo(obj, ApiMode.EWM, "ewm_yjjs")
                            , PhoneUtils.getDeviceId(context));
                    JSONObject jsonObject = new JSONObject(jiemi);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if ((Integer.valueOf(retun_code)) == 500) {
                        // null data on success.
                        listener.onSuccess(retun_msg, null);
                    } else {
                        listener.onError(retun_msg);
                    }

                } catch (Exception e) {
                    // Same generic text as most methods; only the stack trace tells failures
                    // apart.
                    listener.onError("获取数据异常，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
