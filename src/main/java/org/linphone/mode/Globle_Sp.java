/*
 * Wraps a set of remote SOAP operations and keeps an in-memory copy of the logged-in CwLoginBean.
 * Each request method starts its own thread and builds a string map holding the local user's
 * password, a time span and any call-specific fields. It packs that map with Globle_Mode.getJson
 * under the property "str" of a SoapObject named after the operation, and sends it through
 * Globle.getRemoteInfo on ApiMode.OA. The reply goes through AESUtils.decrypt with the device id,
 * and the decrypted text is read as JSON. Only a retun_code of 500 leads to onSuccess; anything
 * else leads to onError, and results reach the caller only through the listener, on the worker
 * thread.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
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
import org.linphone.beans.sp.CwLoginBean;
import org.linphone.beans.sp.SpConfigBean;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.beans.sp.SpTpBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so there is one user cache per process. Each request call starts a new
 * Thread with no pooling or cancellation, so firing ten calls at once starts ten threads.
 */
public class Globle_Sp {

    /**
     * Shared user cache, filled by setCwUser or lazily by getCwUser. login never writes it, so a
     * caller must hand the login result to setCwUser before later getCwUser calls can see that
     * user.
     */
    private static CwLoginBean loginBean;

    /**
     * 赋值
     *
     * @param bean
     */
    public static void setCwUser(CwLoginBean bean) {
        // Only the memory copy changes; nothing is written to the "cw" preferences file, so after
        // a process restart getCwUser falls back to whatever JSON is stored there. Passing null
        // makes the next getCwUser read that file again.
        loginBean = bean;
    }

    /**
     * 优先返回内存中的用户，没有则从本地缓存读取
     */
    public static CwLoginBean getCwUser() {
        // The preferences file is read only while the memory copy is null. Example: on the first
        // call, with "userinfo" holding a JSON object, the object is parsed and cached, and the
        // second call returns that same instance without reading storage. If the key is missing or
        // empty, null is returned and the next call tries the file again.
        if (loginBean == null) {
            String userjson = SPUtils.getInstance("cw").getString("userinfo");
            if (!TextUtils.isEmpty(userjson)) {
                loginBean = new Gson().fromJson(userjson, CwLoginBean.class);
            }
        }
        return loginBean;
    }

