/*
 * Fetches lists of AreaBean records from the map service over SOAP. Each static method runs one
 * request on a new background thread and answers through a NormalDataCallbackListener. A request
 * carries the stored user's password, a timespan and any method-specific filters, packed with the
 * username into one str property, sent under ApiMode.MAP and decrypted with the device id. A
 * retun_code of 500 turns the data field into a typed list via Gson. Any other code, an empty
 * reply or a caught exception goes to onError, and callbacks always arrive on the worker thread.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.oa.AreaBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state, so several lookups can be in flight together, and their callbacks may arrive in
 * any order.
 */
public class Globle_Map {
	// 省份地区列表
	public static void S_Province(final Context context, final NormalDataCallbackListener<List<AreaBean>> listener) {
		// Each call starts a thread and returns no handle to it. A request therefore cannot be
		// cancelled, and its callback may arrive after the caller has moved on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> m = new HashMap<String, String>();
				m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				m.put("timespan", Globle_Mode.getTimeSpan());
				SoapObject soapObject = new SoapObject("http://vendor.example/", "S_Province");
				soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
				try {
					// The operation name sent to getRemoteInfo is the same string as the SOAP
					// method name, and the device id is the decryption key argument.
					String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.MAP, "S_Province"), PhoneUtils.getDeviceId(context));
					if (!TextUtils.isEmpty(json)) {
						JSONObject jo = new JSONObject(json);
						String code = jo.getString("retun_code");
						String msg = jo.getString("retun_msg");
						// Only code 500 is success; other codes pass the server's retun_msg to
						// onError.
						if (Integer.valueOf(code) == 500) {
							String data = jo.getString("data");
							// The anonymous TypeToken keeps the element type, so Gson yields
							// AreaBean objects, and an empty array gives an empty list.
							Type type = new TypeToken<List<AreaBean>>() {
							}.getType();
							List<AreaBean> list = new Gson().fromJson(data, type);
							// On success the first callback argument is the whole decrypted reply,
							// not retun_msg.
							listener.onSuccess(json, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException | IOException e) {
					// IO and cast failures report the fetch-failure text, while XML and JSON
					// problems below report the parse-failure text.
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (XmlPullParserException | JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 市区列表
	public static void S_City(final Context context, final String ProvinceID, final String CityID, final String CityName, final NormalDataCallbackListener<List<AreaBean>> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> m = new HashMap<String, String>();
				m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				m.put("timespan", Globle_Mode.getTimeSpan());
				// ProvinceID, CityID and CityName are all forwarded as given, with no checks or
				// defaults here.
				m.put("ProvinceID", ProvinceID);
				m.put("CityID", CityID);
				m.put("CityName", CityName);
				SoapObject soapObject = new SoapObject("http://vendor.example/", "S_City");
				soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
				try {
					String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.MAP, "S_City"), PhoneUtils.getDeviceId(context));
					if (!TextUtils.isEmpty(json)) {
						JSONObject jo = new JSONObject(json);
						String code = jo.getString("retun_code");
						String msg = jo.getString("retun_msg");
						if (Integer.valueOf(code) == 500) {
							String data = jo.getString("data");
							Type type = new TypeToken<List<AreaBean>>() {
							}.getType();
							List<AreaBean> list = new Gson().fromJson(data, type);
							// Response handling matches S_Province, including passing the full
							// reply as the first callback argument.
							listener.onSuccess(json, list);
						} else {
							listener.onError(msg);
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

	// 地区列表
	public static void S_District(final Context context, final String cid, final NormalDataCallbackListener<List<AreaBean>> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> m = new HashMap<String, String>();
				m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				m.put("timespan", Globle_Mode.getTimeSpan());
				// cid is the only filter added to the common fields.
				m.put("cid", cid);
				SoapObject soapObject = new SoapObject("http://vendor.example/", "S_District");
				soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
				try {
					String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.MAP, "S_District"), PhoneUtils.getDeviceId(context));
					if (!TextUtils.isEmpty(json)) {
						JSONObject jo = new JSONObject(json);
						String code = jo.getString("retun_code");
						String msg = jo.getString("retun_msg");
						if (Integer.valueOf(code) == 500) {
							String data = jo.getString("data");
							Type type = new TypeToken<List<AreaBean>>() {
							}.getType();
							List<AreaBean> list = new Gson().fromJson(data, type);
							listener.onSuccess(json, list);
						} else {
							listener.onError(msg);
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
}
