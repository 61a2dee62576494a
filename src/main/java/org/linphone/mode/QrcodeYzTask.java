/*
 * Runs the qrcode_yz request for one uuid as a Runnable, so the caller chooses the thread, for
 * example with new Thread(task).start(). It sends the uuid with the stored user's password and a
 * timespan under ApiMode.OA, and it reports success with a null result, or failure with a message,
 * to the listener.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

class QrcodeYzTask implements Runnable {
    final Context context;
    final String uuid;
    /**
     * The listener is a raw type; onSuccess always receives a null result, so any type argument
     * works.
     */
    final NormalDataCallbackListener listener;
    QrcodeYzTask(Context context,String uuid,NormalDataCallbackListener listener) {
        this.context = context;
        this.uuid = uuid;
        this.listener=listener;
    }

    @Override
    public void run() {
        Map<String, String> m = new HashMap<>();
        m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
        m.put("timespan", Globle_Mode.getTimeSpan());
        m.put("uuid", uuid);
        SoapObject soapObject = new SoapObject("http://vendor.example/", "qrcode_yz");
        soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
        try {
            String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.OA, "qrcode_yz"), PhoneUtils.getDeviceId(context));
            if (!TextUtils.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                String code = jo.getString("retun_code");
                String msg = jo.getString("retun_msg");
                // Code 500 means success; any other code hands retun_msg to onError.
                if (Integer.valueOf(code) == 500) {
                    listener.onSuccess(msg, null);
                } else {
                    listener.onError(msg);
                }
            } else {
                // An empty decrypted reply reports the generic data-error message.
                listener.onError("数据出错，请重试");
            }
        } catch (ClassCastException | IOException e) {
            listener.onError("获取数据失败，请重试");
            e.printStackTrace();
        } catch (XmlPullParserException | JSONException e) {
            // Bad XML or JSON in the reply, including a missing retun_code or retun_msg, ends
            // here.
            listener.onError("数据解析失败，请重试");
            e.printStackTrace();
        }
    }
}
