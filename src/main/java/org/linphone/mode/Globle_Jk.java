/*
 * Wraps a set of remote operations, each a static method that does its whole round trip on a new
 * background thread and reports through a NormalDataCallbackListener. Every method follows one
 * path: it puts the local user's password and Globle_Mode.getTimeSpan() plus its own arguments
 * into a string map, then has Globle_Mode.getJson pack that map with the local username into the
 * single "str" SOAP property. It sends the request through Globle.getRemoteInfo with ApiMode.JK
 * and the operation name, then AES-decrypts the reply with the device id. The decrypted JSON's
 * retun_msg goes to onSuccess or onError, and its data member, where read, is mapped by Gson to
 * the listener's type. No state is shared between calls, so they may run in any order or at once,
 * and every callback fires on the worker thread, never on the caller's thread.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.jk.JkCmdResultBean;
import org.linphone.beans.jk.JkMainBean;
import org.linphone.beans.jk2.Jk2HistoryBean;
import org.linphone.beans.jk2.JkFxBean;
import org.linphone.beans.jk2.JkPlayBean;
import org.linphone.beans.jk2.JkRecordBean;
import org.linphone.beans.jk2.JkSsrcBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

// Monitoring SOAP calls: replies are AES-decrypted with the device id, and retun_code 500 means success.
public class Globle_Jk {
    /**
     * Requests a JkMainBean for the locally stored user; beyond the pwd and timespan pair it sends
     * no argument. The method returns at once; the result only ever arrives through the listener,
     * which the Runnable captures together with context, so both must stay usable until the thread
     * ends.
     */
    public static void jk_sj(Context context, NormalDataCallbackListener<JkMainBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The local user is read inside run(), so the password sent is whatever user is
                // stored when the thread starts, not when jk_sj was called.
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                // The operation name appears twice, here and in the getRemoteInfo call below; both
                // strings name the same remote operation.
                SoapObject request = new SoapObject("http://telephony.example/", "jk_sj");
                // getLocalUser is called a second time for the username, which is handed to
                // getJson beside the map rather than stored in it.
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                   String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_sj");
                   // The device id from PhoneUtils is the decryption key for every reply in this
                   // class.
                   String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                   // TextUtils.isEmpty is true for both null and "", so either result ends in the
                   // fixed message that means "data error, please retry" and no JSON parsing is
                   // attempted.
                   if(!TextUtils.isEmpty(data1)){
                       JSONObject jsonObject = new JSONObject(data1);
                       // getString throws JSONException when retun_code or retun_msg is absent,
                       // and the second catch turns that into the parse-failure message.
                       String retun_code = jsonObject.getString("retun_code");
                       String retun_msg = jsonObject.getString("retun_msg");
                       // Integer.valueOf parses the code text and the comparison unboxes it; for
                       // example "500" becomes 500 and takes the success branch, while "404" sends
                       // retun_msg to onError.
                       if (Integer.valueOf(retun_code)==500){
                           // The data member is read only on success, so an error reply needs no
                           // data field.
                           String data = jsonObject.getString("data");
                           Gson gson = new Gson();
                           JkMainBean jkMainBean = gson.fromJson(data,JkMainBean.class);
                           // The server's message is passed along with the bean, so the caller can
                           // show it on success too.
                           listener.onSuccess(retun_msg,jkMainBean);
                       }else {
                           listener.onError(retun_msg);
                       }
                   }else {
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
     * Sends a command for one item: id and cmdlx are added to the map as given and the reply's
     * data is mapped to JkCmdResultBean. Neither argument is checked here, and HashMap accepts
     * null values, so a null id or cmdlx still goes into the map.
     */
    public static void SxtCmd(Context context, String id, String cmdlx, NormalDataCallbackListener<JkCmdResultBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // Fixed keys pwd and timespan come first, then the per-call keys; a HashMap keeps
                // no order, so the order of put calls has no effect on the request.
                map.put("id",id);
                map.put("cmdlx",cmdlx);

                SoapObject request = new SoapObject("http://telephony.example/", "SxtCmd");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"SxtCmd");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // A fresh Gson maps the data text onto JkCmdResultBean field by field.
                            JkCmdResultBean cmdResultBean = gson.fromJson(data,JkCmdResultBean.class);
                            listener.onSuccess(retun_msg,cmdResultBean);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Same pipeline written as a lambda, taking only id and returning a JkPlayBean on success.
     */
    public static void SxtCmd_2(Context context,String id, NormalDataCallbackListener<JkPlayBean> listener){
        new Thread(() -> {
            Map<String,String> map = new HashMap<>();
            map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
            map.put("timespan",Globle_Mode.getTimeSpan());
            // id is the only per-call field; unlike SxtCmd no cmdlx key is sent.
            map.put("id",id);

            SoapObject request = new SoapObject("http://telephony.example/", "SxtCmd_2");
            request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
            try {
                String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"SxtCmd_2");
                String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                // An empty decryption result skips straight to the "data error" message without
                // touching JSON.
                if (!TextUtils.isEmpty(data1)){
                    JSONObject jsonObject = new JSONObject(data1);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if (Integer.valueOf(retun_code)==500){
                        String data = jsonObject.getString("data");
                        // Each call builds its own Gson, so nothing is shared between concurrent
                        // threads.
                        JkPlayBean jkPlayBean = new Gson().fromJson(data,JkPlayBean.class);
                        listener.onSuccess(retun_msg,jkPlayBean);
                    }else {
                        listener.onError(retun_msg);
                    }

                }else {
                    listener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (JSONException | XmlPullParserException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Asks for a list tied to one id; the data member is expected to be a JSON array of JkSsrcBean
     * objects.
     */
    public static void ssrc_lst(Context context,String id, NormalDataCallbackListener<List<JkSsrcBean>> listener){
        new Thread(() -> {
            Map<String,String> map = new HashMap<>();
            map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
            map.put("timespan",Globle_Mode.getTimeSpan());
            map.put("id",id);

            SoapObject request = new SoapObject("http://telephony.example/", "ssrc_lst");
            request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
            try {
                String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"ssrc_lst");
                String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(data1)){
                    JSONObject jsonObject = new JSONObject(data1);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if (Integer.valueOf(retun_code)==500){
                        String data = jsonObject.getString("data");
                        // The anonymous TypeToken subclass keeps the generic type List<JkSsrcBean>
                        // at runtime, which lets Gson build JkSsrcBean elements instead of untyped
                        // maps; for example data "[]" yields an empty list handed to onSuccess.
                        List<JkSsrcBean> jkSsrcBeanList = new Gson().fromJson(data,new TypeToken<List<JkSsrcBean>>(){}.getType());
                        listener.onSuccess(retun_msg,jkSsrcBeanList);
                    }else {
                        listener.onError(retun_msg);
                    }

                }else {
                    listener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (JSONException | XmlPullParserException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Checks something for one id and returns only an outcome: success passes null as the payload,
     * so listeners of this call must not dereference the data argument.
     */
    public static void ssrc_exist(Context context,String id, NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject request = new SoapObject("http://telephony.example/", "ssrc_exist");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"ssrc_exist");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // The data member is never read here, so a success reply without one still
                        // reaches onSuccess.
                        if (Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg,null);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Same result type as jk_sj, but also sends a username argument in the map.
     */
    public static void gbjk_lst(Context context, String username, NormalDataCallbackListener<JkMainBean> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // The username key holds the argument, while the username passed to getJson below
                // always comes from the local user, so the two values can differ.
                map.put("username",username);

                SoapObject request = new SoapObject("http://telephony.example/", "gbjk_lst");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"gbjk_lst");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            JkMainBean jkMainBean = gson.fromJson(data,JkMainBean.class);
                            listener.onSuccess(retun_msg,jkMainBean);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Fetches a list of Jk2HistoryBean for the given sxtbh starting from startTime; the time
     * string is passed through with no format check.
     */
    public static void gbjk_Reclst(Context context, String sxtbh,String startTime, NormalDataCallbackListener<List<Jk2HistoryBean>> listener) {
        new Thread(() -> {
            Map<String, String> map = new HashMap<>();
            map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            map.put("timespan", Globle_Mode.getTimeSpan());
            map.put("sxtbh", sxtbh);
            // The start time travels under the key "starttme" exactly as spelled; the key string
            // is what the request carries, so renaming it changes the request.
            map.put("starttme",startTime);

            SoapObject request = new SoapObject("http://telephony.example/", "gbjk_Reclst");
            request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
            try {
                String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"gbjk_Reclst");
                String data1 = AESUtils.decrypt(encryptedData, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(data1)) {
                    JSONObject jsonObject = new JSONObject(data1);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        String data = jsonObject.getString("data");
                        // data must be a JSON array, mapped through TypeToken to a list of
                        // Jk2HistoryBean; an empty array gives an empty list on success.
                        List<Jk2HistoryBean> bean = new Gson().fromJson(data,new TypeToken<List<Jk2HistoryBean>>(){}.getType());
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
        }).start();
    }

    /**
     * Like gbjk_Reclst but keyed by id instead of sxtbh, with results mapped to JkRecordBean
     * instead of Jk2HistoryBean.
     */
    public static void gbjk_Reclst_2(Context context, String id, String startTime, NormalDataCallbackListener<List<JkRecordBean>> listener) {
        new Thread(() -> {
            Map<String, String> map = new HashMap<>();
            map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            map.put("timespan", Globle_Mode.getTimeSpan());
            map.put("id", id);
            // Uses the same "starttme" key as gbjk_Reclst.
            map.put("starttme",startTime);

            SoapObject request = new SoapObject("http://telephony.example/", "gbjk_Reclst_2");
            request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
            try {
                String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"gbjk_Reclst_2");
                String data1 = AESUtils.decrypt(encryptedData, PhoneUtils.getDeviceId(context));
                if (!TextUtils.isEmpty(data1)) {
                    JSONObject jsonObject = new JSONObject(data1);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    if (Integer.valueOf(retun_code) == 500) {
                        String data = jsonObject.getString("data");
                        // The list element type comes from the TypeToken, so changing the
                        // listener's type also needs this token changed to match.
                        List<JkRecordBean> bean = new Gson().fromJson(data,new TypeToken<List<JkRecordBean>>(){}.getType());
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
        }).start();
    }

    /**
     * Lists JkFxBean entries for one id; the data member is mapped as a JSON array.
     */
    public static void jk_fx_list(Context context,String id, NormalDataCallbackListener<List<JkFxBean>> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_fx_list");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_fx_list");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // The local name says main bean but holds a List<JkFxBean>, which is
                            // what the listener receives.
                            List<JkFxBean> jkMainBean = gson.fromJson(data,new TypeToken<List<JkFxBean>>(){}.getType());
                            listener.onSuccess(retun_msg,jkMainBean);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | JsonParseException | XmlPullParserException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Removes an entry by id; on success the payload is null and only retun_msg carries
     * information.
     */
    public static void jk_fx_del(Context context,String id, NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_fx_del");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_fx_del");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            // Success is decided by retun_code alone; any data in the reply is
                            // ignored.
                            listener.onSuccess(retun_msg,null);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Adds an entry from five caller values (jkid, username, xm, adddate, hf), each sent as a map
     * entry under its own name; success returns a null payload.
     */
    public static void jk_fx_add(Context context, String jkid, String username, String xm, String adddate, String hf, NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("jkid",jkid);
                // This username is the argument, independent of the local username that getJson
                // receives.
                map.put("username",username);
                map.put("xm",xm);
                // adddate is passed as the caller formatted it; no date parsing or validation
                // happens here.
                map.put("adddate",adddate);
                map.put("hf",hf);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_fx_add");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_fx_add");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg,null);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Updates the xm and hf values of the entry with the given id; jkid, username and adddate are
     * not sent, so only these two fields travel with the id.
     */
    public static void jk_fx_edit(Context context,String id,String xm,String hf,NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                map.put("xm",xm);
                map.put("hf",hf);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_fx_edit");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_fx_edit");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // As with the other write calls, a 500 code yields onSuccess with a null
                        // payload and any other code passes retun_msg to onError.
                        if (Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg,null);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Sets the name for the item with the given id; the result carries no data, only the message.
     */
    public static void jk_sb_edit(Context context,String id,String name,NormalDataCallbackListener<Object> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                // name goes in as given; an empty string is still sent as a value.
                map.put("name",name);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_sb_edit");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_sb_edit");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg,null);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
     * Sends an id and returns the state text from the reply, making this the only method here
     * whose success payload is one string taken from inside data.
     */
    public static void jk_sb_upzt(Context context,String id,NormalDataCallbackListener<String> listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject request = new SoapObject("http://telephony.example/", "jk_sb_upzt");
                request.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String encryptedData = Globle.getRemoteInfo(request, ApiMode.JK,"jk_sb_upzt");
                    String data1 = AESUtils.decrypt(encryptedData,PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(data1)){
                        JSONObject jsonObject = new JSONObject(data1);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code)==500){
                            // data must be a JSON object holding a "state" member; if data is
                            // missing or not an object, or state is absent, getJSONObject or
                            // getString throws JSONException and the caller gets the parse-failure
                            // message. For example data {"state":"1"} gives onSuccess(retun_msg,
                            // "1").
                            String data = jsonObject.getJSONObject("data").getString("state");
                            listener.onSuccess(retun_msg,data);
                        }else {
                            listener.onError(retun_msg);
                        }
                    }else {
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
}
