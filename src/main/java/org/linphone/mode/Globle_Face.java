package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.face.FaceInfoBean;
import org.linphone.beans.fcw_v2.FaceSyBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Face system SOAP calls: the request map goes out as the "str" property, the reply is
 * AES-decrypted with the device id, and retun_code 500 means success. Each call runs on its own
 * thread and calls the listener from it.
 */
public class Globle_Face {
    private static final String NAMESPACE = "http://service.example/";

    /** Home page: the ads and the number of enrolled faces. */
    public static void FaceSy(Context context, NormalDataCallbackListener<FaceSyBean> listener) {
        call(context, "FaceSy", new HashMap<>(), FaceSyBean.class, listener);
    }

    /** The enrolled faces of the company qyid. */
    public static void FaceList(Context context, String qyid, NormalDataCallbackListener<List<FaceInfoBean>> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("qyid", qyid);
        call(context, "FaceList", map, new TypeToken<List<FaceInfoBean>>() {
        }.getType(), listener);
    }

    public static void FaceDel(Context context, String id, NormalDataCallbackListener<Object> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        call(context, "FaceDel", map, null, listener);
    }

    /** Enrols a face: the pictures are files, sent as Base64 joined with ".". */
    public static void FaceAdd(Context context, String qyid, String facesb, String phone, String realname, ArrayList<String> img,
                               NormalDataCallbackListener<Object> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("qyid", qyid);
        map.put("facesb", facesb);
        map.put("phone", phone);
        map.put("realname", realname);
        map.put("img", Globle_Mode.getImgString(context, img));
        call(context, "FaceAdd", map, null, listener);
    }

    /** Changes a face entry; with no new picture the old one stays. */
    public static void FaceUpd(Context context, String id, String phone, String realname, ArrayList<String> img,
                               NormalDataCallbackListener<Object> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("phone", phone);
        map.put("realname", realname);
        if (img.size() > 0) map.put("img", Globle_Mode.getImgString(context, img));
        call(context, "FaceUpd", map, null, listener);
    }

    /** Sends the op with the map plus pwd and timespan; data is parsed into dataType, or not read when that is null. */
    private static <T> void call(Context context, String op, Map<String, String> map, Type dataType, NormalDataCallbackListener<T> listener) {
        new Thread(() -> {
            map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
            map.put("timespan", Globle_Mode.getTimeSpan());
            SoapObject request = new SoapObject(NAMESPACE, op);
            request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
            try {
                String reply = AESUtils.decrypt(Globle.getRemoteInfo(request, ApiMode.FACE, op), PhoneUtils.getDeviceId(context));
                if (TextUtils.isEmpty(reply)) {
                    listener.onError("数据出错，请重试");
                    return;
                }
                JSONObject object = new JSONObject(reply);
                String retun_code = object.getString("retun_code");
                String retun_msg = object.getString("retun_msg");
                if (Integer.valueOf(retun_code) == 500) {
                    T data = dataType == null ? null : new Gson().fromJson(object.getString("data"), dataType);
                    listener.onSuccess(retun_msg, data);
                } else {
                    listener.onError(retun_msg);
                }
            } catch (ClassCastException | IOException e) {
                listener.onError("获取数据失败，请重试");
                e.printStackTrace();
            } catch (JSONException | XmlPullParserException | NumberFormatException | JsonParseException e) {
                listener.onError("数据解析失败，请重试");
                e.printStackTrace();
            }
        }).start();
    }
}
