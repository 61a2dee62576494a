/*
 * Sends requests to a remote SOAP service and hands each reply to a caller-supplied
 * NormalDataCallbackListener, with every call running on its own new background thread. Every
 * method follows the same path. It puts the local user's password, a fresh timespan and its own
 * arguments into a string map. Globle_Mode.getJson turns that map and the username into the single
 * str property of a SoapObject named after the operation. Globle.getRemoteInfo sends it under
 * ApiMode.TC, and AESUtils decrypts the reply using the device ID as key. A decrypted JSON object
 * whose retun_code is 500 counts as success; otherwise retun_msg goes to onError. Calls share no
 * state and are not ordered.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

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
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.beans.tc.TcCljcBean;
import org.linphone.beans.tc.TcClxxBean;
import org.linphone.beans.tc.TcHmdBean;
import org.linphone.beans.tc.TcHomeBean;
import org.linphone.beans.tc.TcJcrzBean;
import org.linphone.beans.tc.TcSetupBean;
import org.linphone.beans.tc.TcShrzBean;
import org.linphone.beans.tc.TcSrrzBean;
import org.linphone.beans.tc.TcYshBean;
import org.linphone.beans.tc.TcZjsbBean;
import org.linphone.beans.tc.TccDataBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields, only static methods, so there is nothing to initialise. Each request reads
 * Globle_Mode.getLocalUser(context) without a null check, so a stored local user must exist before
 * any method here is called.
 */
public class Globle_Tc {

