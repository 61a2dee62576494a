package org.linphone.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.linphone.activity.WebActivity;
import org.linphone.beans.ApiMode;
import org.linphone.beans.fcw_v2.AdBean;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

/**
 * The SOAP transport and the app-wide values that the Globle_* facades and the screens share.
 * The server's address is read from the system property {@code lt.api.base}.
 */
public class Globle {
    public static final String API_BASE_PROPERTY = "lt.api.base";
    public static final String DEFAULT_API_BASE = "http://127.0.0.1:8089";
    public static final int TIMEOUT = 6000;
    public static final String CUSTOMER_HOTLINE = "4000000000";
    public static String BAIDU_MAP_AK = "";
    /** Last known latitude and longitude, as text. */
    public static String la = "";
    public static String lo = "";

    public static String getApi(ApiMode mode) {
        return System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE) + "/soap/" + mode.name();
    }

    /**
     * Calls {@code method} (the request's name) at the mode's endpoint and returns the reply's first
     * property as text; an empty reply element gives "". A fault reply ends in a ClassCastException.
     */
    public static String getRemoteInfo(SoapObject request, ApiMode mode, String method)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(getApi(mode), TIMEOUT).call(request.getNamespace() + method, envelope);
        String info = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
        return "anyType{}".equals(info) ? "" : info;
    }

    /** The folder for saved pictures (4081) or downloaded recordings (4085); callers create it. */
    public static String getFileSavePath(Context context, int type) {
        String dirType = type == 4085 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = context.getExternalFilesDir(dirType);
        return (dir != null ? dir : new File(context.getFilesDir(), dirType)).getPath();
    }

    /** A tapped banner ad shows the ad's full picture; the banner itself shows its preview (xt). */
    public static void onAdsImgClick(Activity activity, AdBean bean) {
        if (activity == null || TextUtils.isEmpty(bean.getImg()))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getImg());
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url_data", bundle);
        activity.startActivity(intent);
    }
}
