/*
 * Wraps a set of IoT device operations as asynchronous SOAP calls whose results come back through
 * a NormalDataCallbackListener. Every public method takes the same path on its own new thread. It
 * puts the local user's password, a fresh timespan and its own arguments into a map, and
 * Globle_Mode.getJson wraps that map into the single "str" property of a SoapObject. The request
 * goes out through Globle.getRemoteInfo with ApiMode.IOT, the reply is decrypted with AESUtils
 * using the device id, and the code reads retun_code, retun_msg and, for fetch calls, data from
 * the resulting JSON. The methods share no mutable state, only the NAMESPACE constant, so calls
 * may overlap in any order.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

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
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.beans.iot.IotDeviceInfoBean;
import org.linphone.beans.iot.IotMainBean;
import org.linphone.beans.iot.IotShareBean;
import org.linphone.beans.iot.IotSubscribeBean;
import org.linphone.beans.xx.XxHomeBean;
import org.linphone.beans.xx.XxSbptBean;
import org.linphone.beans.xx.XxShareBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods and one constant, so no setup is needed before a call. The Context
 * each caller passes is what every worker thread uses to read the local user and the device id and
 * to build the JSON wrapper.
 */
public class Globle_Iot {

    /**
     * SOAP namespace given to every SoapObject built in this class. Together with each method's
     * WEB_NAME it identifies the remote operation, so a change here affects every request at once.
     */
    private static final String NAMESPACE = "http://service.example/";