    //返回停车场首页信息
    public static void tc_home(final Context context, final String qyid, final NormalDataCallbackListener<TcHomeBean> listener) {
        // The SOAP round trip blocks, so it runs on a new thread and tc_home returns at once. The
        // listener is then invoked on that worker thread, never on the main thread, so a listener
        // that updates views must post the work to the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Credentials are gathered inside the thread, not at call time, so timespan
                // reflects the moment the request is built. The user record is read again for the
                // username below, and both values come from whatever getLocalUser returns at that
                // moment.
                Map<String,String> prems = new HashMap<>() ;
                prems.put("pwd",Globle_Mode.getLocalUser(context).getPassword()) ;
                prems.put("timespan",Globle_Mode.getTimeSpan()) ;
                prems.put("qyid",qyid) ;
                // The operation name given here and the one passed to getRemoteInfo below are the
                // same literal in every method of this class. The whole parameter map travels as
                // one string under the property name str.
                SoapObject so = new SoapObject("http://service.example/", "tc_home") ;
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),prems)) ;
                try {
                    // The raw reply is decrypted before any check, using the device ID as the key.
                    // An IOException from the transport or an XmlPullParserException from the SOAP
                    // layer jumps straight to the catch blocks, so no partial callback is made.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"tc_home"), PhoneUtils.getDeviceId(context)) ;
                    // TextUtils.isEmpty treats both null and "" as empty, so a missing reply gets
                    // the fixed message below and never reaches JSONObject.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result) ;
                        // getString throws JSONException when retun_code or retun_msg is absent,
                        // which ends in the parse-failure catch. The reply must therefore carry
                        // both keys, even when it reports an error.
                        String code = retObject.getString("retun_code") ;
                        String returnMsg = retObject.getString("retun_msg") ;
                        // Only the value 500 means success; the code arrives as text and is
                        // converted here. A reply with retun_code "403", for example, goes to the
                        // else branch, and retun_msg reaches onError unchanged.
                        if (Integer.valueOf(code) == 500) {
                            // getString returns a nested JSON object as its JSON text, and Gson
                            // parses that text into a TcHomeBean. The JSON is therefore read
                            // twice: once by org.json for the envelope, and once by Gson for the
                            // payload.
                            String data = retObject.getString("data") ;
                            Gson gson = new Gson();
                            TcHomeBean bean = gson.fromJson(data, TcHomeBean.class);
                            listener.onSuccess(returnMsg, bean);
                        } else {
                            // Server-side refusals reach the caller with the server's own message
                            // text, not a local one.
                            listener.onError(returnMsg)  ;
                        }
                    } else {
                        // A fixed local message is used here because an empty reply carries no
                        // retun_msg to pass on.
                        listener.onError("数据出错，请重试") ;
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试") ;
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试") ;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取进出记录
     * @param context
     * @param qyid 企业ID
     * @param tccid 停车场ID
     * @param lx
     * @param date1 起始日期
     * @param date2 结束日期
     * @param cph 车牌号码
     * @param num
     * @param listener
     */
    public static void jcrz_lst_20220725(final Context context, final String qyid, final String tccid, final String lx,
                                  final String date1, final String date2, final String cph, final String num, final NormalDataCallbackListener<List<TcJcrzBean>> listener) {
        // Uses the same pipeline as tc_home, but on success it expects data to be a JSON array of
        // records rather than a single object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All seven caller arguments go into the map under their own names, as given.
                // Formats for the dates, cph and num are not checked here, so the caller must
                // supply them in whatever form the service accepts.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", lx);
                params.put("date1", date1);
                params.put("date2", date2);
                params.put("cph", cph);
                params.put("num", num);
                SoapObject so = new SoapObject("http://service.example/","jcrz_lst_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"jcrz_lst_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the full type
                            // List<TcJcrzBean> at run time despite erasure. Without it, Gson would
                            // fill the list with generic maps instead of TcJcrzBean objects.
                            List<TcJcrzBean> beans = gson.fromJson(data, new TypeToken<List<TcJcrzBean>>() {
                            }.getType());
                            // An empty array in data ("[]") gives an empty list, which is passed
                            // to onSuccess rather than reported as an error.
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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
     * 获取进出记录
     * @param context
     * @param id
     * @param listener
     */
    public static void jcrz_20220725(final Context context, final String id, final NormalDataCallbackListener<List<TcJcrzBean>> listener) {
        // Looks up by a single id but still parses data as an array, so the listener always
        // receives a List<TcJcrzBean>. A one-element array, for example, becomes a list of size
        // one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Apart from the two credential keys, id is the only value sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","jcrz_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"jcrz_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // Because the TypeToken names a list, data must be a JSON array here.
                            // A JSON object in data does not parse as a List<TcJcrzBean>.
                            List<TcJcrzBean> beans = gson.fromJson(data, new TypeToken<List<TcJcrzBean>>() {
                            }.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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
     * 获取自缴设备列表
     * @param context
     * @param qyid 企业ID
     * @param tccid 停车场ID
     * @param lx 设备类型
     * @param listener
     */
    public static void zjsb_lst_20220725(final Context context, final String qyid, final String tccid, final String lx, final NormalDataCallbackListener<List<TcZjsbBean>> listener) {
        // Fetches a list of TcZjsbBean using the request and reply handling shown in tc_home. The
        // three filter arguments qyid, tccid and lx are sent unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map keys double as the field names inside the str property, so renaming a
                // key here changes the request the service receives.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", lx);
                SoapObject so = new SoapObject("http://service.example/","zjsb_lst_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"zjsb_lst_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // Each array element is mapped onto a TcZjsbBean by Gson. JSON fields
                            // with no matching bean field are ignored, and bean fields absent from
                            // the JSON keep their default values.
                            List<TcZjsbBean> beans = gson.fromJson(data, new TypeToken<List<TcZjsbBean>>() {
                            }.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //获取车辆缴费记录列表
    public static void cljc_lst(final Context context, final String qyid, final String tccid, final NormalDataCallbackListener<List<TcCljcBean>> listener) {
        // Returns a List<TcCljcBean> filtered only by qyid and tccid. No paging or date arguments
        // are sent, so whatever the service returns for that pair arrives as one list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Besides the credentials, only qyid and tccid are sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                SoapObject so = new SoapObject("http://service.example/","cljc_lst");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"cljc_lst"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // As in the other list calls, the TypeToken preserves the element type
                            // so that each entry becomes a TcCljcBean rather than a map.
                            List<TcCljcBean> beans = gson.fromJson(data, new TypeToken<List<TcCljcBean>>() {
                            }.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //车辆缴费销账
    public static void cljc_zc(final Context context, final String qyid, final String tccid, final String cph, final String zc, final NormalDataCallbackListener<Object> listener) {
        // An action call rather than a query. On success, onSuccess receives retun_msg and a null
        // payload, so listeners must not dereference the second argument.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cph and zc are forwarded as the caller gave them; this method applies no
                // validation or conversion to either.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                params.put("zc", zc);
                SoapObject so = new SoapObject("http://service.example/","cljc_zc");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"cljc_zc"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            // Any data field in the reply is not read. Only the message text
                            // reaches the caller.
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 修改车牌号码并提交
     * @param context
     * @param id
     * @param oldCph
     * @param newCph
     * @param listener
     */
    public static void check_cph(final Context context, final String id, final String oldCph, final String newCph, final NormalDataCallbackListener<Object> listener) {
        // Sends an old and a new cph for the record given by id, and reports only success or
        // failure with a null payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keys are sent exactly as spelled, including the mixed case of oldCph and newCph.
                // Changing the casing here changes the request.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("oldCph", oldCph);
                params.put("newCph", newCph);
                SoapObject so = new SoapObject("http://service.example/","check_cph");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"check_cph"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    public static void srrz_lst_20220725(final Context context, final String qyid, final String tccid, final String date1, final String date2, final NormalDataCallbackListener<List<TcSrrzBean>> listener) {
        // Returns a List<TcSrrzBean> for qyid and tccid within the range given by date1 and date2.
        // Both date strings are passed through untouched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Four caller values plus the two credential keys make up the map.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("date1", date1);
                params.put("date2", date2);
                SoapObject so = new SoapObject("http://service.example/","srrz_lst_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"srrz_lst_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // data must be a JSON array. Each element becomes a TcSrrzBean, and an
                            // empty array becomes an empty list.
                            List<TcSrrzBean> beans = gson.fromJson(data, new TypeToken<List<TcSrrzBean>>() {
                            }.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    public static void sdkz_20220725(final Context context, final String id, final String carno, final String bz, final NormalDataCallbackListener<Object> listener) {
        // Action call keyed by id that also sends carno and bz. Success carries no payload, only
        // retun_msg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The key carno is used here, whereas other methods in this class send a
                // plate-like value under cph. The service sees whatever key is written here.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("carno", carno);
                params.put("bz", bz);
                SoapObject so = new SoapObject("http://service.example/","sdkz_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"sdkz_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            // The payload passed to onSuccess is always null in this method.
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    public static void sdgz_20220725(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Action call keyed only by id. It shares the same payload-free success path as
        // sdkz_20220725 but is a separate remote operation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Besides the credentials, id is the only value sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","sdgz_20220725");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"sdgz_20220725"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //自缴设备编辑通道
    public static void zjsb_upd(final Context context, final String id, final String km, final NormalDataCallbackListener<Object> listener) {
        // Updates a record by id with the value km. Only the outcome and retun_msg are reported
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // km is sent as a string exactly as passed, so no range or format check happens in
                // this method.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("km", km);
                SoapObject so = new SoapObject("http://service.example/","zjsb_upd");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"zjsb_upd"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    public static void srrz_total(final Context context, final String qyid, final String tccid, final String lx, final NormalDataCallbackListener<List<NormalValueBean>> listener) {
        // Returns a List<NormalValueBean>, a type shared with other parts of the program, rather
        // than a bean specific to this class's responses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // qyid, tccid and lx are the only filters sent with the credentials.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", lx);
                SoapObject so = new SoapObject("http://service.example/","srrz_total");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"srrz_total"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // Gson maps each array element onto a NormalValueBean through the
                            // TypeToken. A non-array data value does not fit this list type.
                            List<NormalValueBean> beans = gson.fromJson(data, new TypeToken<List<NormalValueBean>>() {
                            }.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //修改车位总数并提交
    public static void cwsl_upd(final Context context, final String qyid, final String num, final NormalDataCallbackListener<Object> listener) {
        // Sends a new num for qyid. The reply's data, if any, is ignored, and success yields a
        // null payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // num is a string and is not parsed on this side. A value such as "abc" is sent as
                // is and left for the service to accept or refuse.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("num", num);
                SoapObject so = new SoapObject("http://service.example/","cwsl_upd");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"cwsl_upd"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //可用车位修改车位总数并提交
    public static void kysl_upd(final Context context, final String id, final String num, final NormalDataCallbackListener<Object> listener) {
        // Like cwsl_upd, but addressed by id instead of qyid. The two are different remote
        // operations with the same request shape.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only id and num accompany the credentials.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("num", num);
                SoapObject so = new SoapObject("http://service.example/","kysl_upd");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"kysl_upd"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //其他设置修改提交
    public static void qtsz_upd(final Context context, final String qyid, final String tccid, final String wcwkz, final String cfjc, final String wjcjlsfkz, final String wjcjljg, final String lskj, final NormalDataCallbackListener<Object> listener) {
        // Sends five setting values together for one qyid and tccid pair in a single request.
        // Success returns no data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All five setting keys are always put into the map, whatever the caller passes,
                // including null, because HashMap accepts null values. A caller that wants to
                // change one setting must therefore supply values for all five.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("wcwkz", wcwkz);
                params.put("cfjc", cfjc);
                params.put("wjcjlsfkz", wjcjlsfkz);
                params.put("wjcjljg", wjcjljg);
                params.put("lskj", lskj);
                SoapObject so = new SoapObject("http://service.example/","qtsz_upd");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"qtsz_upd"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //返回停车场设置信息
    public static void tc_setup(final Context context, final String qyid, final String tccid, final NormalDataCallbackListener<TcSetupBean> listener) {
        // Returns a single TcSetupBean for qyid and tccid. It parses data as one object, like
        // tc_home, rather than as a list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                // qyid and tccid are the only non-credential values sent.
                params.put("tccid", tccid);
                SoapObject so = new SoapObject("http://service.example/","tc_setup");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"tc_setup"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // Uses the Class overload of fromJson, which is enough because
                            // TcSetupBean is not generic. The TypeToken form is only needed for
                            // the list results elsewhere in this class.
                            TcSetupBean bean = gson.fromJson(data, TcSetupBean.class);
                            listener.onSuccess(returnMsg, bean);
                        } else {
                            listener.onError(returnMsg);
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

    //获取车牌登记信息
    public static void clxx_lst(final Context context, final String qyid, final String tccid, final String sfyz, final NormalDataCallbackListener<List<TcClxxBean>> listener) {
        // Returns a List<TcClxxBean> filtered by qyid, tccid and sfyz. The sfyz string is
        // forwarded without interpretation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sfyz is added under its own name alongside the two ids.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("sfyz", sfyz);
                SoapObject so = new SoapObject("http://service.example/","clxx_lst");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"clxx_lst"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // The TypeToken is declared inline here, but it works exactly as the
                            // multi-line form in the earlier list calls.
                            List<TcClxxBean> beans = gson.fromJson(data, new TypeToken<List<TcClxxBean>>(){}.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //led显示屏更换logo
    public static void led_logo(final Context context, final String id, final String line, final String text, final NormalDataCallbackListener<Object> listener) {
        // Sends line and text for the record given by id. Only the outcome and retun_msg come
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // text is placed in the map as is; any escaping it needs for transport is left to
                // Globle_Mode.getJson.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("line", line);
                params.put("text", text);
                SoapObject so = new SoapObject("http://service.example/","led_logo");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"led_logo"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    public static void reset_yj(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Action call with only id. The reply's data is not read, and success passes a null
        // payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the credentials and id are sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","reset_yj");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"reset_yj"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //返回停车场相关参数
    public static void tcc_data(final Context context, final String tccid, final NormalDataCallbackListener<TccDataBean> listener) {
        // Returns one TccDataBean for a single tccid. Unlike most methods here, no qyid is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // tccid is the sole caller value in the request.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("tccid", tccid);
                SoapObject so = new SoapObject("http://service.example/","tcc_data");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"tcc_data"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // data is parsed as a single object into TccDataBean.
                            TccDataBean bean = gson.fromJson(data, TccDataBean.class);
                            listener.onSuccess(returnMsg, bean);
                        } else {
                            listener.onError(returnMsg);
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

    //根据车牌号码查找最近一条进出记录
    public static void jcrz_cph_last(final Context context, final String qyid, final String tccid, final String cph, final NormalDataCallbackListener<Object> listener) {
        // Sends qyid, tccid and cph. Although this is a query, the success branch does not read
        // data: the listener gets retun_msg and a null payload, so only the message text reaches
        // the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three caller values are sent unchanged with the credentials.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                SoapObject so = new SoapObject("http://service.example/","jcrz_cph_last");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"jcrz_cph_last"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //获取审核列表
    public static void ShrzList(final Context context, final String qyid, final String tccid,
                                final String zt, final String tjr, final String nr, final String addtime1, final String addtime2, final String pageNum,
                                final NormalDataCallbackListener<List<TcShrzBean>> listener) {
        // Returns a page of TcShrzBean records. The caller picks the page number and the filters
        // zt, tjr, nr and the two addtime bounds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // lx is always sent as the empty string here, and callers have no parameter to set
                // it.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", "");
                params.put("zt", zt);
                params.put("tjr", tjr);
                params.put("nr", nr);
                params.put("addtime1", addtime1);
                params.put("addtime2", addtime2);
                params.put("pageNum", pageNum);
                // The page size is fixed at "20" for every request; only pageNum varies. Asking
                // for pageNum "3", for example, sends pageNum=3 with pageSize=20.
                params.put("pageSize", "20");
                SoapObject so = new SoapObject("http://service.example/","ShrzList");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"ShrzList"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // data must be a JSON array of TcShrzBean entries. An empty page
                            // arrives as an empty list.
                            List<TcShrzBean> beans = gson.fromJson(data, new TypeToken<List<TcShrzBean>>(){}.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //待审核ShrzList
    public static void ShrzList_dsh(final Context context, final String qyid, final String tccid,
                                final String zt, final String tjr, final String nr, final String addtime1, final String addtime2, final String pageNum,
                                final NormalDataCallbackListener<List<TcShrzBean>> listener) {
        // Sends the same parameter set as ShrzList, including the empty lx and fixed page size,
        // but to the separate operation ShrzList_dsh. The element type is also TcShrzBean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built identically to ShrzList, key for key. Only the operation name below
                // differs.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", "");
                params.put("zt", zt);
                params.put("tjr", tjr);
                params.put("nr", nr);
                params.put("addtime1", addtime1);
                params.put("addtime2", addtime2);
                params.put("pageNum", pageNum);
                params.put("pageSize", "20");
                // The operation name selects the remote list. The parameters alone do not
                // distinguish this call from ShrzList.
                SoapObject so = new SoapObject("http://service.example/","ShrzList_dsh");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"ShrzList_dsh"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            List<TcShrzBean> beans = gson.fromJson(data, new TypeToken<List<TcShrzBean>>(){}.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //已审核ShrzList
    public static void ShrzList_ysh(final Context context, final String qyid, final String tccid,
                                final String zt, final String tjr, final String nr, final String addtime1, final String addtime2, final String pageNum,
                                final NormalDataCallbackListener<List<TcYshBean>> listener) {
        // Has the same request shape as ShrzList and ShrzList_dsh, but its reply elements are
        // parsed as TcYshBean instead of TcShrzBean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // lx is empty and pageSize is "20", as in the other two list variants.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("lx", "");
                params.put("zt", zt);
                params.put("tjr", tjr);
                params.put("nr", nr);
                params.put("addtime1", addtime1);
                params.put("addtime2", addtime2);
                params.put("pageNum", pageNum);
                params.put("pageSize", "20");
                SoapObject so = new SoapObject("http://service.example/","ShrzList_ysh");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"ShrzList_ysh"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // The result type here is the only difference in reply handling from
                            // the other two list variants. A change to the reply format of one
                            // variant does not carry over to the others.
                            List<TcYshBean> beans = gson.fromJson(data, new TypeToken<List<TcYshBean>>(){}.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //添加审核记录
    public static void AddShrz(final Context context, final String qyid, final String tccid,
                               final String tjr, final String lx, final String nr, final String bz, final String czxm, final String czhm, final String sqyy, final String dqsj, final ArrayList<String> image,
                               final NormalDataCallbackListener<Object> listener) {
        // Submits a new record made of ten caller strings and a list of images. Success returns no
        // payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every text field is forwarded as given. The image list is the only argument
                // transformed before it is sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("tjr", tjr);
                params.put("lx", lx);
                params.put("nr", nr);
                params.put("bz", bz);
                params.put("czxm", czxm);
                params.put("czhm", czhm);
                params.put("sqyy", sqyy);
                params.put("dqsj", dqsj);
                // Globle_Mode.getImgString turns the whole image list into one string, so all
                // images travel inside the same str property as the text fields. Large lists make
                // the request body correspondingly large.
                params.put("image", Globle_Mode.getImgString(context,image));
                SoapObject so = new SoapObject("http://service.example/","AddShrz");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"AddShrz"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //审核通过PassShrz
    public static void PassShrz(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Sends id to the PassShrz operation. RejectShrz has the identical request, so the outcome
        // is chosen solely by which method the caller invokes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only id is sent besides the credentials.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","PassShrz");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"PassShrz"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //审核拒绝RejectShrz
    public static void RejectShrz(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Sends the same id-only request as PassShrz, but to the RejectShrz operation. Success
        // passes only retun_msg with a null payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request map is identical to the one in PassShrz.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","RejectShrz");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"RejectShrz"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 返回停车场车辆黑名单列表
     * @param context
     * @param qyid
     * @param tccid
     * @param cph
     * @param listener
     */
    public static void hmd_lst(final Context context, final String qyid, final String tccid, final String cph, final NormalDataCallbackListener<List<TcHmdBean>> listener) {
        // Returns a List<TcHmdBean> for qyid and tccid, narrowed by cph. The value of cph is
        // forwarded without any local handling, even when empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cph is added even when empty, so the key is always present in the request.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                SoapObject so = new SoapObject("http://service.example/","hmd_lst");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"hmd_lst"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            String data = retObject.getString("data");
                            Gson gson = new Gson();
                            // Each array element becomes a TcHmdBean, and an empty array gives an
                            // empty list.
                            List<TcHmdBean> beans = gson.fromJson(data, new TypeToken<List<TcHmdBean>>(){}.getType());
                            listener.onSuccess(returnMsg, beans);
                        } else {
                            listener.onError(returnMsg);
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

    //添加停车场车辆黑名单
    public static void hmd_add(final Context context, final String qyid, final String tccid, final String cph, final String bz, final NormalDataCallbackListener<Object> listener) {
        // Adds an entry from cph and bz for qyid and tccid. Success carries no data back, so any
        // new id must be obtained with a later hmd_lst call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Four caller values plus the credentials are sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                params.put("bz", bz);
                SoapObject so = new SoapObject("http://service.example/","hmd_add");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"hmd_add"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    //删除黑名单车辆hmd_del
    public static void hmd_del(final Context context, final String qyid, final String tccid, final String id, final NormalDataCallbackListener<Object> listener) {
        // Removes an entry by id. qyid and tccid are sent alongside it, so all three must be
        // supplied.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // id names the entry, while qyid and tccid accompany it in the same map.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("id", id);
                SoapObject so = new SoapObject("http://service.example/","hmd_del");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"hmd_del"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 修改进出记录的总数
     * @param context
     * @param qyid
     * @param tccid
     * @param id
     * @param total
     * @param listener
     */
    public static void jcrz_total_upd(final Context context, final String qyid, final String tccid, final String id, final String total, final NormalDataCallbackListener<Object> listener) {
        // Sends a new total for the record id within qyid and tccid. Only success or failure is
        // reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // total is a string and is forwarded without numeric parsing, so formatting such
                // as decimals is the caller's choice.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("id", id);
                params.put("total", total);
                SoapObject so = new SoapObject("http://service.example/","jcrz_total_upd");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"jcrz_total_upd"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 获取服务器当前时间
     * @param context
     * @param listener
     */
    public static void current_time(final Context context, final NormalDataCallbackListener<Object> listener) {
        // Sends only the credentials. On success the listener gets retun_msg and a null payload,
        // so any value the caller needs must be read from that message string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No caller arguments exist, so the map holds just pwd and timespan.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject so = new SoapObject("http://service.example/","current_time");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"current_time"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            // The payload argument is null here even on success, and data is not
                            // read.
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 添加缴费记录
     * @param context
     * @param qyid 企业ID
     * @param tccid 停车场ID
     * @param cph 车牌号码
     * @param jrsj 驶入时间
     * @param base64 图片
     * @param listener
     */
    public static void cljc_add(final Context context, final String qyid, final String tccid, final String cph, final String jrsj, final ArrayList<String> base64, final NormalDataCallbackListener<Object> listener) {
        // Submits cph and jrsj with a list of images for qyid and tccid. Success returns no data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The text arguments are sent unchanged. The image list is converted below.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                params.put("jrsj", jrsj);
                // The image list is turned into one string by Globle_Mode.getImgString and sent
                // under the key base64, whatever form its entries take.
                params.put("base64", Globle_Mode.getImgString(context, base64));
                SoapObject so = new SoapObject("http://service.example/","cljc_add");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"cljc_add"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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
     * 车辆出场
     * @param context
     * @param qyid 企业ID
     * @param tccid 停车场ID
     * @param cph 车牌号码
     * @param total 金额
     * @param cid
     * @param listener
     */
    public static void cljc_out(final Context context, final String qyid, final String tccid, final String cph, final String total, final String cid, final NormalDataCallbackListener<Object> listener) {
        // Sends cph, total and cid for qyid and tccid, and reports only the outcome with a null
        // payload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All five caller values are forwarded as strings. total is not parsed or rounded
                // here.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("qyid", qyid);
                params.put("tccid", tccid);
                params.put("cph", cph);
                params.put("total", total);
                params.put("cid", cid);
                SoapObject so = new SoapObject("http://service.example/","cljc_out");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"cljc_out"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            listener.onSuccess(returnMsg, null);
                        } else {
                            listener.onError(returnMsg);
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

    /***
     * 获取停车场统计分析
     * @param context
     * @param tccid 停车场ID
     * @param listener
     */
    public static void tcfx_add(final Context context, final String tccid, final NormalDataCallbackListener<JSONObject> listener) {
        // Unlike the bean-returning calls, this one hands data to the listener as an org.json
        // JSONObject without Gson, so the caller reads its fields by key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // tccid is the only caller value sent.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("tccid", tccid);
                SoapObject so = new SoapObject("http://service.example/","tcfx_add");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"tcfx_add"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            // getJSONObject throws JSONException when data is missing or is not an
                            // object, for example an array, and that ends in the parse-failure
                            // callback instead of onSuccess.
                            listener.onSuccess(returnMsg, retObject.getJSONObject("data"));
                        } else {
                            listener.onError(returnMsg);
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

    //道闸控制dgx_control
    public static void dgx_control(final Context context, final String iotid, final String action, final NormalDataCallbackListener<Object> listener) {
        // Sends an iotid and an action string and reports only the outcome. The request uses the
        // same envelope, encryption and code-500 check as every other method here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // action is forwarded as given; which values are accepted is decided by the
                // service, not checked here.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("iotid", iotid);
                params.put("action", action);

                // As elsewhere, the operation name is written identically here and in the
                // getRemoteInfo call below.
                SoapObject so = new SoapObject("http://service.example/","dgx_control");
                so.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),params));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(so, ApiMode.TC,"dgx_control"), PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject retObject = new JSONObject(result);
                        String code = retObject.getString("retun_code");
                        String returnMsg = retObject.getString("retun_msg");
                        if (Integer.valueOf(code) == 500) {
                            // No payload is returned; the listener gets retun_msg and null.
                            listener.onSuccess(returnMsg,null);
                        } else {
                            listener.onError(returnMsg);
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
            }}).start();
    }
}
