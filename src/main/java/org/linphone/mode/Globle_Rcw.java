/*
 * Wraps the operations of a remote recruitment SOAP service in static methods that each run one
 * blocking request on a new background thread and report through a NormalDataCallbackListener.
 * Every method puts the local user's password and a timespan into a parameter map, adds its own
 * fields, and hands the map with the username to Globle_Mode.getJson to fill one "str" property.
 * It sends that with Globle.getRemoteInfo under ApiMode.RCW, decrypts the reply with AESUtils
 * using the device id, and reads retun_code, retun_msg and data from the JSON. A retun_code of 500
 * is the only success path, and every callback runs on the worker thread.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.rcw.ProvinceBean;
import org.linphone.beans.rcw.RcwBmBean;
import org.linphone.beans.rcw.RcwCheckBean;
import org.linphone.beans.rcw.RcwEmployBean;
import org.linphone.beans.rcw.RcwFindBean;
import org.linphone.beans.rcw.RcwHomeBean;
import org.linphone.beans.rcw.RcwHomeBean2;
import org.linphone.beans.rcw.RcwKlgBean;
import org.linphone.beans.rcw.RcwQyInfoBean;
import org.linphone.beans.rcw.RcwQyxxConfigBean;
import org.linphone.beans.rcw.RcwQzzBean;
import org.linphone.beans.rcw.RcwQzzConfigBean;
import org.linphone.beans.rcw.RcwTdBean;
import org.linphone.beans.rcw.RcwYpBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The class keeps no fields besides two constants and no state between calls. Each request method
 * returns as soon as its thread is started, so the caller learns the outcome only through the
 * listener. That listener is invoked on the worker thread, so any code that touches views must
 * switch to the main thread itself.
 */
public class Globle_Rcw {

    /**
     * One of the two category texts that the lx, qyly and qzly parameters further down are
     * documented to accept. Passing this constant sends its characters unchanged inside the
     * parameter map, so it must match the server's expected text exactly.
     */
    public static final String LX_EMPLOY = "找工作";// 找工作
    /**
     * The second documented category text for lx, qyly and qzly. Like LX_EMPLOY, it goes to the
     * server as written, with no encoding applied.
     */
    public static final String LX_FIND = "找人才";// 找人才