    /**
     * 登录，获取用户信息
     *
     * @param context
     * @param listener
     */
    public static void login(final Context context, final NormalDataCallbackListener<CwLoginBean> listener) {
        //子线程
        new Thread(new Runnable() {
            // Everything below runs off the caller's thread, so the listener callbacks also arrive
            // there. Any UI work in them has to be posted to the main thread.
            @Override
            public void run() {
                // Only the password and time span go in the map; the user name is passed to
                // getJson separately, next to the map.
                Map<String, String> param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());
                // The SoapObject's method name and the name given to getRemoteInfo are both
                // "login". Every other method repeats this pairing with its own operation name,
                // and the two must stay in step.
                SoapObject soapObject = new SoapObject("http://softphone.example/", "login");
                soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "login");
                    // The emptiness check below looks at the decrypted text, so whatever decrypt
                    // returns as null or empty is reported with the generic data-error message,
                    // not as a parse failure.
                    base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(base)) {
                        JSONObject object = new JSONObject(base);
                        // getString throws JSONException if either key is absent, which lands in
                        // the parse-failure branch at the end.
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        // 500 is the only code that every method in this class treats as success;
                        // any other value forwards retun_msg unchanged to onError.
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            // data is read as a JSON array even though one user is expected. Only
                            // its first element is delivered, and a null or empty array is
                            // reported as an error instead.
                            List<CwLoginBean> beans = new Gson().fromJson(data, new TypeToken<List<CwLoginBean>>() {
                            }.getType());
                            if (beans != null && beans.size() > 0) {
                                listener.onSuccess(retun_msg, beans.get(0));
                            } else {
                                listener.onError("数据异常");
                            }
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Fetches one page of SpItemBean items. spdlx, cwjl, zjl and PageIndex are forwarded as given,
     * with no checks, so filtering and paging are left entirely to the server. The whole list is
     * delivered with retun_msg as the message.
     */
    public static void sp_lst(final Context context, final String spdlx, final String cwjl, final String zjl, final String PageIndex, final NormalDataCallbackListener<List<SpItemBean>> listener) {
        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                // Null arguments are put into the map as they are; how they are serialised is up
                // to Globle_Mode.getJson.
                param.put("spdlx", spdlx);
                param.put("cwjl", cwjl);
                param.put("zjl", zjl);
                param.put("PageIndex", PageIndex);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_lst");
                soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_lst");
                    base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(base)) {
                        JSONObject object = new JSONObject(base);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            List<SpItemBean> beans = new Gson().fromJson(data, new TypeToken<List<SpItemBean>>() {
                            }.getType());
                            // Unlike login and sp_detail, there is no size check here. A data of
                            // "[]" gives onSuccess an empty list, and a data of "null" makes Gson
                            // return null, so callers must handle both.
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
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Fetches a single SpItemBean by id. The reply still carries an array, and only its first
     * entry is used.
     */
    public static void sp_detail(final Context context, final String id, final NormalDataCallbackListener<SpItemBean> listener) {
        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<>();
                param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                param.put("timespan", Globle_Mode.getTimeSpan());

                param.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_detail");
                soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
                try {
                    String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_detail");
                    base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(base)) {
                        JSONObject object = new JSONObject(base);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = object.getString("data");
                            List<SpItemBean> beans = new Gson().fromJson(data, new TypeToken<List<SpItemBean>>() {
                            }.getType());
                            if (beans != null && beans.size() > 0) {
                                // The first argument here is the whole decrypted reply, not
                                // retun_msg, so a listener reading it gets the raw JSON text.
                                listener.onSuccess(base, beans.get(0));
                            } else {
                                listener.onError("数据异常");
                            }

                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Creates an item from the caller's field map plus a list of image strings. The map is filled
     * in place with pwd, timespan and base64, so any caller values under those keys are
     * overwritten. Another thread must not change that map while this call runs.
     */
    public static void sp_add(final Context context, final Map<String, String> params, final ArrayList<String> base64, final NormalDataCallbackListener<Object> listener) {
        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // The image list is folded into one string by Globle_Mode.getImgString, since the
                // map holds only string values.
                params.put("base64", Globle_Mode.getImgString(context, base64));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_add");
                soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_add");
                    base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(base)) {
                        JSONObject object = new JSONObject(base);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // Nothing is read from data on success: onSuccess gets retun_msg and a
                            // null result, so callers should not expect a result object.
                            listener.onSuccess(retun_msg, null);
                        } else {
                            listener.onError(retun_msg);
                        }
                    } else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    // The fetch-failure text in the write operations differs in word order from
                    // the one in the read operations. Listeners that compare messages must accept
                    // both.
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
     * Same request shape as sp_add, under the sp_upd operation. Unlike sp_detail and sp_del, no id
     * parameter is added here; every field besides pwd, timespan and base64 comes from the
     * caller's map, which is modified in place.
     */
    public static void sp_upd(final Context context, final Map<String, String> params, final ArrayList<String> base64, final NormalDataCallbackListener<Object> listener) {
        //子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("base64", Globle_Mode.getImgString(context, base64));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_upd");
                soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_upd");
                    base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(base)) {
                        JSONObject object = new JSONObject(base);
                        String retun_code = object.getString("retun_code");
                        String retun_msg = object.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // As with sp_add, success carries only retun_msg and a null result.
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
     * Deletes by id and handles the reply like sp_add, giving a null result on success.
     */
    public static void sp_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        //子线程
        new Thread(() -> {
            // A fresh map is built here, so, unlike sp_add and sp_upd, no caller-owned collection
            // is modified.
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());
            param.put("id", id);
            SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_del");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_del");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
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
                listener.onError("数据获取失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Sends an action for the item with the given id, passing action and czy as given. The reply's
     * data is ignored, and success yields retun_msg with a null result.
     */
    public static void sp_action(final Context context, final String id, final String action, final String czy, final NormalDataCallbackListener<Object> listener) {
        //子线程
        new Thread(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());
            param.put("id", id);
            param.put("action", action);
            param.put("czy", czy);
            SoapObject soapObject = new SoapObject("http://softphone.example/", "sp_action");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "sp_action");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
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
                listener.onError("数据获取失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Loads an SpConfigBean. Here data is parsed as a single JSON object, not an array, and the
     * whole decrypted reply is passed as the message.
     */
    public static void config_sp(final Context context, final NormalDataCallbackListener<SpConfigBean> listener) {
        //子线程
        new Thread(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());

            SoapObject soapObject = new SoapObject("http://softphone.example/", "config_sp");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "config_sp");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
                    String retun_code = object.getString("retun_code");
                    String retun_msg = object.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        String data = object.getString("data");
                        // If data holds JSON null, getString returns the text "null", Gson then
                        // gives null, and onSuccess receives a null bean.
                        listener.onSuccess(base, new Gson().fromJson(data, SpConfigBean.class));
                    } else {
                        listener.onError(retun_msg);
                    }
                } else {
                    listener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Works like config_sp but calls config_good, sends an extra type parameter and reuses
     * SpConfigBean as the result type.
     */
    public static void config_good(final Context context, final String type, final NormalDataCallbackListener<SpConfigBean> listener) {
        //子线程
        new Thread(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());
            param.put("type", type);

            SoapObject soapObject = new SoapObject("http://softphone.example/", "config_good");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "config_good");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
                    String retun_code = object.getString("retun_code");
                    String retun_msg = object.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        String data = object.getString("data");
                        // The same null-bean case as in config_sp applies, and the first argument
                        // is again the full decrypted reply.
                        listener.onSuccess(base, new Gson().fromJson(data, SpConfigBean.class));
                    } else {
                        listener.onError(retun_msg);
                    }
                } else {
                    listener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Lists SpTpBean entries for imgId and lb. As in sp_lst, the list goes to onSuccess without a
     * size or null check, but the first argument here is the whole decrypted reply, not retun_msg.
     */
    public static void tp_lst(final Context context, final String imgId, final String lb, final NormalDataCallbackListener<List<SpTpBean>> listener) {
        //子线程
        new Thread(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());
            // The Java parameter name differs from the key sent: the server receives img_id.
            param.put("img_id", imgId);
            param.put("lb", lb);

            SoapObject soapObject = new SoapObject("http://softphone.example/", "tp_lst");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "tp_lst");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
                    String retun_code = object.getString("retun_code");
                    String retun_msg = object.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        String data = object.getString("data");
                        // An empty array gives an empty list, so a listener cannot tell "no
                        // images" from an error by the callback alone; only onError marks failure.
                        List<SpTpBean> beans = new Gson().fromJson(data, new TypeToken<List<SpTpBean>>() {
                        }.getType());
                        listener.onSuccess(base, beans);
                    } else {
                        listener.onError(retun_msg);
                    }
                } else {
                    listener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Deletes the entries named by ids in one call. The string is sent unchanged, so any separator
     * format between several ids is the caller's to get right.
     */
    public static void tp_del(final Context context, final String ids, final NormalDataCallbackListener<Object> listener) {
        //子线程
        new Thread(() -> {
            Map<String, String> param = new HashMap<>();
            param.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            param.put("timespan", Globle_Mode.getTimeSpan());
            param.put("ids", ids);
            SoapObject soapObject = new SoapObject("http://softphone.example/", "tp_del");
            soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), param));
            try {
                String base = Globle.getRemoteInfo(soapObject, ApiMode.OA, "tp_del");
                base = AESUtils.decrypt(base, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(base)) {
                    JSONObject object = new JSONObject(base);
                    String retun_code = object.getString("retun_code");
                    String retun_msg = object.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        // Success gives retun_msg with a null result, matching the other delete
                        // call.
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
                // As in every method here, a parse failure sends a fixed message and prints the
                // stack trace; the exception itself never reaches the listener.
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }

        }).start();
    }
}
