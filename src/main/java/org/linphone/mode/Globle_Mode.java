/*
 * Sends requests to a SOAP service and keeps the signed-in user on the device, all through static
 * methods. Most request methods start a new thread and build a map from the password, a timestamp
 * from getTimeSpan and call-specific fields. They wrap it with getJson, keyed by the device id, or
 * getLoginJson, keyed by a fixed key, send it through Globle.getRemoteInfo, decrypt the reply and
 * then call a listener on that same worker thread; code 500 means success. getLocalUser caches the
 * user in the static userBean, saveUserInfoToLocal writes it to shared preferences and clearLogin
 * wipes both, and many calls need that stored user to exist. The other helpers check login state,
 * request runtime permissions, compress images to Base64 and keep a local SQLite list of muted
 * chats.
 */
package org.linphone.mode;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.activity.LoginActivity;
import org.linphone.beans.AdvBean;
import org.linphone.beans.ApiMode;
import org.linphone.beans.IDCardBean;
import org.linphone.beans.MenuBean;
import org.linphone.beans.UpdateBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.YzmImgBean;
import org.linphone.beans.kd.CwBean;
import org.linphone.beans.oa.AppConfigBean;
import org.linphone.beans.oa.VisitingClientsBean;
import org.linphone.beans.park.CtIncomeBean;
import org.linphone.inteface.AddQunCallbackLictener;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.LoginCallBackListener;
import org.linphone.inteface.MenuAdvListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.inteface.PhoneLoginCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.AppUtils;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.SPUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.luban.Luban;
import org.xmlpull.v1.XmlPullParserException;

public class Globle_Mode {

    /**
     * Process-wide cache of the signed-in user. getLocalUser fills it from shared preferences the
     * first time it is needed and clearLogin sets it back to null. saveUserInfoToLocal never
     * touches it, so a newly saved user is only seen once the cache has been cleared. The worker
     * threads started by the request methods read it with no locking.
     */
    public static UserBean userBean;


    /**
     * Read only when the version code from AppUtils is above 19, both by saveUserInfoToLocal to
     * encrypt and by getLocalUser to decrypt. Changing it means users saved earlier no longer
     * decrypt to the JSON that was stored.
     */
    public static final String ROOT_KEY="<ROOT_AES_KEY>"; //本地用户信息的加密密钥
    /**
     * saveUserInfoToLocal and removeLocalUserInfo both use this file, and removeLocalUserInfo
     * clears every key in it, not only the user entry.
     */
    public static final String PREFS_NAME = "LtPhoneInfo";//保存用户信息的sp文件名
    public static boolean IS_REGIST_COMPANY = true;//是否注册企业

    /**
     * Builds the envelope for calls that use the fixed login key. Each map entry becomes a pair of
     * quoted JSON strings; String.valueOf turns a null value into the text null. The inner object
     * is AES-encrypted with the fixed key and placed in the data field next to the plain username,
     * and the whole text is Base64-encoded. The map must hold at least one entry, because the
     * trailing-comma removal needs a comma to find. Key order follows the HashMap iteration order.
     */
    public static String getLoginJson(String username, Map map) {

        StringBuilder sb2 = new StringBuilder();
        // The username is quoted by JSONObject.quote and sent outside the cipher text, so it
        // travels in plain form next to the encrypted payload. A null username becomes the text
        // null.
        sb2.append("{\"username\":" + JSONObject.quote(String.valueOf(username)) + "," + "data" + ":\"");
        StringBuilder sb = new StringBuilder();

        Iterator iter = map.keySet().iterator();
        sb.append("{");
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            String value = String.valueOf(map.get(key));
            // Keys and values both pass through JSONObject.quote, so quotes, backslashes or
            // control characters inside a value are escaped and cannot end the string early.
            sb.append(JSONObject.quote(key));
            sb.append(":");
            sb.append(JSONObject.quote(value));
            sb.append(",");
        }