    /*
     * 找工作首页
     * @param context
     * @param pindex    分页
     * @param where 检索
     * @param listener
     */
    public static void zpzx_sy(final Context context, final String pindex, final String where, final NormalDataCallbackListener<RcwHomeBean> listener) {
        // A new Thread is created on every call, with no pool and no cancellation. If the caller
        // pages quickly (pindex 1, then 2, then 3), the callbacks can arrive in any order. The
        // result carries no page number, so the caller has to remember which request a callback
        // answers. The thread also holds the Context until the request finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The raw Map is filled with pwd and timespan first, as in every method here.
                // Globle_Mode.getLocalUser is called again below for the username, so the local
                // user record is read twice per request.
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("pindex", pindex);
                // Here the filter goes in exactly as the caller passed it. klg_sy and the list
                // methods Base64-encode theirs instead, so the server receives the two home-page
                // filters in different forms.
                param.put("where", where);

                // The second constructor argument is the remote method name. It has to stay
                // identical to the name given to Globle.getRemoteInfo below, and the two must be
                // edited together.
                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_sy");
                // Every parameter, credentials included, travels inside this single "str" property
                // as produced by Globle_Mode.getJson. The request carries no other SOAP
                // properties, so any new field must be added to the map rather than to the
                // SoapObject.
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This call blocks the worker thread for the whole network round trip. An
                    // IOException or XmlPullParserException raised inside it is caught by the
                    // matching catch clause at the end of the method.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_sy");
                    // The raw reply is passed to AESUtils.decrypt with the device id as the second
                    // argument. The decrypted text must be a JSON object for the next steps to
                    // succeed.
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    // TextUtils.isEmpty is true for both null and "". A decrypt that yields
                    // nothing therefore leads to the generic "数据出错，请重试" error, not to the
                    // parse-error message.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        // The key names are spelled exactly as the server sends them, retun_code
                        // and retun_msg. If either key is missing, getString throws JSONException,
                        // which ends in the parse-failure message.
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        // The code arrives as text and is converted here. Integer.valueOf returns
                        // an Integer that is unboxed for the comparison with the int 500, so this
                        // is a value check with no Integer-cache concerns. The text "500" takes
                        // the success branch, while "200" or "501" goes to onError with the
                        // server's message.
                        if (Integer.valueOf(retun_code) == 500) {
                            // data is read with getString even though it may be a nested object.
                            // org.json returns the JSON text of a non-string value here, so Gson
                            // receives a parsable document either way.
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // Gson maps JSON fields onto RcwHomeBean by field name. Extra JSON
                            // fields are ignored, and fields absent from the JSON keep their Java
                            // default values.
                            RcwHomeBean dataBean = gson.fromJson(dataJson, RcwHomeBean.class);
                            // On success the listener receives the server's retun_msg together
                            // with the mapped bean.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            // A non-500 code is not treated as an exception. The server's own
                            // message is forwarded to the listener as the error text.
                            listener.onError(retun_msg);
                        }
                    } else {
                        // This branch is reached only when decryption produced null or an empty
                        // string.
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 找人才首页
     * @param context
     * @param pindex
     * @param where 检索
     * @param listener
     */
    public static void klg_sy(final Context context, final String pindex, final String where, final NormalDataCallbackListener<RcwHomeBean2> listener) {
        // Same request, decrypt and status flow as zpzx_sy, but it calls the remote method klg_sy
        // and maps data to RcwHomeBean2. Its filter is also Base64-encoded, unlike in zpzx_sy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("pindex", pindex);
                // where is Base64-encoded with Base64.DEFAULT, which appends a newline and wraps
                // long output. For example, "abc" is bytes 0x61 0x62 0x63 and becomes "YWJj" plus
                // a newline, and input over 57 bytes is split into 76-character lines. getBytes
                // uses the platform charset, which is UTF-8 on Android, so each Chinese character
                // contributes three bytes. A null where throws here, before the try block, so the
                // listener gets no callback.
                param.put("where", Base64.encodeToString(where.getBytes(), Base64.DEFAULT));

                // The remote method name klg_sy is repeated in getRemoteInfo below, and both must
                // stay in step.
                SoapObject request = new SoapObject("http://soap-service.example/", "klg_sy");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "klg_sy");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));

                    if (!TextUtils.isEmpty(data)) {

                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        // Success again means a retun_code of exactly 500. Every other code goes
                        // to onError with retun_msg.
                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The bean type differs from zpzx_sy's, so the two home pages cannot
                            // share a parsing path without a change here.
                            RcwHomeBean2 dataBean = gson.fromJson(dataJson, RcwHomeBean2.class);
                            // retun_msg rather than the full payload is passed as the message, as
                            // in zpzx_sy.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 招聘信息
     *
     * @param context
     * @param id        招聘信息ID
     * @param listener
     */
    public static void zpzx_info(final Context context, final String id, final NormalDataCallbackListener<RcwEmployBean> listener) {
        // Fetches a single job posting by its id through the remote method zpzx_info. It yields an
        // RcwEmployBean, the same type zpzx_ck returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent exactly as given, with no Base64 and no validation. A null or
                // empty id still produces a request, and the server's retun_code decides the
                // outcome.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_info");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // The name passed here must equal the SoapObject method name built above.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_info");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        // Only a 500 code leads to a parsed bean. Any other code leaves the
                        // listener with just the server message.
                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The detail JSON is mapped straight into one RcwEmployBean, not into
                            // a list.
                            RcwEmployBean dataBean = gson.fromJson(dataJson, RcwEmployBean.class);
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 找工作查看详情
    public static void zpzx_ck(final Context context, final String id, final NormalDataCallbackListener<RcwEmployBean> listener) {
        // Same request shape and result type as zpzx_info. The only difference is the remote
        // method zpzx_ck, so the server decides what distinguishes a view from a plain info fetch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent untouched, as in zpzx_info.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_ck");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Changing the remote method name means editing both this call and the
                    // SoapObject above it.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_ck");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));

                    if (!TextUtils.isEmpty(data)) {

                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The bean type is shared with zpzx_info and the two list calls that
                            // return employment postings.
                            RcwEmployBean dataBean = gson.fromJson(dataJson, RcwEmployBean.class);
                            // The message argument is retun_msg here, unlike in the list methods,
                            // which pass the whole payload.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 招聘列表
     *
     * @param context
     * @param pindex
     * @param where
     * @param name
     * @param listener
     */
    public static void zpzx_lst(final Context context, final String pindex, final String where, final
    String name, final NormalDataCallbackListener<List<RcwEmployBean>> listener) {
        // A paged, filtered list of job postings. The page index and name go in as plain strings,
        // while the filter is Base64-encoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("pindex", pindex);
                // This uses the same Base64.DEFAULT encoding as klg_sy, including the trailing
                // newline, and where must be non-null. The name on the next line is sent without
                // encoding.
                param.put("where", Base64.encodeToString(where.getBytes(), Base64.DEFAULT));
                param.put("name", name);

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This is the blocking network call for the remote method zpzx_lst.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));

                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the List<RcwEmployBean>
                            // element type at runtime. With a plain List.class, Gson would build
                            // generic map objects instead of beans. A data value of "[]" yields an
                            // empty list, which still counts as success.
                            List<RcwEmployBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwEmployBean>>() {
                            }.getType());
                            // Here the first argument is the whole decrypted response text, not
                            // retun_msg. The message the listener receives therefore holds the
                            // JSON containing retun_code, retun_msg and data. klg_lst, qzz_lst,
                            // check, config_qyxx and config_qzz do the same.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 院校招聘信息（找人才）
     * @param context
     * @param pindex
     * @param where
     * @param name
     * @param listener
     */
    public static void klg_lst(final Context context, final String pindex, final String where, final
    String name, final NormalDataCallbackListener<List<RcwKlgBean>> listener) {
        // A paged, filtered list of college recruitment entries. The parameter handling matches
        // zpzx_lst, but it calls the remote method klg_lst and returns RcwKlgBean items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("pindex", pindex);
                // The filter is Base64-encoded with DEFAULT flags, and a null where throws before
                // any callback can happen.
                param.put("where", Base64.encodeToString(where.getBytes(), Base64.DEFAULT));
                // name travels unencoded alongside the encoded filter.
                param.put("name", name);

                SoapObject request = new SoapObject("http://soap-service.example/", "klg_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "klg_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));

                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken carries the RcwKlgBean element type so that Gson
                            // builds typed beans rather than maps.
                            List<RcwKlgBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwKlgBean>>() {
                            }.getType());
                            // The full decrypted payload is passed as the message, not retun_msg.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 院校招聘发布
     * @param context
     * @param map
     * @param listener
     */
    public static void klg_add(final Context context, final Map<String, String> map, final
    NormalDataCallbackListener<Object> listener) {
        // Publishes a college recruitment entry from a caller-built field map. No bean comes back,
        // and success is reported with a null result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's own map is modified here, on the worker thread, after this method
                // has already returned. If the map already holds a pwd or timespan key, those
                // values are overwritten. The caller should not change the map while the request
                // is running.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                // Every form field comes from the caller's map. This method adds only the two
                // credential entries.
                SoapObject request = new SoapObject("http://soap-service.example/", "klg_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "klg_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        // A 500 code here carries no data to parse, so the data key is never read.
                        if (Integer.valueOf(retun_code) == 500) {
                            // The bean argument is null on success, so listeners for this call
                            // must not dereference it.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 院校招聘发布
     *
     * @param context
     * @param map
     * @param listener
     */
    public static void klg_add_2(final Context context, final Map<String, String> map, final NormalDataCallbackListener<Object>
            listener) {
        // Same flow as klg_add, including the in-place change of the caller's map. Only the remote
        // method name differs, klg_add_2, which selects a different server operation for the same
        // kind of field map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These keys are written into the caller's map from the background thread, with
                // the same overwrite rule as klg_add.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                // The remote method name klg_add_2 appears again in getRemoteInfo below, and both
                // must be kept equal.
                SoapObject request = new SoapObject("http://soap-service.example/", "klg_add_2");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "klg_add_2");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success reports retun_msg with a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 院校招聘修改信息
     * @param context
     * @param map
     * @param listener
     */
    public static void klg_upd(final Context context, final Map<String, String> map, final NormalDataCallbackListener<Object>
            listener) {
        // Sends an update for a college recruitment entry. The record to change is identified only
        // by whatever keys the caller placed in the map, because this method adds nothing but
        // credentials.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's map gains or overwrites pwd and timespan, and this happens on the
                // worker thread.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                // The update goes through the remote method klg_upd, which must match the name
                // passed to getRemoteInfo.
                SoapObject request = new SoapObject("http://soap-service.example/", "klg_upd");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "klg_upd");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // The listener is given retun_msg and a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 企业招聘列表
     * @param context
     * @param pindex    页码
     * @param where 检索
     * @param name  类型
     * @param listener
     */
    public static void qzz_lst(final Context context, final String pindex, final String where, final
    String name, final NormalDataCallbackListener<List<RcwFindBean>> listener) {
        // A paged, filtered list of job-seeker entries from the remote method qzz_lst, returned as
        // RcwFindBean items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("pindex", pindex);
                // The filter uses the same Base64.DEFAULT encoding as the other list methods.
                // where must not be null, and name goes in unencoded.
                param.put("where", Base64.encodeToString(where.getBytes(), Base64.DEFAULT));
                param.put("name", name);

                SoapObject request = new SoapObject("http://soap-service.example/", "qzz_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // The call blocks this worker thread until the server replies or an exception
                    // is raised.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qzz_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken fixes the element type to RcwFindBean for Gson.
                            List<RcwFindBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwFindBean>>() {
                            }.getType());
                            // The whole decrypted JSON text is passed as the message, rather than
                            // retun_msg.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 检测是否拥有招聘权限
     * @param context
     * @param listener
     */
    public static void check(final Context context, final NormalDataCallbackListener<RcwCheckBean> listener) {
        // Asks the server whether the current user may recruit. It sends only the credentials, so
        // the answer depends entirely on the identity that Globle_Mode.getJson packs from the
        // stored user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "check");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method check.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "check");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The permission details are mapped into one RcwCheckBean. The shown
                            // code does not decide anything from them; that is left to the
                            // listener.
                            RcwCheckBean dataBean = gson.fromJson(dataJson, RcwCheckBean.class);
                            // The message argument is the full decrypted JSON text, so the
                            // listener can also read the raw fields if it needs them.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取发布企业可选参数
     *
     * @param context
     * @param listener
     */
    public static void config_qyxx(final Context context, final NormalDataCallbackListener<RcwQyxxConfigBean> listener) {
        // Loads the option lists offered when publishing enterprise information. It sends only the
        // credentials and returns an RcwQyxxConfigBean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // There is no blank line before this call, but the request follows the same single
                // "str" property layout as every other method here.
                SoapObject request = new SoapObject("http://soap-service.example/", "config_qyxx");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "config_qyxx");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // Gson maps the configuration object directly into one bean.
                            RcwQyxxConfigBean dataBean = gson.fromJson(dataJson, RcwQyxxConfigBean.class);
                            // The listener receives the whole decrypted payload as its message, as
                            // in config_qzz.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取发布求职者可选参数
     *
     * @param context
     * @param listener
     */
    public static void config_qzz(final Context context, final NormalDataCallbackListener<RcwQzzConfigBean> listener) {
        // Loads the option lists offered when publishing a job seeker's details. It sends only the
        // credentials and returns an RcwQzzConfigBean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "config_qzz");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // The remote method name config_qzz must match the one used in the SoapObject
                    // above.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "config_qzz");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // Any field the server adds that RcwQzzConfigBean does not declare is
                            // dropped without an error.
                            RcwQzzConfigBean dataBean = gson.fromJson(dataJson, RcwQzzConfigBean.class);
                            // The full decrypted text is the message argument, not retun_msg.
                            listener.onSuccess(data, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 发布 企业求职者
     * @param context
     * @param map   参数
     * @param listener
     */

    public static void qzz_add(final Context context, final Map<String, String> map, final
    NormalDataCallbackListener<Object> listener) {
        // Publishes a job-seeker record from the caller's map through the remote method qzz_add.
        // Success yields only a message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This writes pwd and timespan into the caller's map on the worker thread. Any
                // existing entries under those keys are replaced.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "qzz_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // This blocking call waits for the server's reply.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qzz_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // A null bean is passed on success, because nothing is parsed from
                            // data.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 招聘信息发布
     *
     * @param context
     * @param map
     * @param listener
     */
    public static void qyxx_add(final Context context, final Map<String, String> map, final
    NormalDataCallbackListener<Object> listener) {
        // Publishes a job posting from the caller's map through the remote method qyxx_add. It
        // modifies the map and reports results the same way as qzz_add.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map that was passed in is mutated in place here, after the call has returned
                // to the caller.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "qyxx_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qyxx_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Only retun_msg is delivered on success; the bean is null.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者工作经验添加
     *
     * @param context
     * @param sxdw
     * @param zw
     * @param dwhy
     * @param rzsj    日志开始时间
     * @param lcsj    离职时间
     * @param gznr    工作内容
     * @param listener
     */
    public static void gzjy_add(final Context context, final String sxdw, final String zw,final String dwhy,final
    String rzsj,final String lcsj,final String gznr,final NormalDataCallbackListener<Object> listener) {
        // Adds one work-experience entry. Unlike the map-taking publish methods, it builds a fresh
        // map from its six arguments, so nothing owned by the caller is modified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Each argument is stored under its server key without conversion or trimming. A
                // null argument is stored as a null map value.
                map.put("sxdw", sxdw);//隶属单位
                map.put("zw", zw);//职位
                map.put("dwhy", dwhy);//单位行业
                // The start and leave dates go to the server as the caller's strings. No date
                // formatting happens here, so the caller must supply a format the server accepts.
                map.put("rzsj", rzsj);//日志开始时间
                map.put("lcsj", lcsj);//离职时间
                // Once this line runs, the map holds eight entries: the two credentials and the
                // six experience fields.
                map.put("gznr", gznr);//工作内容

                SoapObject request = new SoapObject("http://soap-service.example/", "gzjy_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // Remote method gzjy_add; the name must match the SoapObject above.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "gzjy_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success reports the message with a null bean. The id of the new
                            // entry is not returned by this method.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者工作经验修改
     *
     * @param context
     * @param id        工作经验ID
     * @param sxdw
     * @param zw
     * @param dwhy
     * @param rzsj      日志开始时间
     * @param lcsj      离职时间
     * @param gznr      工作内容
     * @param listener
     */
    public static void gzjy_upd(final Context context, final String id, final String sxdw, final String zw,final String dwhy,final
    String rzsj, final String lcsj,final String gznr,final NormalDataCallbackListener<Object> listener) {
        // Updates an existing work-experience entry. It sends the same six fields as gzjy_add plus
        // the entry id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The id selects which entry the server changes, and it is sent unvalidated.
                map.put("id", id);//简历工作经历ID
                map.put("sxdw", sxdw);//隶属单位
                map.put("zw", zw);//职位
                map.put("dwhy", dwhy);//单位行业
                map.put("rzsj", rzsj);//日志开始时间
                map.put("lcsj", lcsj);//离职时间
                map.put("gznr", gznr);//工作内容

                SoapObject request = new SoapObject("http://soap-service.example/", "gzjy_upd");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // This blocking call uses the remote method gzjy_upd.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "gzjy_upd");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // No updated record is returned; the bean is null.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者工作经验删除
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void gzjy_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Deletes a work-experience entry by id. Only the credentials and the id are sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // Whether an unknown or repeated id is accepted is decided by the server's
                // retun_code, not here.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "gzjy_del");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "gzjy_del");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Deletion success carries only the server message.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者教育经历添加
     *
     * @param context
     * @param xl
     * @param zylb
     * @param bysj    毕业时间
     * @param xz      学制
     * @param xx      学校
     * @param listener
     */
    public static void jyjl_add(final Context context, final String xl, final String zylb, final String bysj,final String xz,final
    String xx,final NormalDataCallbackListener<Object> listener) {
        // Adds one education entry to the job seeker's record from five separate arguments. It
        // builds its own map, so no caller map is changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("xl", xl); // String 学历
                map.put("zylb", zylb); // String 专业类别
                // bysj is described as a DateTime but is sent as the caller's unaltered string, so
                // its format is the caller's responsibility.
                map.put("bysj", bysj);// DateTime 毕业时间
                map.put("xz", xz); // String 学制
                // At this point the map has seven entries: pwd, timespan and the five education
                // fields.
                map.put("xx", xx); // String 学校

                SoapObject request = new SoapObject("http://soap-service.example/", "jyjl_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // Remote method jyjl_add; the name must equal the SoapObject's.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "jyjl_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // On success the listener receives retun_msg and a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者教育经历修改
     *
     * @param context
     * @param id        教育经历Id
     * @param xl        String 学历
     * @param zylb      String 专业类别
     * @param bysj      DateTime    毕业时间
     * @param xz        String 学制
     * @param xx        String 学校
     * @param listener
     */
    public static void jyjl_upd(final Context context, final String id, final String xl, final String zylb, final String bysj,final String
            xz,final String xx,final NormalDataCallbackListener<Object> listener) {
        // Updates an education entry identified by id, sending the same five fields as jyjl_add.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent as a plain string next to the education fields, without any
                // check.
                map.put("id", id);
                map.put("xl", xl); // String 学历
                map.put("zylb", zylb); // String 专业类别
                map.put("bysj", bysj); // DateTime 毕业时间
                map.put("xz", xz); // String 学制
                map.put("xx", xx); // String 学校

                SoapObject request = new SoapObject("http://soap-service.example/", "jyjl_upd");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // This blocking call uses the remote method jyjl_upd.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "jyjl_upd");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success returns no record, only the message.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 求职者教育经历删除
    public static void jyjl_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Deletes an education entry by id, mirroring gzjy_del.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id goes in unencoded and unchecked.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "jyjl_del");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "jyjl_del");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // A null bean is delivered on success.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业工作获取简历(求职者信息)
     *
     * @param context
     * @param listener
     */
    public static void qzz_info(final Context context, final NormalDataCallbackListener<RcwQzzBean> listener) {
        // Fetches the current user's own résumé. It sends no id, so the server resolves the record
        // from the credentials alone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "qzz_info");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Remote method qzz_info, which blocks until the reply arrives.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qzz_info");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The whole résumé, including any nested lists the bean declares, is
                            // mapped into one RcwQzzBean.
                            RcwQzzBean dataBean = gson.fromJson(dataJson, RcwQzzBean.class);
                            // retun_msg is the message argument here.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业工作查看简历详情
     *
     * @param context
     * @param id        求职者ID
     * @param ypid
     * @param listener
     */
    public static void qzz_ck(final Context context, final String id, final String ypid, final
    NormalDataCallbackListener<RcwQzzBean> listener) {
        // Lets an enterprise view a specific job seeker's résumé. It returns the same RcwQzzBean
        // type as qzz_info.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // This is the job seeker's id, sent as given.
                param.put("id", id);
                // ypid is sent next to id without any transformation. An empty or null value is
                // not rejected on this side.
                param.put("ypid", ypid);

                SoapObject request = new SoapObject("http://soap-service.example/", "qzz_ck");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Remote method qzz_ck; this name and the SoapObject name must agree.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qzz_ck");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // Parsing matches qzz_info, so any change to RcwQzzBean affects both
                            // calls.
                            RcwQzzBean dataBean = gson.fromJson(dataJson, RcwQzzBean.class);
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者获取企业信息
     *
     * @param context
     * @param listener
     */
    public static void qyxx_info(final Context context, final NormalDataCallbackListener<RcwQyInfoBean> listener) {
        // Lets a job seeker fetch the enterprise information tied to the current account. Like
        // qzz_info, it sends only the credentials.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "qyxx_info");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method qyxx_info.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qyxx_info");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The reply is mapped into one RcwQyInfoBean.
                            RcwQyInfoBean dataBean = gson.fromJson(dataJson, RcwQyInfoBean.class);
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职者查看企业信息
     *
     * @param context
     * @param id        招聘信息ID
     * @param listener
     */
    public static void qyxx_ck(final Context context, final String id, final NormalDataCallbackListener<RcwQyInfoBean> listener) {
        // Lets a job seeker view an enterprise's details. The shown parameter description calls
        // its id a job-posting id rather than an enterprise id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent unencoded and unchecked.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "qyxx_ck");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Remote method qyxx_ck; keep this name in step with the SoapObject above.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qyxx_ck");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // It uses the same bean type as qyxx_info, so both views share one
                            // mapping.
                            RcwQyInfoBean dataBean = gson.fromJson(dataJson, RcwQyInfoBean.class);
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业部门列表
     *
     * @param context
     * @param listener
     */
    public static void qybm_lst(final Context context, final NormalDataCallbackListener<List<RcwBmBean>> listener) {
        // Lists the enterprise's departments. It sends only credentials, so the list belongs to
        // whichever account is stored locally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "qybm_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method qybm_lst.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qybm_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken keeps RcwBmBean as the element type. An empty JSON
                            // array gives an empty list on the success path.
                            List<RcwBmBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwBmBean>>() {
                            }.getType());
                            // Unlike the other list methods that take a filter, this passes
                            // retun_msg rather than the whole payload.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业添加部门
     *
     * @param context
     * @param bm
     * @param listener
     */
    public static void qybm_add(final Context context, final String bm, final NormalDataCallbackListener<Object> listener) {
        // Adds a department named by bm. It returns only a message on success.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The department name is sent as given, without encoding. A duplicate name is left
                // for the server to accept or reject through retun_code.
                param.put("bm", bm);

                SoapObject request = new SoapObject("http://soap-service.example/", "qybm_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method qybm_add.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qybm_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {

                            // A null bean is passed, so the new department's id is not available
                            // from this call.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业修改部门
     *
     * @param context
     * @param id
     * @param bm
     * @param listener
     */
    public static void qybm_upd(final Context context, final String id, final String bm, final NormalDataCallbackListener<Object>
            listener) {
        // Renames the department identified by id to bm.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // id selects the department, and bm on the next line carries its new name. Neither
                // value is checked here.
                param.put("id", id);
                param.put("bm", bm);

                SoapObject request = new SoapObject("http://soap-service.example/", "qybm_upd");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Remote method qybm_upd; this name must match the SoapObject's.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qybm_upd");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {

                            // On success only the message is returned.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业删除部门
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void qybm_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Deletes the department with the given id.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is the only field besides the credentials.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "qybm_del");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "qybm_del");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // The listener receives a null bean on success.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 添加招聘信息
     * @param context
     * @param map
     * @param listener
     */
    public static void zpzx_add(final Context context, final Map<String, String> map, final
    NormalDataCallbackListener<Object> listener) {
        // Adds a job posting from the caller's map through the remote method zpzx_add. The map is
        // modified in place, as in the other map-taking methods.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's map gains pwd and timespan on the worker thread, replacing any
                // existing values under those keys.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_add");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_add");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success yields the server message and a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 修改招聘信息
     * @param context
     * @param map
     * @param listener
     */
    public static void zpzx_upd(final Context context, final Map<String, String> map, final
    NormalDataCallbackListener<Object> listener) {
        // Updates a job posting using only the fields in the caller's map. Identifying the posting
        // depends on keys the caller supplies.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same in-place mutation of the caller's map as zpzx_add.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_upd");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // Remote method zpzx_upd, a blocking call.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_upd");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // No updated posting is returned, only the message.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业删除招聘信息
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void zpzx_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Deletes the enterprise's job posting with the given id.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent unencoded and unchecked.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_del");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_del");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Deletion success passes a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 城市列表
     *
     * @param context
     * @param listener
     */
    public static void citys(final Context context, final NormalDataCallbackListener<List<ProvinceBean>> listener) {
        // Loads the city list as a list of ProvinceBean entries. It is fetched fresh on every call
        // with no caching, so each call costs a full round trip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "citys");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method citys.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "citys");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken fixes the element type to ProvinceBean. Any nested
                            // lists inside each province are mapped according to the bean's
                            // declared fields.
                            List<ProvinceBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<ProvinceBean>>() {
                            }.getType());
                            // The message argument is retun_msg.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 我的招聘信息列表
     *
     * @param context
     * @param listener
     */
    public static void zpzx_my(final Context context, final NormalDataCallbackListener<List<RcwEmployBean>> listener) {
        // Lists the postings belonging to the current account. It sends only the credentials, has
        // no paging parameter, and returns the same bean type as zpzx_lst.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "zpzx_my");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // Remote method zpzx_my, which blocks this thread.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "zpzx_my");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken keeps the RcwEmployBean element type.
                            List<RcwEmployBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwEmployBean>>() {
                            }.getType());
                            // This passes retun_msg rather than the full payload, unlike zpzx_lst.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 企业应聘收藏列表
     * @param context
     * @param lx 【找工作:找工作】【找人才:找人才】
     * @param pindex  分页
     * @param listener
     */
    public static void ypsc_qy_lst(final Context context, final String lx, final String pindex, final
    NormalDataCallbackListener<List<RcwYpBean>> listener) {
        // A paged list of applications and favourites seen from the enterprise side, filtered by
        // the category lx. LX_EMPLOY or LX_FIND holds the documented values for lx.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // lx is sent as plain text, without Base64, and an unexpected value is left for
                // the server to reject.
                param.put("lx", lx);
                // pindex is a string, so the caller formats the page number, for example "1" for
                // the first page.
                param.put("pindex", pindex);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_qy_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_qy_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken yields typed RcwYpBean elements.
                            List<RcwYpBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwYpBean>>() {
                            }.getType());
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 个人应聘收藏列表
     * @param context
     * @param lx 【找工作:找工作】【找人才:找人才】
     * @param pindex 分页
     * @param listener
     */
    public static void ypsc_gr_lst(final Context context, final String lx, final String pindex, final
    NormalDataCallbackListener<List<RcwTdBean>> listener) {
        // A paged list of applications and favourites seen from the individual side. It takes the
        // same lx and pindex inputs as ypsc_qy_lst but returns RcwTdBean items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The category is sent unencoded, with the same documented values as ypsc_qy_lst.
                param.put("lx", lx);
                param.put("pindex", pindex);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_gr_lst");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_gr_lst");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The element type RcwTdBean differs from the enterprise list's
                            // RcwYpBean, so the two lists are not interchangeable.
                            List<RcwTdBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<RcwTdBean>>() {
                            }.getType());
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 企业面试通知
     * @param context
     * @param qzbh 求职者ID
     * @param ypzw
     * @param qyly 企业来源 【找工作:找工作】【找人才:找人才】
     * @param listener
     */
    public static void ypsc_qy_mstz(final Context context, final String qzbh, final String ypzw, final String qyly, final
    NormalDataCallbackListener<Object> listener) {
        // Sends an interview notice from the enterprise to a job seeker. Success gives only a
        // message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // qzbh identifies the job seeker and ypzw the position. qyly on the next line
                // carries one of the two category texts, and all three are sent as given.
                param.put("qzbh", qzbh);
                param.put("ypzw", ypzw);
                param.put("qyly", qyly);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_qy_mstz");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method ypsc_qy_mstz.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_qy_mstz");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // The listener gets retun_msg with a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 企业收藏求职者
     * @param context
     * @param qzbh 求职者ID
     * @param ypzw
     * @param qyly 企业来源 【找工作:找工作】【找人才:找人才】
     * @param listener
     */
    public static void ypsc_qy_zwsc(final Context context, final String qzbh, final String ypzw, final String qyly, final
    NormalDataCallbackListener<Object> listener) {
        // Lets the enterprise add a job seeker to its favourites. It uses the same three fields as
        // ypsc_qy_mstz and differs only in the remote method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                param.put("qzbh", qzbh);
                param.put("ypzw", ypzw);
                // The source key is spelled qyly here. The individual-side methods use qzly, so
                // the two sides must not be mixed up.
                param.put("qyly", qyly);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_qy_zwsc");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_qy_zwsc");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success yields a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业取消收藏求职者
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void ypsc_qyxx_qxsc(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Removes an enterprise-side favourite by id. Its remote method name, ypsc_qyxx_qxsc, must
        // match in both places it appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id of the favourite record to remove is sent unchecked.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_qyxx_qxsc");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_qyxx_qxsc");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Only the message is returned on success.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 个人工作申请
     *
     * @param context
     * @param qybh 企业ID
     * @param ypzw
     * @param qzly 来源【找工作:找工作】【找人才:找人才】
     * @param listener
     */
    public static void ypsc_gr_gzsq(final Context context, final String qybh, final String ypzw, final String qzly, final
    NormalDataCallbackListener<Object> listener) {
        // Submits a job application from the current individual. It takes the enterprise id, the
        // position, and the category text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                param.put("qybh", qybh);
                param.put("ypzw", ypzw);
                // The category key here is qzly, not the qyly used by the enterprise-side calls.
                // Sending the wrong key means the server will not receive that field.
                param.put("qzly", qzly);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_gr_gzsq");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method ypsc_gr_gzsq.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_gr_gzsq");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // The listener gets retun_msg and a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 个人收藏职位
     *
     * @param context
     * @param qybh 企业ID
     * @param ypzw
     * @param qzly 来源【找工作:找工作】【找人才:找人才】
     * @param listener
     */
    public static void ypsc_gr_zwsc(final Context context, final String qybh, final String ypzw, final String qzly, final
    NormalDataCallbackListener<Object> listener) {
        // Lets an individual save a position to favourites. It uses the same qybh, ypzw and qzly
        // fields as ypsc_gr_gzsq under a different remote method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                param.put("qybh", qybh);
                param.put("ypzw", ypzw);
                // qzly carries one of the two category texts, the same ones LX_EMPLOY and LX_FIND
                // hold.
                param.put("qzly", qzly);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_gr_zwsc");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_gr_zwsc");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // Success reports a null bean.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 个人取消收藏
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void ypsc_qzz_qxsc(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Removes an individual-side favourite by id, mirroring ypsc_qyxx_qxsc on the enterprise
        // side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The id is sent as given, without validation.
                param.put("id", id);

                SoapObject request = new SoapObject("http://soap-service.example/", "ypsc_qzz_qxsc");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "ypsc_qzz_qxsc");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            // On success the listener receives only the message.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 求职信息推荐
     * @param context
     * @param listener
     */
    public static void search_qzz(final Context context, final NormalDataCallbackListener<List<CzcstjBean>> listener) {
        // Fetches recommended job-seeker entries for the current account. It sends only
        // credentials and returns a list of CzcstjBean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "search_qzz");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This blocking call uses the remote method search_qzz.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "search_qzz");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken keeps CzcstjBean as the element type. This same bean
                            // type is used by search_klg and search_qyxx.
                            List<CzcstjBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<CzcstjBean>>() {
                            }.getType());
                            // retun_msg is passed as the message.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 招聘信息推荐
     *
     * @param context
     * @param listener
     */
    public static void search_klg(final Context context, final NormalDataCallbackListener<List<CzcstjBean>> listener) {
        // Fetches recommended postings, with the same inputs and result type as search_qzz but
        // through the remote method search_klg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "search_klg");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // The name search_klg must match the SoapObject method name above.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "search_klg");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // Parsing is identical to the other two recommendation calls.
                            List<CzcstjBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<CzcstjBean>>() {
                            }.getType());
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 企业信息推荐
     * @param context
     * @param listener
     */
    public static void search_qyxx(final Context context, final NormalDataCallbackListener<List<CzcstjBean>> listener) {
        // Fetches recommended enterprise entries through the remote method search_qyxx. It sends
        // only credentials and returns CzcstjBean items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://soap-service.example/", "search_qyxx");
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    // This is the blocking call for search_qyxx.
                    String json = Globle.getRemoteInfo(request, ApiMode.RCW, "search_qyxx");
                    String data = AESUtils.decrypt(json, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String retun_code = obj.getString("retun_code");
                        String retun_msg = obj.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            String dataJson = obj.getString("data");

                            Gson gson = new Gson();
                            // The TypeToken keeps the CzcstjBean element type, so all three
                            // recommendation calls deliver the same list shape.
                            List<CzcstjBean> dataBean = gson.fromJson(dataJson, new TypeToken<List<CzcstjBean>>() {
                            }.getType());
                            // The listener receives retun_msg with the parsed list.
                            listener.onSuccess(retun_msg, dataBean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据获取失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