    /**
     * Fetches the top-level data for the current user as an IotMainBean. It sends nothing beyond
     * the password and timespan that every request carries. The method returns at once, and the
     * result arrives later through the listener.
     */
    public static void device_lst(final Context context, final NormalDataCallbackListener<IotMainBean> listener) {
        // The operation name is used twice: as the SoapObject method name and as the label passed
        // to Globle.getRemoteInfo. The two stay in step only because they share this one local.
        final String WEB_NAME = "device_lst";
        // A new thread per call keeps the blocking network and decryption work off the caller's
        // thread. As a result, onSuccess and onError run on this worker thread, so a listener that
        // touches views must hand the result to the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Request fields are collected in a HashMap, so their iteration order is not
                // fixed. pwd comes from the stored local user and is sent with every operation in
                // this class.
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                // getTimeSpan is called inside run, so the value reflects when the worker thread
                // starts, not when the method was called.
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                // The whole map travels as one string property named "str", built by
                // Globle_Mode.getJson from the username and the map. The request carries no other
                // SOAP parameters.
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    // Blocking call. A transport failure surfaces as IOException and a bad SOAP
                    // reply as XmlPullParserException, and both are caught below.
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    // The reply text is passed to AESUtils.decrypt together with the device id
                    // from PhoneUtils. Only the decrypted text is parsed afterwards.
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    // A null or empty decrypted string ends the call with the fixed message
                    // 数据出错，请重试 ("data error, please retry") instead of attempting to parse it.
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        // Both keys are read with getString, so a reply lacking either one throws
                        // JSONException and reaches the parse-failure branch below. The code
                        // arrives as text and is converted to a number on the next check.
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Only the numeric value 500 counts as success. A retun_code of "500"
                        // becomes 500 and leads to onSuccess, while "200" or "0" goes to onError
                        // with the server's retun_msg.
                        if (Integer.valueOf(retun_code) == 500) {
                            // data is read as text and handed to Gson, so it must hold the JSON of
                            // an IotMainBean. A reply without a data key throws JSONException and
                            // is reported as a parse failure.
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            IotMainBean bean = gson.fromJson(data, IotMainBean.class);
                            // retun_msg is passed along with the parsed bean, so the caller
                            // receives the server's message on success as well as on failure.
                            listener.onSuccess(retun_msg, bean);
                        } else {
                            // For any code other than 500, the server message is forwarded
                            // unchanged and no bean is built.
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends one id to device_kg and reports only success or failure: onSuccess receives null as
     * its data, so listeners for this call must not dereference the payload. The parameters are
     * final because the anonymous Runnable captures them.
     */
    public static void device_kg(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "device_kg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The id goes into the map unchanged; this method makes no check on it before
                // sending.
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Same success rule as the fetch calls, but no data field is read. A reply
                        // carrying only retun_code 500 and a retun_msg therefore still counts as
                        // success.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        // An empty decryption result yields the same generic message as in every
                        // other method, so the listener cannot tell from the text which operation
                        // failed.
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same request shape as device_kg (password, timespan and id) but sent to device_del. WEB_NAME
     * is the only thing that tells the two operations apart.
     */
    public static void device_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "device_del";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Success carries no payload, and nothing in this class refreshes any
                        // list. Showing the current devices again takes another device_lst call.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Requests the sbzl entries for one devid and delivers them as a List of IotSubscribeBean.
     */
    public static void sbzl_lst(final Context context, final String devid, final NormalDataCallbackListener<List<IotSubscribeBean>> listener) {
        final String WEB_NAME = "sbzl_lst";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Keyed by devid. The edit, delete and enable calls for the same entries take an
                // id instead.
                map.put("devid", devid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();

                            // The anonymous TypeToken subclass keeps IotSubscribeBean as the
                            // element type at runtime. Passing List.class instead would make Gson
                            // fill the list with untyped maps because of erasure, and reading an
                            // element as IotSubscribeBean would then fail with ClassCastException.
                            List<IotSubscribeBean> beans = gson.fromJson(data, new TypeToken<List<IotSubscribeBean>>(){}.getType());
                            listener.onSuccess(retun_msg, beans);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates an sbzl entry under devid from name, time, xq and kg, each passed as a string
     * exactly as the caller formatted it. The result is success or failure with a null payload.
     */
    public static void sbzl_add(final Context context, final String devid, final String name, final String time, final String xq, final String kg,
                                final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "sbzl_add";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The five caller values sit beside pwd and timespan, so getJson receives seven
                // keys for this call.
                map.put("devid", devid);
                map.put("name", name);
                map.put("time", time);
                map.put("xq", xq);
                map.put("kg", kg);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // No data is read on success, so any identifier for the new entry is not
                        // handed back. sbzl_lst is the call that returns entries.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Uses the same fields as sbzl_add except that id replaces devid, so the entry is addressed by
     * its own id rather than by its device.
     */
    public static void sbzl_edit(final Context context, final String id, final String name, final String time, final String xq, final String kg,
                                final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "sbzl_edit";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // All four value fields are sent on every edit along with id. The map records
                // nothing about which of them actually changed.
                map.put("id", id);
                map.put("name", name);
                map.put("time", time);
                map.put("xq", xq);
                map.put("kg", kg);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Same outcome as sbzl_add: retun_msg goes to onSuccess with a null
                        // payload.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Removes one sbzl entry by id. Request and reply handling match device_del apart from
     * WEB_NAME.
     */
    public static void sbzl_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "sbzl_del";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // The listener learns only the server's message; no local list is touched
                        // here.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends one id to sbzl_enable. Unlike sbzl_edit, the request holds no kg or other value saying
     * which state to set, only pwd, timespan and id.
     */
    public static void sbzl_enable(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "sbzl_enable";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Success again carries null, so a caller wanting the resulting state has
                        // to fetch the list with sbzl_lst.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lists gxsb entries for one devid as IotShareBean objects. The parsing path is that of
     * sbzl_lst with a different element type.
     */
    public static void gxsblst(final Context context, final String devid, final NormalDataCallbackListener<List<IotShareBean>> listener) {
        final String WEB_NAME = "gxsblst";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("devid", devid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();

                            // A data value of [] yields an empty list, which onSuccess receives
                            // like any other result. An empty list therefore means "no entries"
                            // and is not an error.
                            List<IotShareBean> beans = gson.fromJson(data, new TypeToken<List<IotShareBean>>(){}.getType());
                            listener.onSuccess(retun_msg, beans);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches details for one device id and parses data into an IotDeviceInfoBean. Apart from the
     * bean class and the added id field, it matches device_lst.
     */
    public static void device_info(final Context context, final String id, final NormalDataCallbackListener<IotDeviceInfoBean> listener) {
        final String WEB_NAME = "device_info";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            // Gson fills only the IotDeviceInfoBean fields whose names match keys
                            // in data. Extra keys are ignored, and fields with no key keep their
                            // default values.
                            IotDeviceInfoBean bean = gson.fromJson(data, IotDeviceInfoBean.class);
                            listener.onSuccess(retun_msg, bean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks a device up by mac instead of by id and yields an IotDeviceBean rather than the
     * IotDeviceInfoBean that device_info returns.
     */
    public static void device_info_mac(final Context context, final String mac, final NormalDataCallbackListener<IotDeviceBean> listener) {
        final String WEB_NAME = "device_info_mac";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The mac string is sent exactly as given; this method does no normalising of case
                // or separators.
                map.put("mac", mac);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            // A data value of JSON null makes Gson return null, so onSuccess can
                            // be handed a null bean on a 500 reply.
                            IotDeviceBean bean = gson.fromJson(data, IotDeviceBean.class);
                            listener.onSuccess(retun_msg, bean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds a gxsb entry that pairs devid with uid, and reports only success or failure.
     */
    public static void gxsb_add(final Context context, final String devid, final String uid, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "gxsb_add";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("devid", devid);
                // uid is added beside devid with no check in this method, so an empty string is
                // sent as it is.
                map.put("uid", uid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // No payload on success; gxsblst is the call that returns IotShareBean
                            // entries.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes a gxsb entry by id rather than by the devid and uid pair used when adding it.
     */
    public static void gxsb_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "gxsb_del";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // retun_msg alone reaches onSuccess, with null data.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the xx top-level data as an XxHomeBean. Like device_lst, it sends only pwd and
     * timespan and goes through the same ApiMode.IOT path.
     */
    public static void xxsb_lst(final Context context, final NormalDataCallbackListener<XxHomeBean> listener) {
        final String WEB_NAME = "xxsb_lst";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            // As with the other single-bean fetches, a JSON null in data leads to
                            // onSuccess with a null bean.
                            XxHomeBean bean = gson.fromJson(data, XxHomeBean.class);
                            listener.onSuccess(retun_msg, bean);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lists sbpt entries for one sbid as XxSbptBean objects. The key here is sbid, as in the other
     * xx-side calls below.
     */
    public static void sbpt_lst(final Context context, final String sbid, final NormalDataCallbackListener<List<XxSbptBean>> listener) {
        final String WEB_NAME = "sbpt_lst";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();

                            // The TypeToken keeps XxSbptBean as the element type, so each element
                            // arrives typed rather than as a generic map.
                            List<XxSbptBean> beans = gson.fromJson(data, new TypeToken<List<XxSbptBean>>(){}.getType());
                            listener.onSuccess(retun_msg, beans);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid, ptid and mrsc to open_add and reports success with a null payload. All three
     * values are strings passed unchanged.
     */
    public static void open_add(final Context context, final String sbid, final String ptid, final String mrsc,
                                final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "open_add";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("ptid", ptid);
                // mrsc is a string, so any number the caller holds must be formatted before the
                // call.
                map.put("mrsc", mrsc);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Only code 500 counts as success, and the reply's data, if any, is not
                        // read.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets a new sbmc for one sbid. Only these two fields go out, plus pwd and timespan.
     */
    public static void xxsb_upd(final Context context, final String sbid, final String sbmc,
                                final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "xxsb_upd";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("sbmc", sbmc);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // Nothing in this class stores the new sbmc, so any copy the caller is
                            // displaying stays as it was until it is fetched again.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lists xxgx entries for one sbid as XxShareBean objects, following gxsblst but keyed by sbid.
     */
    public static void xxgxsblst(final Context context, final String sbid, final NormalDataCallbackListener<List<XxShareBean>> listener) {
        final String WEB_NAME = "xxgxsblst";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            Gson gson = new Gson();

                            // An empty JSON array gives an empty list passed to onSuccess, just as
                            // in gxsblst.
                            List<XxShareBean> beans = gson.fromJson(data, new TypeToken<List<XxShareBean>>(){}.getType());
                            listener.onSuccess(retun_msg, beans);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Follows gxsb_add for the xx side, pairing sbid with uid instead of devid with uid.
     */
    public static void xxgxsb_add(final Context context, final String sbid, final String uid,
                                final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "xxgxsb_add";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("uid", uid);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // Reports success with null data; the entry list comes from xxgxsblst.
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Follows gxsb_del: removes one entry by id and reports success with a null payload.
     */
    public static void xxgxsb_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        final String WEB_NAME = "xxgxsb_del";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject request = new SoapObject(NAMESPACE, WEB_NAME);
                request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String res = Globle.getRemoteInfo(request, ApiMode.IOT, WEB_NAME);
                    String jiemi = AESUtils.decrypt(res, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(jiemi)) {
                        JSONObject object = new JSONObject(jiemi);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    // Checked failures become onError messages on the worker thread. The method
                    // has already returned by then, so the caller cannot catch anything from this
                    // call.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