        sb.append("}");
        // The closing brace is appended first, so the last comma found is the one after the final
        // pair. For a map holding only pwd=a, the text goes from {"pwd":"a",} to {"pwd":"a"}. With
        // an empty map there is no comma, lastIndexOf returns -1 and deleteCharAt throws
        // StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.lastIndexOf(","));
        try {
            // If encryption throws, the error is only logged and the data field stays empty, so
            // the caller still gets a complete envelope with no payload in it.
            sb2.append(AESUtils.encrypt(sb.toString(), "<LOGIN_AES_KEY>"));
        } catch (Exception e) {
            Logger.v(e.toString());
            e.printStackTrace();
        }
        String result3 = "\"}";
        sb2.append(result3);
        String result8 = sb2.toString();
        // Base64.DEFAULT inserts a line break every 76 output characters and one at the end.
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        String result = Base64.encodeToString(result8.getBytes(), Base64.DEFAULT);
        return result;
    }

    /**
     * Builds the same envelope as getLoginJson, except that the inner JSON is encrypted with the
     * value from PhoneUtils.getDeviceId. Every caller in this class passes that same value to
     * AESUtils.decrypt when reading the reply. The same precondition applies: an empty map makes
     * the comma removal throw.
     */
    public static String getJson(Context mContext, String username, Map map) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("{\"username\":" + JSONObject.quote(String.valueOf(username)) + "," + "data" + ":\"");
        StringBuilder sb = new StringBuilder();

        Iterator iter = map.keySet().iterator();
        sb.append("{");
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            String value = String.valueOf(map.get(key));
            sb.append(JSONObject.quote(key));
            sb.append(":");
            sb.append(JSONObject.quote(value));
            sb.append(",");
        }

        sb.append("}");
        sb.deleteCharAt(sb.lastIndexOf(","));
        try {
            // The key is tied to this device. clearLogin resets PhoneUtils.deviceId, so the key
            // used after a logout is whatever getDeviceId returns from then on.
            sb2.append(AESUtils.encrypt(sb.toString(), PhoneUtils.getDeviceId(mContext)));
        } catch (Exception e) {
            Logger.v(e.toString());
            e.printStackTrace();
        }
        String result8 = sb2.append("\"}").toString();
        // 得到加密后的base64编码
        String result = Base64.encodeToString(result8.getBytes(), Base64.DEFAULT);
        return result;
    }

    /**
     * Stamps requests with local time written as digits only: year, month, day, hour, minute,
     * second, then milliseconds. The SS pattern prints at least two digits, so 7 ms gives 07 and
     * 123 ms gives 123, and the result is 16 or 17 characters long. A new formatter is created on
     * each call, so the worker threads calling this at the same time share no formatter state.
     */
    public static String getTimeSpan() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.CHINA);
        Date time = new Date();
        return sdf.format(time);
    }

    /**
     * 判断是否登陆
     *
     * @param activity
     * @param isReminder 是否需要提醒
     * @return
     */
    public static boolean isLogin(Activity activity, boolean isReminder) {

        // Reads through the static cache. A user loaded earlier in the process still counts as
        // logged in even if the preferences file was cleared without going through clearLogin.
        UserBean u = getLocalUser(activity.getApplicationContext());

        //判断是否已登录
        if (u != null) {
            String username = u.getUsername();
            if (!TextUtils.isEmpty(username)) {
                // tempuser marks a stored placeholder account and counts as not logged in. Only
                // this branch shows the toast and opens the login screen, and only when isReminder
                // is true; a missing user or an empty username returns false without any prompt.
                if (username.equals("tempuser")) {
                    if (isReminder) {
                        ToastUtils.showLongToast(activity, "您还未登录，请先登录");
                        toLoginPage(activity);
                    }

                    return false;
                } else {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Starts LoginActivity on top of the given activity without finishing it. A null activity
     * returns without doing anything.
     */
    private static void toLoginPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 查看权限，如果没有权限就去申请
    * @return true 表示有权限
    * */
    public static boolean hasPermissions(Activity activity, @Nonnull String[] permissionName) {

        // Returns true only when XXPermissions reports the permissions as already granted.
        // Otherwise it starts the asynchronous request in requestPermissions and returns false at
        // once. A grant made in that dialog is therefore not reflected in this result, and the
        // caller has to check again later.
        if (XXPermissions.hasPermission(activity, permissionName)) {
            return true;
        } else {
            requestPermissions(activity, permissionName);
            return false;
        }
    }

    /*
    * 申请权限
    *
    * @param permissionName
    * */
    public static void requestPermissions(Activity activity, @Nonnull String[] permissionName) {

        // Asks for the permissions through XXPermissions. A grant needs no handling here. On
        // denial, a dialog is built only when the library passes quick as true; it lists the
        // denied permissions in plain words and offers to open the settings page.
        XXPermissions.with(activity)
                .permission(permissionName)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        // When quick is false nothing is shown, so the denial ends silently and
                        // only the false already returned by hasPermissions tells the caller.
                        if (quick) {
                            String content = "";
                            int i = 1;
                            for (String per : denied) {
                                switch (per) {
                                    case "android.permission.READ_PHONE_STATE":
                                        content += i + "、手机状态访问权限\n\n";
                                        break;
                                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                                        content += i + "、存储访问权限\n\n";
                                        break;
                                    case "android.permission.ACCESS_FINE_LOCATION":
                                        content += i + "、位置信息访问权限\n\n";
                                        break;
                                    case "android.permission.CAMERA":
                                        content += i + "、相机访问权限\n\n";
                                        break;
                                    default:
                                        // 其他权限不列出，也不计数
                                        continue;
                                }

                                i++;
                            }

                            // If none of the denied permissions is among the four, content stays
                            // empty but the dialog still appears with only its title and buttons.
                            // Touching outside and pressing back are both disabled, so the user
                            // has to press one of the two buttons.
                            new MaterialDialog.Builder(activity)
                                    .title("本应用想要访问您的以下权限，来为您提供服务")
                                    .content(content)
                                    .positiveText("前往开启")
                                    .onPositive((dialog, which) -> {
                                        // Passes the whole denied list to the settings-page
                                        // launcher, including permissions that got no line in the
                                        // dialog text.
                                        XXPermissions.startPermissionActivity(activity, denied);
                                    })
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.hint_grey)
                                    .onNegative((dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .build()
                                    .show();
                        }
                    }
                });
    }

    /**
     * Signs in on a new thread. The password, a timestamp, device identifiers, the push token and
     * the targetSdk and curVer numbers are wrapped with getLoginJson under the fixed key. The
     * reply is decrypted using macno as the key. Every listener call is made on that worker
     * thread, so a caller that updates views has to switch threads itself.
     */
    public static void login(String username, String pwd, String device, String zDevice, String macno, String token, int targetSdk, int curVer, LoginCallBackListener baseDataCallbackListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                m.put("device", device);
                m.put("zDevice", zDevice);
                m.put("token", token);
                m.put("macno", macno);
                // The ints go in as strings because the envelope writes every value as a quoted
                // JSON string.
                m.put("targetSdk", targetSdk + "");
                m.put("curVer", curVer + "");

                SoapObject soapObject = new SoapObject("http://softphone.example/", "Login");
                soapObject.addProperty("str", getLoginJson(username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.BASE, "Login"), macno);
                    // A null or empty decrypted reply is reported as a failed login with a null
                    // bean and a null message, so the listener has to handle a null message.
                    if (response == null || response.isEmpty()) {
                        baseDataCallbackListener.isLogin(false, null, null);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String retun_code = jsonObject.getString("retun_code");
                    String retun_msg = jsonObject.getString("retun_msg");
                    // getString turns a numeric code into text, so both 500 and "500" reach
                    // Integer.valueOf as the same string. On success the whole decrypted reply,
                    // not a nested data field, is mapped onto UserBean, and the raw text is passed
                    // along as well so the caller can store it.
                    if (Integer.valueOf(retun_code) == 500) {
                        UserBean bean = new Gson().fromJson(response, UserBean.class);
                        baseDataCallbackListener.isLogin(true, bean, response);
                    } else {
                        baseDataCallbackListener.isLogin(false, null, retun_msg);
                    }
                } catch (ClassCastException | IOException e) {
                    // IOException and cast errors go to networkError, XML parse errors to
                    // networkConttionTimeOut, and JSON errors become a failed login with a fixed
                    // parse-failure text.
                    baseDataCallbackListener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    baseDataCallbackListener.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    baseDataCallbackListener.isLogin(false, null, "解析失败");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the same fields as login to the update operation. Unlike login, it decrypts the reply
     * with the fixed login key instead of macno. No retun_code is checked: any non-empty reply is
     * mapped whole onto UpdateBean and passed along with the raw text, so the listener interprets
     * the result.
     */
    public static void update(String username, String pwd, String device, String zDevice, String macno, String token, int targetSdk, int curVer, NormalDataCallbackListener<UpdateBean> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                m.put("device", device);
                m.put("zDevice", zDevice);
                m.put("token", token);
                m.put("macno", macno);
                m.put("targetSdk", targetSdk + "");
                m.put("curVer", curVer + "");


                SoapObject soapObject = new SoapObject("http://softphone.example/", "update");
                soapObject.addProperty("str", getLoginJson(username, m));
                try {
                    // Empty and null replies are both caught by TextUtils.isEmpty and reported
                    // through onError, not as a bean with empty fields.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.BASE, "update"), "<LOGIN_AES_KEY>");
                    if (TextUtils.isEmpty(result)) {
                        listener.onError("Error:数据为空");
                    } else {
                        UpdateBean updateBean = new Gson().fromJson(result, UpdateBean.class);
                        listener.onSuccess(result, updateBean);
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("Error:传输异常");
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    listener.onError("Error:解析异常");
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Sends the push token for the stored user; the username and password both come from
     * getLocalUser, so a user must be saved before calling. The reply, decrypted with the device
     * id, must be a JSON object holding retun_code and retun_msg. The message is passed on in both
     * outcomes, and code 500 sets the flag.
     */
    public static void userinfo_token(Context mContext, String token, BaseDataCallbackListener baseDataCallbackListener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                // getLocalUser is called twice per request. After the first load both calls hit
                // the static cache, so the password and the username come from the same UserBean.
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                m.put("token", token);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "userinfo_token");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));
                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.BASE, "userinfo_token"), PhoneUtils.getDeviceId(mContext));
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");

                        if (Integer.valueOf(retun_code) == 500) {
                            baseDataCallbackListener.callBack(true, retun_msg);
                        } else {
                            baseDataCallbackListener.callBack(false, retun_msg);
                        }
                    } catch (JSONException e) {
                        baseDataCallbackListener.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    baseDataCallbackListener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    baseDataCallbackListener.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 注册
     */
    public static void registerUser(Context mContext, String UserSJ, String Pwd, String
            yzm, String macno, PhoneLoginCallbackListener baseDataCallbackListener) {
        // Registers with the phone number, password, verification code and macno, sent as plain
        // SOAP properties, and decrypts the reply with macno. On code 500 the username and
        // password taken from the reply go to callBack with a fixed success text; any other code
        // sends empty credentials together with retun_msg.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "Regist");
                soapObject.addProperty("usersj", UserSJ);
                soapObject.addProperty("pwd", Pwd);
                soapObject.addProperty("yzm", yzm);
                soapObject.addProperty("macno", macno);

                try {
                    // A null decrypted reply returns from run with no callback, so a caller
                    // waiting on this listener gets no signal in that case.
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.BASE, "Regist"), macno);
                    if (responseString == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getInt accepts either a JSON number or a numeric string, so the code may
                        // arrive in either form.
                        int retun_code = jsonObject.getInt("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (retun_code == 500) {
                            String password = jsonObject.getString("password");
                            String username = jsonObject.getString("username");
                            baseDataCallbackListener.callBack(true, username, password, "成功");
                        } else {
                            baseDataCallbackListener.callBack(false, "", "", retun_msg);
                        }
                    } catch (JSONException e) {
                        baseDataCallbackListener.callBack(false, "", "", mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    baseDataCallbackListener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    baseDataCallbackListener.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Asks for a verification code using plain SOAP properties instead of an encrypted envelope,
     * and parses the reply without decrypting it. An empty or null reply produces no callback at
     * all. JSON errors and cast errors are routed to networkConttionTimeOut together with XML
     * errors; only IOException goes to networkError.
     */
    public static void senYzm(Context mContext, String key, String mobile, BaseDataCallbackListener baseDataCallbackListener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "regyzm");
                soapObject.addProperty("Key", key);
                soapObject.addProperty("Mobile", mobile);

                try {
                    String string = Globle.getRemoteInfo(soapObject, ApiMode.BASE, "regyzm");
                    // Logs the raw reply at verbose level before any check, including when it is
                    // empty.
                    Logger.v("***:" + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("retun_code");
                        String msg = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            baseDataCallbackListener.callBack(true, msg);
                        } else {
                            baseDataCallbackListener.callBack(false, msg);
                        }
                    }
                } catch (IOException e) {
                    baseDataCallbackListener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException | ClassCastException e) {
                    baseDataCallbackListener.networkConttionTimeOut();
                    e.printStackTrace();
                    Logger.v("***:" + e.toString());
                }
            }
        }).start();
    }

    /**
     * Requests an image verification challenge for a mobile number. The request goes through
     * getLoginJson, so the payload is encrypted with the fixed login key, while the reply is
     * decrypted with the device id. The username and password come from getLocalUser, so a saved
     * user is needed.
     */
    public static void random(Context mContext, String mobile, NormalDataCallbackListener<YzmImgBean> yzmMsgBeanNormalDataCallbackListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("mobile", mobile);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "random");
                soapObject.addProperty("str", getLoginJson(getLocalUser(mContext).getUsername(), m));

                try {
                    // A null or empty reply reaches the else branch and onError with a data-empty
                    // text; transport, XML, cast and JSON errors each get their own short text.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.BASE, "random"), PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int retun_code = jsonObject.getInt("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (retun_code == 500) {
                            // The data field is read as text and mapped by Gson; a code other than
                            // 500 skips this and passes retun_msg to onError.
                            String data = jsonObject.getString("data");
                            YzmImgBean bean = new Gson().fromJson(data, YzmImgBean.class);
                            yzmMsgBeanNormalDataCallbackListener.onSuccess(retun_msg, bean);
                        } else {
                            yzmMsgBeanNormalDataCallbackListener.onError(retun_msg);
                        }

                    } else {
                        yzmMsgBeanNormalDataCallbackListener.onError("数据为空");
                    }

                } catch (ClassCastException | XmlPullParserException | JSONException e) {
                    e.printStackTrace();
                    yzmMsgBeanNormalDataCallbackListener.onError("解析异常");

                } catch (IOException e) {
                    e.printStackTrace();
                    yzmMsgBeanNormalDataCallbackListener.onError("传输异常");

                }
            }
        }).start();

    }

    /**
     * 添加群
     */
    public static void addQun(final Context mContext, String qun_userid, String
            pwd, String qm, AddQunCallbackLictener addQunCallbackLictener) {
        // Creates a group on the OA endpoint. qun_userid signs the envelope as its username, and
        // the payload holds the given password and the qm value. A null decrypted reply returns
        // without calling the listener. In every outcome the second argument to chatgroup is an
        // empty string.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("qm", qm);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "AddQun");
                soapObject.addProperty("str", getJson(mContext, qun_userid, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "AddQun"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            // On code 500 the qid from the reply is passed as the group id,
                            // together with retun_msg.
                            String id = jsonObject.getString("qid");
                            addQunCallbackLictener.chatgroup(true, "", id, message);

                        } else {
                            // Any code other than 500 reports a fixed failure text instead of the
                            // server's retun_msg, so the listener never sees the server's reason
                            // here.
                            addQunCallbackLictener.chatgroup(false, "", "", "失败");
                        }
                    } catch (JSONException e) {
                        addQunCallbackLictener.chatgroup(false, "", "", mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    addQunCallbackLictener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    addQunCallbackLictener.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext
     * @param czy
     * @param addQunchatCallbackLictener
     */
    public static void addQunName(final Context mContext, String czy, String userid,
                                  String pwd, String qid, BaseDataCallbackListener addQunchatCallbackLictener) {
        // Adds a member to a group. czy is used both as the envelope username and as a field
        // inside the payload, userid is sent under the key username, and qid names the group. A
        // null reply produces no callback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("czy", czy);
                m.put("username", userid);
                m.put("qid", qid);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "AddQunName");
                soapObject.addProperty("str", getJson(mContext, czy, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "AddQunName"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null) {
                        return;
                    }
                    try {
                        // The reply is read as a JSON array and only its first element is checked.
                        // An empty array or an empty string throws JSONException and ends in the
                        // request-error string from resources.
                        JSONArray jsonArray = new JSONArray(responseString);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            addQunchatCallbackLictener.callBack(true, message);
                        } else {
                            addQunchatCallbackLictener.callBack(false, message);
                        }
                    } catch (JSONException e) {
                        addQunchatCallbackLictener.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    addQunchatCallbackLictener.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    addQunchatCallbackLictener.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param QId
     * @param userid
     * @param pwd
     * @param imCallback
     */
    public static void RemoveQunName(final Context mContext, String QId, String userid,
                                     String pwd, BaseDataCallbackListener imCallback) {
        // Removes userid from group QId. The request is signed as the stored user while the
        // password comes from the caller, so the two should belong to the same account.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("qid", QId);
                m.put("username", userid);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "RemoveQunName");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "RemoveQunName"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }

                    // No retun_code is inspected. Any non-empty decrypted reply is passed on as
                    // success with the raw text, and the listener has to parse it to learn the
                    // outcome.
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches data for group QId using only the stored user's name and password, so the group id
     * is the only value the caller supplies. The raw decrypted text is the success payload; a null
     * or empty reply becomes callBack(false, "").
     */
    public static void qun_list(final Context mContext, String QId,
                                BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("qid", QId);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "qun_list");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "qun_list"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }

                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }
   /**
    * Lists data for userid using the caller's password. Unlike qun_list it never reads the stored
    * user, so it works whenever the caller already holds the credentials. Success carries the raw
    * decrypted text with no retun_code check.
    */
   public static void qunlist_lst(final Context mContext, String userid, String
           pwd, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "qunlist_lst");
                soapObject.addProperty("str", getJson(mContext, userid, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "qunlist_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
    * 保存用户信息到本地
    * */
    public static void saveUserInfoToLocal(Context mContext, UserBean userBean) {
        // Writes the user as Gson JSON under the key userbean. For version codes above 19 the JSON
        // is AES-encrypted with ROOT_KEY and isEncrypt is set so that getLocalUser knows to
        // decrypt it. Otherwise plain JSON is stored and isEncrypt is left as it was. The static
        // cache is not updated, so code that already loaded a user keeps seeing the old object
        // until clearLogin runs.
        SharedPreferences s = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        Gson gson = new Gson();
        try {
            if (AppUtils.getVersionCode(mContext) > 19) {
                String encrypt = AESUtils.encrypt(gson.toJson(userBean), ROOT_KEY);
                editor.putString("userbean", encrypt);
                editor.putBoolean("isEncrypt", true);
            } else {
                editor.putString("userbean", gson.toJson(userBean));
            }

            // commit writes synchronously. If encryption threw above, this line is skipped and
            // nothing from this call is saved.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 获取本地保存的用户信息，如果没有就返回null
    * */
    public static UserBean getLocalUser(Context mContext) {
        // Loads the user once and then serves the static cache. When nothing is stored the text is
        // empty and Gson returns null for it; the cache stays null and every later call reads the
        // preferences again. Callers that call getPassword or getUsername on the result right away
        // therefore need a saved user.
        if (userBean == null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
            String userBeanString = "";

            if (AppUtils.getVersionCode(mContext) > 19) {
                // The flag lets a user saved as plain JSON still be read on version codes above
                // 19; at 19 or below the stored text is always taken as plain JSON and the flag is
                // ignored.
                boolean isEncrypt = sharedPreferences.getBoolean("isEncrypt", false);
                if (isEncrypt) {
                    userBeanString = AESUtils.decrypt(sharedPreferences.getString("userbean", ""), ROOT_KEY);
                } else {
                    userBeanString = sharedPreferences.getString("userbean", "");
                }
            } else {
                userBeanString = sharedPreferences.getString("userbean", "");
            }

            // Runs only while the cache is empty, so a later saveUserInfoToLocal is not picked up
            // here until clearLogin resets userBean.
            userBean = new Gson().fromJson(userBeanString, UserBean.class);
        }

        return userBean;
    }

    /*
    * 清除本地保存的用户信息
    * */
    public static void removeLocalUserInfo(Context mContext) {
        // Clears every key in the preferences file, including isEncrypt, and commits
        // synchronously. It leaves the static userBean cache untouched, which is why clearLogin
        // resets the cache itself.
        SharedPreferences s = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Logs the user out locally in this order: delete the local wy_sq_lst.txt file, drop the
     * cached user, wipe the preferences file, drop the cached PhoneUtils.deviceId and clear the
     * saved home menu. Both the cache and the preferences must be cleared; with only one gone,
     * getLocalUser would keep returning the old user. Context.deleteFile returns false for a
     * missing file, so a file that was never written is not an error.
     */
    public static void clearLogin(Context context) {
        //删除微云离线数据
        context.deleteFile("wy_sq_lst.txt");
        //清除用户缓存
        userBean = null;
        //清除本地用户信息
        removeLocalUserInfo(context);
        //清除缓存的设备id
        PhoneUtils.deviceId = null;
        //清除首页菜单
        SPUtils.clearHomeMenu(context);
    }

    /**
     * @param mContext
     * @param userid
     * @param pwd
     * @param lo       经度
     * @param la       纬度
     * @param dwtime   定位时间
     * @param lx
     */
    public static void huYouDw(final Context mContext, String userid, String pwd, final String lo,
                               final String la, String dwtime, String lx) {
        // Reports a location fix for userid on a worker thread and neither reads the reply nor
        // notifies anyone. Afterwards la and lo are copied into Globle.la and Globle.lo even when
        // an IOException or XML error was caught, so those fields hold the last position sent
        // rather than the last one the server confirmed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("lo", lo);
                m.put("la", la);
                m.put("dwtime", dwtime);
                m.put("lx", lx);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "HuYouDw");
                soapObject.addProperty("str", getJson(mContext, userid, m));

                try {
                    // The returned text is discarded, so this method cannot detect a rejection by
                    // the server.
                    Globle.getRemoteInfo(soapObject, ApiMode.OA, "HuYouDw");
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
                // This assignment runs after the request on the same thread, so other threads
                // reading these fields may see the old values until the call finishes.
                Globle.la = la;
                Globle.lo = lo;

            }
        }).start();
    }

    /**
     * @param mContext
     * @param lo         经度
     * @param la         纬度
     * @param dwtime     定位时间
     * @param lx
     */
    public static void huYouDw2(final Context mContext, String wmac, final String lo,
                                final String la, String dwtime, String lx) {
        // Works like huYouDw but signs with the stored user and adds the wmac value to the
        // payload. The stored user must exist, because its password and username are read here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("lo", lo);
                m.put("la", la);
                m.put("dwtime", dwtime);
                m.put("lx", lx);
                m.put("wmac", wmac);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "HuYouDw2");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    Globle.getRemoteInfo(soapObject, ApiMode.OA, "HuYouDw2");
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
                Globle.la = la;
                Globle.lo = lo;

            }
        }).start();
    }

    /**
     * 添加消息免打扰
     *
     * @param mContext
     * @param userid
     */
    public static boolean addXiaoXiMianDaRao(Context mContext, String userid) {
        // Records userid in the local msgdoundofflist table, opening the helper's writable
        // database and closing it again on every call. Whether a second insert of the same id
        // fails depends on the table definition in SQLiteDataBaseHelp.
        SQLiteDataBaseHelp dataBaseHelp = new SQLiteDataBaseHelp(mContext);

        SQLiteDatabase database = dataBaseHelp.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userid);
        long result = database.insert("msgdoundofflist", null,
                contentValues);

        database.close();

        // SQLiteDatabase.insert returns -1 when the row could not be written, and that is the only
        // case mapped to false.
        return result != -1 ? true : false;
    }

    /**
     * 删除消息免打扰
     *
     * @param mContext
     * @param userid
     */
    public static boolean rmXiaoXiMianDaRao(Context mContext, String userid) {

        // Deletes every row whose userid equals the argument. true means at least one row was
        // removed, so removing an id that was never added returns false without throwing.
        SQLiteDataBaseHelp dataBaseHelp = new SQLiteDataBaseHelp(mContext);
        SQLiteDatabase database = dataBaseHelp.getWritableDatabase();
        int delete = database.delete("msgdoundofflist", "userid=?", new
                String[]{userid});
        database.close();
        return delete > 0 ? true : false;
    }

    /**
     * 判断消息是否免打扰
     *
     * @param mContext
     * @param userid
     * @return
     */
    public static boolean isXiaoXiMianDaRao(Context mContext, String userid) {
        // Checks whether userid is muted, using the same database helper and closing the cursor
        // and database on both return paths.
        SQLiteDataBaseHelp dataBaseHelp = new SQLiteDataBaseHelp(mContext);
        SQLiteDatabase database = dataBaseHelp.getReadableDatabase();
        // The query uses LIKE, where % and _ are wildcards and ASCII letters match regardless of
        // case, so it can return rows for other ids. For example, looking up 10_1 also fetches a
        // stored 1001.
        Cursor cursor = database.query("msgdoundofflist", new String[]{"userid"}, "userid like ?", new String[]{userid}, null, null, null);
        while (cursor.moveToNext()) {
            String cursor_userid = cursor.getString(0);
            if (cursor_userid != null && cursor_userid.equals(userid)) {
                // The loop accepts only an exact equals match, so in the example above 1001 is
                // skipped and the result stays false. Both cursor and database are closed before
                // this early return, just as on the normal exit below.
                cursor.close();
                database.close();
                return true;
            }
        }
        cursor.close();
        database.close();
        return false;
    }

    /**
     * 我的推荐
     *
     * @param mContext
     * @param pwd
     * @param imCallback
     */
    public static void Wdtj(final Context mContext, String userid, String
            pwd, BaseDataCallbackListener imCallback) {
        // Sends only the caller's userid and password. The reply is expected to be a JSON array
        // whose first element carries retun_code and retun_msg; the message goes to the listener
        // in both outcomes, and 500 means success. A null reply ends the thread with no callback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "Wdtj");
                soapObject.addProperty("str", getJson(mContext, userid, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "Wdtj"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null) {
                        return;
                    }
                    try {
                        // An empty reply is not caught by the null check above. It reaches the
                        // array parser, throws JSONException and ends in the request-error string.
                        JSONArray jsonArray = new JSONArray(responseString);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.callBack(true, message);
                        } else {
                            imCallback.callBack(false, message);
                        }
                    } catch (JSONException e) {
                        imCallback.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取部门
     *
     * @param mContext
     * @param pwd
     */
    public static void getBm(final Context mContext, String userid, String
            pwd, String bmid, String action, BaseDataCallbackListener imCallback) {
        // Sends the bmid and action values for userid and passes the decrypted text on as success
        // without reading any code from it. A null or empty reply gives callBack(false, ""),
        // IOException and cast errors give networkError, and XML errors give
        // networkConttionTimeOut.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                m.put("bmid", bmid);
                m.put("action", action);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "GetBm");
                soapObject.addProperty("str", getJson(mContext, userid, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "GetBm"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 发送定位
     *
     * @param mContext
     * @param userid
     * @param imCallback
     */
    public static void sendDw(final Context mContext, String userid, String lx, BaseDataCallbackListener imCallback) {
        // Signs with the stored user and sends userid under the key username together with the lx
        // value. An empty or null reply fails early.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                m.put("username", userid);
                m.put("lx", lx);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "SendDw");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "SendDw"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    try {
                        // A non-empty reply must be a JSON array whose first object holds
                        // retun_code. Code 500 passes retun_msg as success and any other code
                        // passes it as failure; a malformed reply gives the request-error string.
                        JSONArray jsonArray = new JSONArray(responseString);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.callBack(true, message);

                        } else {
                            imCallback.callBack(false, message);
                        }
                    } catch (JSONException e) {
                        imCallback.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks up username on behalf of the stored user. The stored user's name signs the envelope
     * while the name being looked up travels inside the encrypted payload. The decrypted text is
     * handed over whole on success.
     */
    public static void getUserInfoList(final Context mContext, String username, BaseDataCallbackListener
            imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                m.put("username", username);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "UserInfoList");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "UserInfoList"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 应用菜单
     *
     * @param mContext
     * @param username
     * @param pwd
     */
    public static void getMenu(final Context mContext, String username, String
            pwd, BaseDataCallbackListener imCallback) {
        // Fetches the menu operation's data for username with the given password and hands the
        // decrypted text to the listener without parsing it. homemenu, by contrast, uses the BASE
        // endpoint, sends only the username in plain form and parses menu and adv lists itself.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "menu");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "menu"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);

                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 通知消息
     *
     * @param mContext
     * @param username
     * @param pwd
     */
    public static void getTzxx_lst(final Context mContext, String username, String
            pwd, String lx, int PageSize, int PageIndex, BaseDataCallbackListener imCallback) {
        // Fetches one page filtered by lx for username, using the caller's password, and returns
        // the raw decrypted page.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                m.put("lx", lx);
                // PageSize and PageIndex are converted to strings because the envelope carries
                // only string values. They are forwarded unchanged, with no bounds check here.
                m.put("PageSize", String.valueOf(PageSize));
                m.put("PageIndex", String.valueOf(PageIndex));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "tzxx_lst");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "tzxx_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 压缩图片并拼接为以"."分隔的base64字符串
     *
     * @param mContext
     * @param filelst  需要图片压缩的列表
     * @return
     */
    public static String getImgString(Context mContext, ArrayList<String> filelst) {
        // Turns a list of image paths into one string. Luban compresses the images into the cache
        // directory with an ignoreBy threshold of 100, each resulting file is read whole and
        // Base64-encoded, and the pieces are joined with a dot, a character Base64 output never
        // contains. A null or empty list returns an empty string. The work blocks on compression
        // and file reading, and every call in this class makes it from a worker thread.
        String r = "";
        if (filelst != null && filelst.size() > 0) {
            StringBuilder sb = new StringBuilder();
            try {
                // If compression throws IOException, the catch below leaves the builder empty and
                // the method returns an empty string, so the caller sends an empty value with no
                // error.
                List<File> files = Luban.with(mContext).load(filelst).ignoreBy(100).
                        setTargetDir(mContext.getCacheDir().getAbsolutePath()).
                        get();

                for (File file : files) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        // For a local file, available gives the remaining size, so a single read
                        // normally fills the array. Encoding uses len rather than the array length
                        // in case fewer bytes arrive.
                        byte[] byteArray = new byte[fis.available()];
                        int len = fis.read(byteArray);
                        // Base64.DEFAULT ends each piece with a line break and wraps long pieces
                        // every 76 characters, so those breaks become part of each piece in the
                        // joined string.
                        String base64Str = Base64.encodeToString(byteArray, 0, len, Base64.DEFAULT);
                        sb.append(base64Str);
                        sb.append(".");
                    } catch (IOException e) {
                        // A file that cannot be read is skipped and the rest are still added, so
                        // the string can hold fewer pieces than the list has paths.
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            // For two files encoded as A and B the builder holds A.B. and the trailing dot is cut
            // to give A.B. When no file could be read the builder is empty, and the length check
            // keeps substring from being called with -1.
            String result = sb.toString();
            // 去掉末尾的"."
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }

            r = result;
        }

        return r;
    }

    /**
     * Updates record id with new bt, nr and xqid values and freshly compressed images. Success
     * carries the raw decrypted text, and the listener parses it.
     */
    public static void sendTzxx_edit(final Context mContext, String username, String
            pwd, String bt, String nr, String xqid, ArrayList<String> filelst, String id, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("bt", bt);
                m.put("nr", nr);
                // getImgString runs on this worker thread before the request is built, so large
                // image lists delay the send. An empty list sends an empty im value, not a missing
                // key.
                m.put("im", getImgString(mContext, filelst));
                m.put("id", id);
                m.put("xqid", xqid);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "tzxx_edit");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "tzxx_edit"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates a record from bt, nr and xqid plus the images. It differs from sendTzxx_edit only in
     * the operation name and in having no id. Success carries the raw decrypted text.
     */
    public static void sendTzxx_add(final Context mContext, String username, String
            pwd, String bt, String nr, String xqid, ArrayList<String> filelst, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("bt", bt);
                m.put("nr", nr);
                m.put("xqid", xqid);

                m.put("im", getImgString(mContext, filelst));
                SoapObject soapObject = new SoapObject("http://softphone.example/", "tzxx_add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "tzxx_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Sends the sxb value for username using the caller's password, not the stored one, and
     * returns the decrypted text without parsing it.
     */
    public static void getKqsjsz_check(final Context mContext, String username, String
            pwd, String sxb, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("sxb", sxb);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "kqsjsz_check");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "kqsjsz_check"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);

                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Submits kqtype with the la and lo coordinates as strings and returns the raw decrypted
     * reply. Unlike huYouDw, it does not write Globle.la or Globle.lo.
     */
    public static void sendSign(final Context mContext, String username, String
            pwd, String kqtype, String la, String lo, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("kqtype", kqtype);
                m.put("la", la);
                m.put("lo", lo);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "Sign");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "Sign"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 考勤记录
     *
     * @param mContext
     * @param username
     * @param pwd
     * @param date1
     * @param bmid1
     */
    public static void getKqrz_Date(final Context mContext, String username, String
            pwd, String date1, String bmid1, BaseDataCallbackListener imCallback) {
        // Requests data for date1 and bmid1 exactly as passed, with no formatting applied here.
        // The decrypted reply is returned without parsing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("date1", date1);
                m.put("bmid1", bmid1);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "Kqrz_Date");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "Kqrz_Date"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends username, search and the paging numbers as plain SOAP properties with no password or
     * timestamp, and reads the reply without decrypting it.
     */
    public static void getBfkh_lst(final Context mContext,
                                   String username, String search, int PageSize, int
                                           PageIndex, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_lst");
                soapObject.addProperty("username", username);
                soapObject.addProperty("search", search);
                // PageSize and PageIndex are added as ints, so ksoap2 serialises them as integer
                // properties, unlike the string values the encrypted envelope uses elsewhere.
                soapObject.addProperty("PageSize", PageSize);
                soapObject.addProperty("PageIndex", PageIndex);

                try {
                    String responseString = Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_lst");

                    // isEmpty is called on the reply directly, so this path relies on
                    // getRemoteInfo returning a non-null string.
                    if (responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                    } else {
                        imCallback.callBack(true, responseString);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Updates visit record id with the zjrz and customer values and a newly compressed image set.
     * The whole image list is encoded again on every edit, and success carries the raw decrypted
     * text.
     */
    public static void sendBfkh_edit(final Context mContext, String username, String
            pwd, String id, String zjrz, String customer, ArrayList<String> filelst, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("id", id);
                m.put("zjrz", zjrz);
                m.put("customer", customer);
                m.put("im", getImgString(mContext, filelst));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_edit");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_edit"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Creates a visit record tied to khid, carrying zjrz, customer, the images and the la and lo
     * position. The order of the puts has no effect on the result, because HashMap iteration
     * decides the order of the JSON keys.
     */
    public static void sendBfkh_add(final Context mContext, String username, String pwd,
                                    String zjrz, String customer, ArrayList<String> filelst,
                                    String khid, final String la, final String lo,
                                    BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("zjrz", zjrz);
                m.put("customer", customer);
                m.put("im", getImgString(mContext, filelst));
                m.put("khid", khid);
                m.put("la", la);
                m.put("lo", lo);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Encrypted counterpart of getBfkh_lst. It sends search plus PageSize and PageIndex as
     * strings, signed with the caller's username and password, and returns the decrypted page as
     * raw text.
     */
    public static void getKhgl_lst(final Context mContext, String username, String
            pwd, String search, int PageSize, int PageIndex, BaseDataCallbackListener
                                           imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("search", search);
                m.put("PageSize", String.valueOf(PageSize));
                m.put("PageIndex", String.valueOf(PageIndex));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_lst");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Adds an entry from xm, lxdh, dwmc and lxdz with the caller's credentials. A null argument is
     * sent as the text null, because the envelope passes every value through String.valueOf.
     */
    public static void setKhgl_add(final Context mContext, String username, String pwd,
                                   String xm, String lxdh, String dwmc, String lxdz,
                                   BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("xm", xm);
                m.put("lxdh", lxdh);
                m.put("dwmc", dwmc);
                m.put("lxdz", lxdz);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext
     * @param username
     * @param pwd
     * @param id
     * @param xm
     * @param lxdh
     * @param dwmc
     * @param lxdz
     * @param imCallback
     */
    public static void setKhgl_edit(final Context mContext, String username, String pwd,
                                    int id, String xm, String lxdh, String dwmc, String lxdz,
                                    BaseDataCallbackListener imCallback) {
        // Sends the same fields as setKhgl_add plus id, which identifies the entry to change. The
        // decrypted reply is passed through without parsing.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                // The int id is turned into a decimal string, since the envelope quotes every
                // value.
                m.put("id", String.valueOf(id));
                m.put("xm", xm);
                m.put("lxdh", lxdh);
                m.put("dwmc", dwmc);
                m.put("lxdz", lxdz);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_edit");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_edit"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext   删除某个记录
     * @param username
     * @param id
     * @param imCallback
     */
    public static void setKhgl_del(final Context mContext, String username, int id,
                                   BaseDataCallbackListener imCallback) {
        // Deletes entry id. The caller supplies the username for the envelope, but the password
        // always comes from the stored user.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                // Pairing a username other than the stored one with this stored password sends
                // credentials from two different accounts.
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("id", String.valueOf(id));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_del");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_del"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext   获取到客户信息
     * @param id
     * @param imCallback
     */
    public static void khgl_load(final Context mContext, int id, BaseDataCallbackListener
            imCallback) {
        // Loads one entry by id using only the stored credentials and returns the decrypted JSON
        // text as it is.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("id", String.valueOf(id));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_load");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_load"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends la and lo as plain SOAP properties with no credentials and returns the reply without
     * decrypting it.
     */
    public static void Google_BaiDu(final Context mContext, String la, String lo,
                                    BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "Google_BaiDu");
                soapObject.addProperty("la", la);
                soapObject.addProperty("lo", lo);

                try {
                    String responseString = Globle.getRemoteInfo(soapObject, ApiMode.OA, "Google_BaiDu");
                    // As in getBfkh_lst, isEmpty is called directly on the reply, so a null return
                    // from getRemoteInfo is not handled here.
                    if (responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                    } else {
                        imCallback.callBack(true, responseString);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches a page using PageSize and PageIndex already given as strings, filtered by search,
     * sbmid, sygbh and date. All values go into the payload exactly as received, and the raw
     * decrypted text is returned.
     */
    public static void bfkh_lst2017(final Context mContext,
                                    String username, String pwd, String search, final String PageSize, final
                                    String PageIndex, final String
                                            sbmid, final String sygbh, final String date,
                                    BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("search", search);
                m.put("PageSize", PageSize);
                m.put("PageIndex", PageIndex);
                m.put("sbmid", sbmid);
                m.put("sygbh", sygbh);
                m.put("date", date);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_lst2017");
                soapObject.addProperty("str", getJson(mContext, username, m));
                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_lst2017"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Submits id for the bfkh_js operation as the stored user and reports retun_msg in both
     * outcomes.
     */
    public static void bfkh_js(final Context mContext, String id, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_js");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_js"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // The code is compared as text with "500". getString converts a numeric
                        // 500 into the same text, so the code matches whether it arrives as a
                        // number or a string.
                        if (retun_code.equals(String.valueOf(500))) {
                            imCallback.callBack(true, retun_msg);
                        } else {
                            imCallback.callBack(false, retun_msg);
                        }
                    } else {
                        // An empty or null reply is reported through networkError, not callBack,
                        // and JSON errors go to networkConttionTimeOut along with XML errors.
                        imCallback.networkError();
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取已拜访客户详情
     * @param mContext
     * @param id
     * @param listener
     */
    public static void bfkh_load(final Context mContext, String id, NormalDataCallbackListener<VisitingClientsBean> listener) {
        // Reads the same remote data as bfkh_js but returns it as a typed bean.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("id", id);

                // Uses the bfkh_js operation name with the same payload as bfkh_js, so both
                // methods send an identical request and differ only in how they read the reply.
                SoapObject soapObject = new SoapObject("http://softphone.example/", "bfkh_js");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername()
                        , map));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "bfkh_js"),
                            PhoneUtils.getDeviceId(mContext));

                    if (!TextUtils.isEmpty(responseString)) {
                        // The whole decrypted reply is mapped onto VisitingClientsBean and
                        // delivered with an empty message. No retun_code is checked, so an error
                        // reply is also turned into a bean.
                        VisitingClientsBean visitingClientsBean = new Gson().fromJson(responseString, VisitingClientsBean.class);
                        listener.onSuccess("",visitingClientsBean);

                    } else {
                        listener.onError("数据为空");
                    }
                } catch (ClassCastException | IOException e) {
                    listener.onError("数据传输异常");
                    e.printStackTrace();
                }catch ( XmlPullParserException e) {
                    listener.onError("解析异常");

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes nothing but the context: the stored username and password sign the request, and the
     * raw decrypted text is returned. Empty and null replies both count as failure.
     */
    public static void splx_lst(final Context mContext, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "splx_lst");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));
                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "splx_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(responseString)) {
                        imCallback.callBack(true, responseString);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates an item with many fields. The int values sffx, fxbl, gmcp and jmf become decimal
     * strings, and lx is converted the same way. The reply is passed through without parsing.
     */
    public static void spxx_add(final Context mContext, String username, String pwd, final
    int lx, final String mc, final String title, final ArrayList
                                        <String> imgms, final String wbms, final String kc,
                                final String jg, final ArrayList<String> base64, final int sffx,
                                final int fxbl, final int gmcp, final int jmf, final String yf,
                                BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("lx", String.valueOf(lx));
                m.put("mc", mc);
                m.put("title", title);
                // The two image lists imgms and base64 are each compressed and joined by
                // getImgString, one after the other on this thread, so the send waits for both.
                m.put("imgms", getImgString(mContext, imgms));
                m.put("wbms", wbms);
                m.put("kc", kc);
                m.put("jg", jg);
                m.put("base64", getImgString(mContext, base64));
                m.put("sffx", String.valueOf(sffx));
                m.put("fxbl", String.valueOf(fxbl));
                m.put("gmcp", String.valueOf(gmcp));
                m.put("jmf", String.valueOf(jmf));
                m.put("yf", yf);


                SoapObject soapObject = new SoapObject("http://softphone.example/", "spxx_add");
                soapObject.addProperty("str", getJson(mContext, username, m));
                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "spxx_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 加载商品资料信息
     *
     * @param mContext
     * @param id
     * @param imCallback
     */
    public static void spxx_load(final Context mContext, String id, BaseDataCallbackListener imCallback) {
        // Loads item id using the stored credentials and returns the decrypted text unparsed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "spxx_load");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "spxx_load"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        // Passes the reply itself as the failure message, so the listener can
                        // receive null here, where most other methods send an empty string.
                        imCallback.callBack(false, responseString);
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除对应的图片
     *
     * @param mContext
     * @param id       资料编号id
     * @param imglx    图片类型
     */
    public static void images_del(final Context mContext, String id, String imglx,
                                  BaseDataCallbackListener imCallback) {
        // Deletes images of type imglx for record id using the stored credentials. The reply must
        // be a JSON array whose first object holds retun_code and retun_msg, and 500 means
        // success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("id", id);
                map.put("imglx", imglx);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "images_del");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "images_del"),
                            PhoneUtils.getDeviceId(mContext));
                    // A null reply returns with no callback. An empty string goes on to the parser
                    // and fails there.
                    if (responseString == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");
                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    // JSON errors here go to networkConttionTimeOut instead of a request-error
                    // message, so the listener sees them as a timeout.
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the same payload as spxx_add plus id and compresses both image lists again. The reply
     * is read as a JSON array whose first object decides the flag, and a null reply returns
     * silently.
     */
    public static void spxx_Upd(final Context mContext, final String id, String username,
                                String pwd, final int lx, final String mc, final String title,
                                final ArrayList<String> imgms, final String wbms,
                                final String kc, final String jg, final ArrayList<String> base64,
                                final int sffx, final int fxbl, final int gmcp, final int jmf,
                                final String yf, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("id", id);
                m.put("lx", String.valueOf(lx));
                m.put("mc", mc);
                m.put("title", title);
                m.put("imgms", getImgString(mContext, imgms));
                m.put("wbms", wbms);
                m.put("kc", kc);
                m.put("jg", jg);
                m.put("base64", getImgString(mContext, base64));
                m.put("sffx", String.valueOf(sffx));
                m.put("fxbl", String.valueOf(fxbl));
                m.put("gmcp", String.valueOf(gmcp));
                m.put("jmf", String.valueOf(jmf));
                m.put("yf", yf);


                SoapObject soapObject = new SoapObject("http://softphone.example/", "spxx_Upd");
                soapObject.addProperty("str", getJson(mContext, username, m));
                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "spxx_Upd"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Unlike images_del, a JSON error here becomes callBack(false) with the
                    // request-error string from resources.
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext
     * @param search
     * @param imCallback
     */
    public static void khgl_search(final Context mContext, String username, String
            pwd, String search, BaseDataCallbackListener imCallback) {
        // Sends only the search text with the caller's credentials and returns the decrypted text
        // unparsed. A null or empty reply gives callBack(false, "").
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("search", search);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_search");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_search"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Passes the order fields as plain SOAP properties, with no envelope, encryption or
     * credentials, and returns the raw reply for the caller to use. total_fee is forwarded as the
     * string received, so any unit conversion has to happen before the call.
     */
    public static void WxUnifiedOrder(final Context mContext,
                                      String hyh,
                                      String total_fee,
                                      String out_trade_no,
                                      String attach,
                                      String body,
                                      String device_info,
                                      BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "WxUnifiedOrder");
                soapObject.addProperty("hyh", hyh);
                soapObject.addProperty("total_fee", total_fee);
                soapObject.addProperty("out_trade_no", out_trade_no);
                soapObject.addProperty("attach", attach);
                soapObject.addProperty("body", body);
                soapObject.addProperty("device_info", device_info);

                try {
                    String responseString = Globle.getRemoteInfo(soapObject, ApiMode.OA, "WxUnifiedOrder");

                    // isEmpty is called on the reply directly; only a non-empty string counts as
                    // success.
                    if (responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                    } else {
                        imCallback.callBack(true, responseString);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends only total_fee, body and attach as plain properties and returns the reply without
     * decrypting or parsing it.
     */
    public static void WxOrder(final Context mContext, String total_fee, String body,
                               String attach, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "WxOrder");
                soapObject.addProperty("total_fee", total_fee);
                soapObject.addProperty("body", body);
                soapObject.addProperty("attach", attach);

                try {
                    String responseString = Globle.getRemoteInfo(soapObject, ApiMode.OA, "WxOrder");
                    if (responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                    } else {
                        imCallback.callBack(true, responseString);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Differs from WxOrder only in the operation name; the properties, reply handling and error
     * routing are the same.
     */
    public static void ZfbOrder(final Context mContext, String total_fee, String body,
                                String attach, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "ZfbOrder");
                soapObject.addProperty("total_fee", total_fee);
                soapObject.addProperty("body", body);
                soapObject.addProperty("attach", attach);

                try {
                    String responseString = Globle.getRemoteInfo(soapObject, ApiMode.OA, "ZfbOrder");
                    if (responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                    } else {
                        imCallback.callBack(true, responseString);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 通讯录添加
     *
     * @param mContext
     * @param winfo
     * @param json
     * @param imCallback
     */
    public static void txl_add(final Context mContext, String winfo, String
            json, BaseDataCallbackListener imCallback) {
        // Sends the stored user's credentials together with a caller-built json string.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                // winfo is sent under the key zj. The json argument is quoted as a string value
                // inside the encrypted object, so it arrives as text rather than as nested JSON.
                m.put("zj", winfo);
                m.put("json", json);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "txl_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "txl_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null || responseString.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, responseString);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除通知消息
     *
     * @param mContext
     * @param pwd
     * @param id
     * @param imCallback
     */
    public static void tzxx_del(final Context mContext, String username, String
            pwd, String id, BaseDataCallbackListener imCallback) {
        // Deletes record id with the caller's credentials. Any non-empty decrypted reply counts as
        // success, so the listener must read the returned text to learn whether the deletion
        // happened.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "tzxx_del");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "tzxx_del"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * @param mContext
     * @param pwd
     * @param sy
     * @param zj
     * @param bz
     * @param arrayList  图片
     * @param imCallback
     */
    public static void ygbx_Add(final Context mContext, String username, String
            pwd, String sy, String zj, String bz, ArrayList<String> arrayList,
                                BaseDataCallbackListener imCallback) {
        // Submits sy, zj and bz with the images in arrayList encoded by getImgString. An empty
        // list still sends the im key, with an empty value. The decrypted reply is passed through
        // unparsed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("sy", sy);
                m.put("zj", zj);
                m.put("bz", bz);
                m.put("im", getImgString(mContext, arrayList));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "ygbx_Add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "ygbx_Add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext
     * @param username
     * @param pwd
     * @param la
     * @param lo
     * @param ll
     * @param imCallback
     */
    public static void khgl_distance(final Context mContext, String username, String
            pwd, String la, String lo, String ll, BaseDataCallbackListener imCallback) {
        // Sends la and lo with the caller's credentials and returns the decrypted list unparsed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("la", la);
                m.put("lo", lo);
                // The ll argument is sent under the key distance, so the parameter name and the
                // payload key differ.
                m.put("distance", ll);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "khgl_distance");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "khgl_distance"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Registers channelld and userid for username using the caller's password and returns the raw
     * decrypted reply.
     */
    public static void PushChannel(final Context mContext, String username, String
            pwd, String channelld, String userid, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                // The key channelld is sent exactly as spelled here, and the receiving side reads
                // it under that name.
                m.put("channelld", channelld);
                m.put("userid", userid);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "PushChannel");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "PushChannel"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 添加考勤地址
     *
     * @param mContext
     * @param username
     * @param pwd
     * @param la
     * @param lo
     * @param title
     * @param kqpc
     * @param imCallback
     */
    public static void kqdz_Add(final Context mContext, String username, String
            pwd, String la, String lo, String title, String kqpc, BaseDataCallbackListener
                                        imCallback) {
        // Adds an entry with position la and lo, a title and the kqpc value, signed with the
        // caller's credentials, and returns the decrypted reply unparsed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("la", la);
                m.put("lo", lo);
                m.put("title", title);
                m.put("kqpc", kqpc);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "kqdz_Add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "kqdz_Add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends nothing but credentials and a timestamp; the decrypted text is the whole result,
     * passed through without a code check.
     */
    public static void kqdz_List(final Context mContext,
                                 String username, String pwd,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "kqdz_List");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "kqdz_List"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 删除考勤地址
     *
     * @param mContext
     * @param username
     * @param pwd
     * @param id
     * @param imCallback
     */
    public static void kqdz_Del(final Context mContext,
                                String username, String pwd,
                                String id,
                                BaseDataCallbackListener imCallback) {
        // Deletes entry id. As with the other pass-through calls, any non-empty reply counts as
        // success and the text is handed to the listener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "kqdz_Del");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "kqdz_Del"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Sends msg from zjusername to bjusername while signing with the stored user, so the sender
     * named inside the payload can differ from the account in the envelope. The decrypted reply is
     * passed through raw.
     */
    public static void msg_send(final Context mContext, String zjusername, String bjusername,
                                String msg,
                                BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("zjusername", zjusername);
                m.put("bjusername", bjusername);
                m.put("msg", msg);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "msg_send");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "msg_send"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Adds hyhy with bz and fjxx under the given username, but with the stored password. The reply
     * must be a JSON array whose first object's retun_msg is reported, and code 500 means success.
     */
    public static void hytxl_add(final Context mContext, String username,
                                 String hyhy, String bz, String fjxx,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("hyhy", hyhy);
                m.put("bz", bz);
                m.put("fjxx", fjxx);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_add");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_add"),
                            PhoneUtils.getDeviceId(mContext));
                    // A null reply returns with no callback, while a JSON error gives the
                    // request-error string.
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");

                        if (code == 500) {
                            imCallback.callBack(true, message);
                        } else {
                            imCallback.callBack(false, message);
                        }
                    } catch (JSONException e) {
                        imCallback.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Checks hyhy for the given username using the stored password. The reply is read as a JSON
     * array, and a null reply gives no callback.
     */
    public static void hytxl_has(final Context mContext,
                                 String username,
                                 String hyhy,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("hyhy", hyhy);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_has");
                soapObject.addProperty("str", getJson(mContext, username, map));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_has"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");

                        if (code == 500) {
                            // On code 500 the whole decrypted text is passed instead of retun_msg,
                            // so success and failure carry different kinds of payload.
                            imCallback.callBack(true, response);
                        } else {
                            imCallback.callBack(false, message);
                        }
                    } catch (JSONException e) {
                        imCallback.callBack(false, mContext.getString(R.string.requerror));
                        e.printStackTrace();
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param mContext
     * @param nc
     * @param sq
     * @param imCallback
     */
    public static void hytxl_lst(final Context mContext,
                                 String nc, String sq,
                                 BaseDataCallbackListener imCallback) {
        // Filters by nc and sq using the stored credentials and returns the decrypted text
        // unparsed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("nc", nc);
                m.put("sq", sq);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_lst");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Takes the same nc and sq filters as hytxl_lst but lets the caller supply the username and
     * password instead of reading the stored user.
     */
    public static void hytxl_blst(final Context mContext,
                                  String username, String pwd,
                                  String nc,
                                  String sq,
                                  BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("nc", nc);
                m.put("sq", sq);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_blst");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_blst"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends hyhy with the sq value and the caller's credentials. The reply is returned raw, so the
     * listener reads the outcome from it.
     */
    public static void hytxl_sq(final Context mContext,
                                String username, String pwd,
                                String hyhy, String sq,
                                BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", pwd);
                m.put("timespan", getTimeSpan());
                m.put("hyhy", hyhy);
                m.put("sq", sq);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_sq");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_sq"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null || response.isEmpty()) {
                        imCallback.callBack(false, "");
                        return;
                    }
                    imCallback.callBack(true, response);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Updates bz for hyhy with the stored password and reports retun_msg from the first array
     * element. A null reply ends with no callback.
     */
    public static void hytxl_upd(final Context mContext, String username,
                                 String hyhy,
                                 String bz,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("hyhy", hyhy);
                m.put("bz", bz);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_upd");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_upd"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    // JSON errors share this branch with XML errors, so a malformed reply appears
                    // to the listener as a timeout.
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes hyhy. Reply handling matches hytxl_upd, including the silent return on a null reply
     * and a JSON error being reported as a timeout.
     */
    public static void hytxl_del(final Context mContext, String username,
                                 String hyhy,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("hyhy", hyhy);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_del");
                soapObject.addProperty("str", getJson(mContext, username, m));

                try {
                    String response = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_del"),
                            PhoneUtils.getDeviceId(mContext));
                    if (response == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Needs only the stored credentials and returns the decrypted text.
     */
    public static void S_Province(final Context mContext, BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "S_Province");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));

                try {
                    String responseMsg = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "S_Province"),
                            PhoneUtils.getDeviceId(mContext));
                    // TextUtils.isEmpty treats null and empty alike, so both count as failure with
                    // an empty message.
                    if (!TextUtils.isEmpty(responseMsg)) {
                        imCallback.callBack(true, responseMsg);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends ProvinceID, CityID and CityName exactly as given. An empty string still appears as a
     * key in the payload, and a null becomes the text null.
     */
    public static void S_City(final Context mContext,
                              String ProvinceID,
                              String CityID,
                              String CityName,
                              BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", getLocalUser(mContext).getPassword());
                map.put("timespan", getTimeSpan());
                map.put("ProvinceID", ProvinceID);
                map.put("CityID", CityID);
                map.put("CityName", CityName);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "S_City");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), map));

                try {
                    String responseMsg = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "S_City"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(responseMsg)) {
                        imCallback.callBack(true, responseMsg);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Updates the profile with nc, city, sex and qm and the caller's credentials. The reply must
     * be a JSON array: a null reply returns silently, and a JSON error gives the request-error
     * string.
     */
    public static void UserInfo_Upd(final Context mContext,
                                    String username, String pwd,
                                    ArrayList<String> ico,
                                    ArrayList<String> fmico,
                                    String nc, String city, String sex, String qm,
                                    BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", pwd);
                map.put("timespan", getTimeSpan());
                // ico and fmico each go through getImgString, so an empty list sends an empty
                // string under its key and both compressions finish before the send.
                map.put("ico", getImgString(mContext, ico));
                map.put("fmico", getImgString(mContext, fmico));
                map.put("nc", nc);
                map.put("city", city);
                map.put("sex", sex);
                map.put("qm", qm);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "UserInfo_Upd");
                soapObject.addProperty("str", getJson(mContext, username, map));

                try {
                    String responseString = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "UserInfo_Upd"),
                            PhoneUtils.getDeviceId(mContext));
                    if (responseString == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 圈子
     *
     * @param mContext
     * @param PageSize
     * @param PageIndex
     * @param imCallback
     */
    public static void pyq_lst(final Context mContext,
                               int PageSize, int PageIndex,
                               BaseDataCallbackListener imCallback) {
        // Fetches one page of entries with the stored credentials and passes the raw decrypted
        // text on success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("PageSize", String.valueOf(PageSize));
                m.put("PageIndex", String.valueOf(PageIndex));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyq_lst");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyq_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    // The null check returns with no callback, while an empty string reaches the
                    // isEmpty branch and reports failure, so null and empty replies are handled
                    // differently here.
                    if (result == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result)) {
                        imCallback.callBack(true, result);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts img (compressed and joined), nr, la, lo, zdywz, kqx and av for the stored user. The
     * first element of the reply array decides the flag, and its retun_msg is passed on; a JSON
     * error gives the request-error string.
     */
    public static void pyq_add(final Context mContext,
                               ArrayList<String> img,
                               String nr,
                               String la,
                               String lo,
                               String zdywz,
                               String kqx,
                               String av,
                               BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("img", getImgString(mContext, img));
                m.put("nr", nr);
                m.put("la", la);
                m.put("lo", lo);
                m.put("zdywz", zdywz);
                m.put("kqx", kqx);
                m.put("av", av);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyq_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyq_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (result == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 圈子评价
     *
     * @param mContext
     * @param pyqid
     * @param pjlx
     * @param pjnr
     * @param imCallback
     */
    public static void pyqpj_add(final Context mContext,
                                 String pyqid,
                                 String pjlx,
                                 String pjnr,
                                 BaseDataCallbackListener imCallback) {
        // Adds the pjlx and pjnr values against pyqid for the stored user and reads the reply like
        // pyq_add, with a null reply ending silently.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("pyqid", pyqid);
                m.put("pjlx", pjlx);
                m.put("pjnr", pjnr);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyqpj_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyqpj_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (result == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取用户信息
     *
     * @param mContext
     * @param hyh
     * @param imCallback
     */
    public static void hytxl_info(final Context mContext,
                                  String hyh,
                                  BaseDataCallbackListener imCallback) {
        // Looks up hyh, sent under the key hyhy, for the stored user. A null reply returns with no
        // callback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("hyhy", hyh);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "hytxl_info");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "hytxl_info"),
                            PhoneUtils.getDeviceId(mContext));
                    if (result == null) {
                        return;
                    }
                    // A reply that is an array rather than an object fails here and becomes the
                    // request-error string.
                    JSONObject jsonObject = new JSONObject(result);
                    // 只校验返回格式，结果整体回传
                    jsonObject.getInt("retun_code");
                    jsonObject.getString("retun_msg");
                    imCallback.callBack(true, result);
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取用户的圈子内容
     *
     * @param mContext
     * @param dyh
     * @param PageSize
     * @param PageIndex
     * @param imCallback
     */
    public static void pyq_lst_dyh(final Context mContext,
                                   String dyh,
                                   int PageSize, int PageIndex,
                                   BaseDataCallbackListener imCallback) {
        // Fetches the entries of dyh one page at a time and behaves like pyq_lst, including no
        // callback on a null reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("dyh", dyh);
                m.put("PageSize", String.valueOf(PageSize));
                m.put("PageIndex", String.valueOf(PageIndex));

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyq_lst_dyh");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyq_lst_dyh"),
                            PhoneUtils.getDeviceId(mContext));
                    if (result == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result)) {
                        imCallback.callBack(true, result);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes entry id for the stored user. The reply must be a JSON array whose first object
     * holds the code, and a null reply gives no callback.
     */
    public static void pyq_del(final Context mContext,
                               String id,
                               BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyq_del");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyq_del"),
                            PhoneUtils.getDeviceId(mContext));
                    if (result == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        // On success the whole reply text is passed, not retun_msg, unlike
                        // pyqpj_del.
                        imCallback.callBack(true, result);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException | JSONException e) {
                    // JSON errors are reported as networkError, together with transport failures.
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes by id like pyq_del but passes retun_msg on success. JSON errors likewise go to
     * networkError.
     */
    public static void pyqpj_del(final Context mContext,
                                 String id,
                                 BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("id", id);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "pyqpj_del");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "pyqpj_del"),
                            PhoneUtils.getDeviceId(mContext));

                    if (result == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");

                    if (code == 500) {
                        imCallback.callBack(true, message);
                    } else {
                        imCallback.callBack(false, message);
                    }
                } catch (ClassCastException | IOException | JSONException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Looks up username for the stored user. Code 500 passes the whole array text and any other
     * code passes the message.
     */
    public static void userinfo_lst(final Context mContext,
                                    String username,
                                    BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("username", username);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "userinfo_lst");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "userinfo_lst"),
                            PhoneUtils.getDeviceId(mContext));
                    // An empty or null reply skips this block and produces no callback at all.
                    if (!TextUtils.isEmpty(result)) {
                        JSONArray jsonArray = new JSONArray(result);

                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");

                        if (code == 500) {
                            imCallback.callBack(true, result);
                        } else {
                            imCallback.callBack(false, message);
                        }
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    imCallback.callBack(false, mContext.getString(R.string.requerror));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes only the stored credentials and returns the decrypted text unparsed; empty and null
     * both count as failure.
     */
    public static void IcoMsg(final Context mContext,
                              BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());


                SoapObject soapObject = new SoapObject("http://softphone.example/", "IcoMsg");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "IcoMsg"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        imCallback.callBack(true, result);
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends zsh and xxh for the stored user. An empty reply gives callBack(false, "").
     */
    public static void ksbh_add(final Context mContext,
                                String zsh,
                                String xxh,
                                BaseDataCallbackListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("zsh", zsh);
                m.put("xxh", xxh);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "ksbh_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "ksbh_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");

                        // Only retun_code 400 counts as failure; any other value, 500 or not, is
                        // reported as success together with retun_msg.
                        if (code == 400) {
                            imCallback.callBack(false, message);
                        } else {
                            imCallback.callBack(true, message);
                        }
                    } else {
                        imCallback.callBack(false, "");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.networkError();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    imCallback.networkConttionTimeOut();
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A JSON error is printed and no callback is made, so the listener gets no
                    // signal in that case.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
    * 实名认证
    * */
    public static void smrz_add(final Context mContext,
                                ArrayList<String> imArray,
                                IDCardBean idCard, String img,
                                NormalDataCallbackListener<Object> imCallback) {
        // Submits identity data for the stored user. Replies are read as a JSON object and
        // reported through onSuccess with a null bean or through onError with the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                // A non-empty img is added after a further dot. When imArray yields an empty
                // string the value therefore starts with the dot; otherwise img becomes one more
                // piece after the others.
                if (!TextUtils.isEmpty(img)) {
                    m.put("base64", getImgString(mContext, imArray) + "." + img);
                } else {
                    m.put("base64", getImgString(mContext, imArray));
                }

                // Without an idCard only the images are sent. With one, every listed field is
                // added, and getPhone goes under the key uid.
                if (idCard != null) {
                    m.put("uid", idCard.getPhone());
                    m.put("name", idCard.getName());
                    m.put("sex", idCard.getSex());
                    m.put("ethnicity", idCard.getEthnicity());
                    m.put("birth", idCard.getBirth());
                    m.put("address", idCard.getAddress());
                    m.put("cardNo", idCard.getCardNo());
                    m.put("authority", idCard.getAuthority());
                    m.put("period", idCard.getPeriod());
                    m.put("dn", idCard.getDn());
                    // The flag 0 is Base64.DEFAULT, the same encoding getImgString uses. getAvatar
                    // must not be null, because its length is read here.
                    m.put("avatar", Base64.encodeToString(idCard.getAvatar(), 0, idCard.getAvatar().length, 0));
                }

                SoapObject soapObject = new SoapObject("http://softphone.example/", "smrz_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "smrz_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.onSuccess(message, null);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
   * 财务列表
   * */
    public static void ltcw_lb(final Context mContext, NormalDataCallbackListener<List<CtIncomeBean>> imCallback) {
        // Fetches a list for the stored user. An empty reply gives a fixed retry message,
        // transport errors one text and XML or JSON errors another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "ltcw_lb");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "ltcw_lb"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            // On code 500 the data field is read as text and mapped to a List of
                            // CtIncomeBean through a TypeToken. onSuccess receives the whole reply
                            // text beside the list.
                            String data = jsonObject.getString("data");
                            List<CtIncomeBean> list = new Gson().fromJson(data, new
                                    TypeToken<List<CtIncomeBean>>() {
                                    }.getType());
                            imCallback.onSuccess(result, list);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
      * 费用列表
      * */
    public static void ltcw(final Context mContext,
                            String lxmc,
                            String start,
                            String end,
                            String num, NormalDataCallbackListener<List<CwBean>> imCallback) {
        // Sends lxmc, start, end and num as given. On code 500 the data field is mapped to a List
        // of CwBean; other codes give onError with retun_msg, and an empty reply gives a fixed
        // retry message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                m.put("lxmc", lxmc);
                m.put("start", start);
                m.put("end", end);
                m.put("num", num);

                SoapObject soapObject = new SoapObject("http://softphone.example/", "ltcw");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "ltcw"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            String data = jsonObject.getString("data");
                            List<CwBean> list = new Gson().fromJson(data, new
                                    TypeToken<List<CwBean>>() {
                                    }.getType());
                            imCallback.onSuccess(result, list);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Fetches the stored user's profile from the server and delivers it to the listener.
     */
    public static void userinfo(final Context mContext,
                                NormalDataCallbackListener<UserBean> imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());

                SoapObject soapObject = new SoapObject("http://softphone.example/", "userinfo");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "userinfo"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            String data = jsonObject.getString("data");
                            // The new UserBean comes from the data field and only goes to the
                            // listener. It neither replaces the cached userBean nor gets saved, so
                            // later getLocalUser calls keep returning the cached object.
                            UserBean bean = new Gson().fromJson(data, UserBean.class);
                            imCallback.onSuccess(result, bean);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Uses the BASE endpoint with only a plain username property and no decryption. It is the one
     * request here that reads both a menu list and an advert list from a single reply.
     */
    public static void homemenu(String username, MenuAdvListener imCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject soapObject = new SoapObject("http://softphone.example/", "homemenu");
                soapObject.addProperty("username", username);

                try {
                    String result = Globle.getRemoteInfo(soapObject, ApiMode.BASE, "homemenu");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");

                        if (code == 500) {
                            // menu and adv must both be present; a missing key throws
                            // JSONException and gives the parse-failure text. Both are read as
                            // text and parsed with one Gson instance into List of MenuBean and
                            // List of AdvBean.
                            String menu = jsonObject.getString("menu");
                            String adv = jsonObject.getString("adv");
                            Gson gson = new Gson();
                            List<MenuBean> menuBean = gson.fromJson(menu, new
                                    TypeToken<List<MenuBean>>() {
                                    }.getType());
                            List<AdvBean> advBean = gson.fromJson(adv, new
                                    TypeToken<List<AdvBean>>() {
                                    }.getType());
                            imCallback.onSuccess(result, menuBean, advBean);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

 /*
    * 公司注册信息
    * */
    public static void qyinfo_info(final Context mContext, String username,
                                   NormalDataCallbackListener<List<CwBean>> imCallback) {
        // Queries username for the stored user. Other codes give onError with retun_msg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("username", username);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "qyinfo_info");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));

                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA,
                            "qyinfo_info"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            String data = jsonObject.getString("data");
                            // On code 500 the data field is passed as text in the message slot and
                            // the typed slot is null, so the listener parses data itself.
                            imCallback.onSuccess(data, null);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
   * 公司注册单位更新
   * */
    public static void qyinfo_upd(final Context mContext, String username, String qymc,
                                  NormalDataCallbackListener<List<CwBean>> imCallback) {
        // Sends qymc for username using the stored credentials. Success and failure both carry
        // retun_msg, with a null bean on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("username", username);
                m.put("qymc", qymc);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "qyinfo_upd");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA,
                            "qyinfo_upd"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.onSuccess(message, null);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
    * 意见反馈
    * */
    public static void yjfk_add(final Context mContext, String username, String fknr,
                                NormalDataCallbackListener<List<CwBean>> imCallback) {
        // Sends fknr for username using the stored credentials. The reply is handled exactly like
        // qyinfo_upd, including a null bean on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("username", username);
                m.put("fknr", fknr);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "yjfk_add");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA,
                            "yjfk_add"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.onSuccess(message, null);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
   * 扫码登录
   * */
    public static void qrcode_yz(final Context mContext, String uuid,
                                 NormalDataCallbackListener<Object> imCallback) {
        // Sends the scanned uuid for the stored user. Code 500 confirms through onSuccess with
        // retun_msg; anything else goes to onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                m.put("pwd", getLocalUser(mContext).getPassword());
                m.put("timespan", getTimeSpan());
                m.put("uuid", uuid);
                SoapObject soapObject = new SoapObject("http://softphone.example/", "qrcode_yz");
                soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername
                        (), m));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA,
                            "qrcode_yz"),
                            PhoneUtils.getDeviceId(mContext));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("retun_code");
                        String message = jsonObject.getString("retun_msg");
                        if (code == 500) {
                            imCallback.onSuccess(message, null);
                        } else {
                            imCallback.onError(message);
                        }
                    } else {
                        imCallback.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    imCallback.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    imCallback.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Looks up the configuration entry name for the stored user. On code 500 the data field is
     * mapped to AppConfigBean and passed with retun_msg.
     */
    public static void appconfig(Context mContext, String name, NormalDataCallbackListener<AppConfigBean> normalDataCallbackListener) {
        // Written as a lambda, but like the other requests it runs on a new thread and calls the
        // listener from that thread.
        new Thread(() -> {
            Map m = new HashMap();
            m.put("pwd", getLocalUser(mContext).getPassword());
            m.put("timespan", getTimeSpan());
            m.put("name", name);

            SoapObject soapObject = new SoapObject("http://softphone.example/", "appconfig");
            soapObject.addProperty("str", getJson(mContext, getLocalUser(mContext).getUsername(), m));

            try {
                String result = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "appconfig"),
                        PhoneUtils.getDeviceId(mContext));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("retun_code");
                    String message = jsonObject.getString("retun_msg");
                    if (code == 500) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        AppConfigBean appConfigBean = gson.fromJson(data, AppConfigBean.class);
                        normalDataCallbackListener.onSuccess(message, appConfigBean);
                    } else {
                        normalDataCallbackListener.onError(message);
                    }
                } else {
                    normalDataCallbackListener.onError("数据出错，请重试");
                }
            } catch (ClassCastException | IOException e) {
                normalDataCallbackListener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (XmlPullParserException | JSONException e) {
                normalDataCallbackListener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }
        }).start();
    }
}
