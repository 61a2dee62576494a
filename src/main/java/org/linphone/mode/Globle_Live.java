/*
 * Wraps the live-streaming SOAP operations, each as a static method that returns at once and
 * reports its outcome through a NormalDataCallbackListener. Every method follows the same path. It
 * builds a parameter map from the stored user's password, a timespan and its own fields, and
 * Globle_Mode.getJson packs that map with the username into a single "str" property. The request
 * goes out through Globle.getRemoteInfo under ApiMode.LIVE, and the reply is decrypted with the
 * device id. The decrypted JSON is judged by retun_code, and the list endpoints turn its data
 * field into beans with Gson. Every callback fires on a freshly started background thread, not on
 * the caller's thread.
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
import org.linphone.beans.live.JglxBean;
import org.linphone.beans.live.LiveBmdBean;
import org.linphone.beans.live.LiveYhxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state, so each call is independent. Concurrent calls run on parallel threads, and their
 * callbacks have no fixed order.
 */
public class Globle_Live {
	// 获取用户信息
	public static void yhxx(final Context context, final NormalDataCallbackListener<LiveYhxxBean> listener) {
		// A new thread per call keeps the SOAP round trip off the caller's thread. The listener
		// runs on this worker thread, so it must post to the main thread before touching views.
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			// The stored user's password and a timespan are added to every request. getLocalUser
			// is called again below to supply the username.
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			SoapObject soapObject = new SoapObject("http://vendor.example/", "yhxx");
			// getJson combines the username with the parameter map into the one string the service
			// takes as its str argument.
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				// The operation name given to getRemoteInfo is the same string as the SOAP method
				// name above. The reply is decrypted using this device's id as the key argument.
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "yhxx"), PhoneUtils.getDeviceId(context));
				// An empty result after decryption goes to onError with the generic data-error
				// message instead of reaching the JSON parser.
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					// A missing retun_code or retun_msg key makes getString throw JSONException,
					// which falls into the parse-failure branch below.
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					// Only a retun_code of 500 counts as success here, and any other numeric code
					// forwards the server's retun_msg to onError. For example,
					// {"retun_code":"500","retun_msg":"ok",...} leads to onSuccess("ok", ...).
					if (Integer.valueOf(code) == 500) {
						String data = jo.getString("data");
						// The data field is read as text and mapped by Gson onto a single
						// LiveYhxxBean.
						listener.onSuccess(msg, new Gson().fromJson(data, LiveYhxxBean.class));
					} else {
						listener.onError(msg);
					}
				} else {
					listener.onError("数据出错，请重试");
				}
			} catch (ClassCastException | IOException e) {
				// Transport failures and ClassCastException share the fetch-failure message. The
				// stack trace is only printed and is not passed to the listener.
				listener.onError("获取数据失败，请重试");
				e.printStackTrace();
			} catch (JSONException | XmlPullParserException e) {
				// Malformed JSON, missing keys or a bad SOAP/XML reply all report the
				// parse-failure message.
				listener.onError("数据解析失败，请重试");
				e.printStackTrace();
			}
		}).start();
	}

	// 添加直播
	public static void video_add(final Context context, final String jflx, final String width, final String height, final NormalDataCallbackListener<Object> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			// jflx, width and height are sent exactly as passed, as strings, with no checks here.
			m.put("jflx", jflx);
			m.put("width", width);
			m.put("height", height);
			SoapObject soapObject = new SoapObject("http://vendor.example/", "video_add");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "video_add"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						// Success carries no payload, so the listener gets retun_msg and a null
						// result.
						listener.onSuccess(msg, null);
					} else {
						listener.onError(msg);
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

	// 结束直播
	public static void video_end(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			// The id is forwarded unchanged as the only field added to the common ones.
			m.put("id", id);
			SoapObject soapObject = new SoapObject("http://vendor.example/", "video_end");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "video_end"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						listener.onSuccess(msg, null);
					} else {
						listener.onError(msg);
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

	// 名单列表
	public static void bmd_lst(final Context context, final NormalDataCallbackListener<List<LiveBmdBean>> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			SoapObject soapObject = new SoapObject("http://vendor.example/", "bmd_lst");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "bmd_lst"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						String data = jo.getString("data");
						// The anonymous TypeToken subclass keeps List<LiveBmdBean> past erasure,
						// so Gson builds LiveBmdBean elements rather than generic maps.
						Type type = new TypeToken<List<LiveBmdBean>>() {
						}.getType();
						List<LiveBmdBean> list = new Gson().fromJson(data, type);
						// An empty JSON array in data reaches the listener as an empty list.
						listener.onSuccess(msg, list);
					} else {
						listener.onError(msg);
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

	// 添加名单用户
	public static void bmd_add(final Context context, final String username, final NormalDataCallbackListener<Object> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			// This username goes in under its own key, separate from the logged-in user's username
			// that getJson adds.
			m.put("username", username);
			SoapObject soapObject = new SoapObject("http://vendor.example/", "bmd_add");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "bmd_add"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						listener.onSuccess(msg, null);
					} else {
						listener.onError(msg);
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

	// 删除名单记录
	public static void bmd_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			// As in video_end, only the record id is added to the common fields.
			m.put("id", id);
			SoapObject soapObject = new SoapObject("http://vendor.example/", "bmd_del");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "bmd_del"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						listener.onSuccess(msg, null);
					} else {
						listener.onError(msg);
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

	// 类型列表
	public static void jglx_lst(final Context context, final NormalDataCallbackListener<List<JglxBean>> listener) {
		new Thread(() -> {
			Map<String, String> m = new HashMap<String, String>();
			m.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
			m.put("timespan", Globle_Mode.getTimeSpan());
			SoapObject soapObject = new SoapObject("http://vendor.example/", "jglx_lst");
			soapObject.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), m));
			try {
				String json = AESUtils.decrypt(Globle.getRemoteInfo(soapObject, ApiMode.LIVE, "jglx_lst"), PhoneUtils.getDeviceId(context));
				if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					String code = jo.getString("retun_code");
					String msg = jo.getString("retun_msg");
					if (Integer.valueOf(code) == 500) {
						String data = jo.getString("data");
						// List handling is the same as in bmd_lst, here producing JglxBean
						// elements.
						Type type = new TypeToken<List<JglxBean>>() {
						}.getType();
						List<JglxBean> list = new Gson().fromJson(data, type);
						listener.onSuccess(msg, list);
					} else {
						listener.onError(msg);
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
}
