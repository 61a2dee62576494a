/*
 * Wraps a set of remote operations as static calls, each of which runs on its own new thread and
 * reports back through a NormalDataCallbackListener. Every method follows the same path: read the
 * stored user's password and a fresh timespan from Globle_Mode, put them with the call's own
 * arguments into a parameter map, turn that map and the stored username into one JSON string in
 * the request's "str" property, send it through Globle.getRemoteInfo under ApiMode.WY and the
 * operation name, and decrypt the reply with AESUtils keyed by PhoneUtils.getDeviceId. The
 * decrypted text is read as JSON: a "retun_code" of 500 leads to onSuccess, any other code to
 * onError with "retun_msg". The methods share no fields, and every callback arrives on the worker
 * thread rather than the caller's thread.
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
import org.linphone.beans.oa.AreaBean;
import org.linphone.beans.oa.CommunityBean;
import org.linphone.beans.unlocking.UnlockingCardJlBean;
import org.linphone.beans.unlocking.UnlockingCyManageBean;
import org.linphone.beans.unlocking.UnlockingHomeBean;
import org.linphone.beans.unlocking.UnlockingKeyBean;
import org.linphone.beans.unlocking.UnlockingLogBean;
import org.linphone.beans.unlocking.UnlockingManageBean;
import org.linphone.beans.unlocking.UnlockingShareBean;
import org.linphone.beans.unlocking.UnlockingVideoBean;
import org.linphone.beans.unlocking.WySharedInfoBean;
import org.linphone.beans.unlocking.XiaoquBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;

/**
 * Holds only static methods and no state. Each call builds its own thread, request and parser, so
 * several calls can be in flight at once and their callbacks may arrive in any order.
 */
public class Globle_Wy {
	
	/**
	 * Fetches one page of UnlockingCyManageBean records for the given sbid through the wy_cy_lst
	 * operation. PageSize and PageIndex are strings and are forwarded without checks, so the
	 * caller decides their format. The method returns at once. On code 500 the listener gets the
	 * whole decrypted response text as its first argument and the list parsed from "data" as its
	 * second, so a caller can still read reply fields that the bean does not hold.
	 */
	public static void wy_cy_lst(final Context context,final String sbid,final String PageSize,final String PageIndex,final NormalDataCallbackListener<List<UnlockingCyManageBean>> listener){
		// No handle to the thread is returned, so a call cannot be cancelled or joined, and the
		// listener can be invoked after the code that started it has moved on. Any work on Android
		// views inside the listener has to be posted to the main thread by the caller.
		new Thread(new Runnable() {
			public void run() {
				// The password and timespan are read inside the worker thread, so the timespan
				// reflects when the request is built, not when the method was called.
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				// pwd and timespan go into every request in this class next to the call's own
				// keys. The key strings, including the mixed-case PageSize and PageIndex, are
				// exactly what the remote side receives, so renaming a Java parameter never
				// changes the wire format but editing a key string does.
				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("PageSize",PageSize);
				mapParams.put("PageIndex",PageIndex);
				
				// The operation name given here is the same string passed to Globle.getRemoteInfo
				// below, so renaming an operation means changing both places in the method.
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_cy_lst");
				// Globle_Mode.getLocalUser is called a second time, this time for the username.
				// Globle_Mode.getJson folds that name and the whole parameter map into the single
				// "str" property, which is the only property the request carries.
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					// The raw reply from Globle.getRemoteInfo is decrypted with the phone's own id
					// from PhoneUtils as the key. The server and this device therefore have to
					// agree on that id for the text to decode. The network and XML errors that the
					// catches below handle come from this line.
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_cy_lst"), PhoneUtils.getDeviceId(context));//解码
					// An empty or null decrypted text skips parsing and reports the fixed message
					// 数据出错，请重试 (data error, please retry) instead of either server field.
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						// The reply keys are spelled "retun_code" and "retun_msg". getString
						// throws JSONException if either is missing, and that ends in the
						// parse-failure message, not in onError with a server text.
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						// The code arrives as text and is parsed before the comparison. For
						// example, "500" becomes 500 and takes the success branch, while "200"
						// becomes 200 and goes to onError with retun_msg.
						int result = Integer.valueOf(code);
						if (result==500) {
							// getString returns the "data" value as JSON text even when it is an
							// array, and Gson reads it back into a typed list. For example, "[]"
							// gives an empty list and a two-element array gives two beans. If
							// "data" is JSON null, getString yields the text "null", Gson returns
							// null, and the listener receives a null list.
							String data2 = object.getString("data");
							// The anonymous TypeToken subclass keeps the List element type that
							// erasure would otherwise lose, so Gson builds UnlockingCyManageBean
							// objects rather than generic maps.
							List<UnlockingCyManageBean> list=new Gson().fromJson(data2, new TypeToken<List<UnlockingCyManageBean>>(){}.getType());
							// The first argument is the full decrypted text, not retun_msg. The
							// list calls in this class do this, while the add, update and delete
							// calls pass retun_msg.
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Sends sbid, sjhm and nickname to the wy_cy_add operation. A successful reply carries no
	 * payload the code reads, so onSuccess receives retun_msg and null, and the listener is typed
	 * as Object.
	 */
	public static void wy_cy_add(final Context context,final String sbid,final String sjhm,final String nickname,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("sjhm",sjhm);
				mapParams.put("nickname",nickname);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_cy_add");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_cy_add"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						// Any "data" field in the reply is ignored here; only the code and the
						// message are read, so a 500 reply counts as success whatever else it
						// contains.
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Calls wy_cy_del with a single id key next to pwd and timespan. Success and failure are
	 * reported exactly as in wy_cy_add: retun_msg with a null payload on 500, retun_msg through
	 * onError otherwise.
	 */
	public static void wy_cy_del(final Context context,final String id,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id",id);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_cy_del");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_cy_del"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							// The id sent above is not checked locally, so an unknown id is
							// reported only through whatever code and message the server returns.
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends id and nickname to wy_cy_upd. Unlike wy_cy_add, the record is addressed by id rather
	 * than by sbid and sjhm, and only retun_msg comes back.
	 */
	public static void wy_cy_upd(final Context context,final String id,final String nickname,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id",id);
				mapParams.put("nickname",nickname);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_cy_upd");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_cy_upd"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							// Success again carries only retun_msg, so a caller that needs the
							// updated record must list the entries again, for example with
							// wy_cy_lst.
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends sbid, mc, serlx and unlockKey to wy_sb_upd and reports only retun_msg on code 500.
	 */
	public static void wy_sb_upd(final Context context,final String sbid,final String mc,final String serlx,final String unlockKey,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("mc",mc);
				mapParams.put("serlx",serlx);
				// The Java parameter is unlockKey but the map key is unlock_key. The map key is
				// what the server sees, so only the string here has to match the remote side.
				mapParams.put("unlock_key",unlockKey);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_sb_upd");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_sb_upd"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Filters by xqm, ldm and mdm and pages with PageSize and PageIndex. Unlike the other paged
	 * calls, it parses "data" as one UnlockingHomeBean object rather than a list, so the reply's
	 * "data" is read as a single JSON object.
	 */
	public static void wy_sq_lst(final Context context,final String xqm,final String ldm,final String mdm,final String PageSize,final String PageIndex,final NormalDataCallbackListener<UnlockingHomeBean> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("xqm",xqm);
				mapParams.put("ldm",ldm);
				mapParams.put("mdm",mdm);
				mapParams.put("PageSize",PageSize);
				mapParams.put("PageIndex",PageIndex);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_sq_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_sq_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							// Gson fills UnlockingHomeBean by matching JSON names to the bean's
							// fields. As with the list calls, the listener also receives the whole
							// decrypted text as its first argument.
							UnlockingHomeBean shareBean = new Gson().fromJson(data2, UnlockingHomeBean.class);
							listener.onSuccess(data, shareBean);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	/**
	 * Sends sbid and czlx to wy_mj_add. The reply is reduced to retun_msg on code 500, and nothing
	 * from "data" reaches the caller.
	 */
	public static void wy_mj_add(final Context context,final String sbid,final String czlx,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("czlx",czlx);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_mj_add");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_mj_add"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Builds exactly the same parameters as wy_mj_add and handles the reply the same way. The only
	 * difference is the operation name wy_mj_add_v2, used both for the SoapObject and for
	 * Globle.getRemoteInfo, so the caller chooses the remote operation by choosing the method.
	 */
	public static void wy_mj_add_v2(final Context context,final String sbid,final String czlx,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("czlx",czlx);

				SoapObject request = new SoapObject(
						"http://service.example/", "wy_mj_add_v2");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);

				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_mj_add_v2"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
			
			
	/**
	 * Sends zyzid, mdid, username, lxr and lxdh to wy_sq_add and reports only retun_msg on
	 * success.
	 */
	public static void wy_sq_add(final Context context,final String zyzid,final String mdid,final String username,final String lxr,final String lxdh,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("zyzid",zyzid);
				mapParams.put("mdid",mdid);
				// This "username" entry is a caller-supplied value inside the parameter map. It
				// does not replace the stored user's name, which getJson receives separately as
				// its second argument.
				mapParams.put("username",username);
				mapParams.put("lxr",lxr);
				mapParams.put("lxdh",lxdh);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_sq_add");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_sq_add"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Removes an entry by id through wy_yz_del. The request and reply handling match wy_cy_del,
	 * and only the operation name differs.
	 */
	public static void wy_yz_del(final Context context,final String id,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id",id);

				SoapObject request = new SoapObject(
						"http://service.example/", "wy_yz_del");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);

				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_yz_del"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Sends zyzid, yzid, lxr and mdidstr to wy_sq_upd. mdidstr is forwarded as one string exactly
	 * as given, with no splitting or joining here.
	 */
	public static void wy_sq_upd(final Context context,final String zyzid,final String yzid,final String lxr,final String mdidstr,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("zyzid",zyzid);
				mapParams.put("yzid",yzid);
				mapParams.put("lxr",lxr);
				mapParams.put("mdidstr",mdidstr);

				SoapObject request = new SoapObject(
						"http://service.example/", "wy_sq_upd");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);

				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_sq_upd"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Takes no filter or paging arguments, so only pwd and timespan are sent. The reply's "data"
	 * array becomes a List of UnlockingManageBean, delivered together with the full decrypted
	 * text.
	 */
	public static void wy_yz_lst(final Context context,final NormalDataCallbackListener<List<UnlockingManageBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);

				SoapObject request = new SoapObject(
						"http://service.example/", "wy_yz_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);

				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_yz_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							// Gson creates the list, so an empty array gives an empty list and not
							// an onError call. A caller has to check for an empty result itself.
							List<UnlockingManageBean> list=new Gson().fromJson(data2, new TypeToken<List<UnlockingManageBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Has the same shape as wy_yz_lst and sends only credentials. It reads the wy_xq_lst reply
	 * into CommunityBean entries.
	 */
	public static void wy_xq_lst(final Context context,final NormalDataCallbackListener<List<CommunityBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_xq_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_xq_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<CommunityBean> list=new Gson().fromJson(data2, new TypeToken<List<CommunityBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Parameterless list call to wy_city whose entries are AreaBean. china_dis below returns the
	 * same bean type but takes a cid argument.
	 */
	public static void wy_city(final Context context,final NormalDataCallbackListener<List<AreaBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_city");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_city"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<AreaBean> list=new Gson().fromJson(data2, new TypeToken<List<AreaBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends cid to china_dis and parses the reply into AreaBean entries. As everywhere in this
	 * class, the call is routed through Globle.getRemoteInfo with ApiMode.WY and the operation
	 * name.
	 */
	public static void china_dis(final Context context,final String cid,final NormalDataCallbackListener<List<AreaBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("cid", cid);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "china_dis");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"china_dis"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<AreaBean> list=new Gson().fromJson(data2, new TypeToken<List<AreaBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends did and xqm to wy_xq_lst2 and parses the reply into XiaoquBean entries. wy_ld_lst,
	 * wy_md_lst and wy_fh_lst use the same bean type, each taking one id key named xqid, ldid or
	 * mdid.
	 */
	public static void wy_xq_lst2(final Context context,final String did,final String xqm,final NormalDataCallbackListener<List<XiaoquBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("did", did);
				mapParams.put("xqm", xqm);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_xq_lst2");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_xq_lst2"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<XiaoquBean> list=new Gson().fromJson(data2, new TypeToken<List<XiaoquBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends the xqid key to wy_ld_lst and delivers XiaoquBean entries with the full decrypted
	 * text.
	 */
	public static void wy_ld_lst(final Context context,final String xqid,final NormalDataCallbackListener<List<XiaoquBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("xqid", xqid);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_ld_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_ld_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<XiaoquBean> list=new Gson().fromJson(data2, new TypeToken<List<XiaoquBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends the ldid key to wy_md_lst. Reply handling is identical to wy_ld_lst, including the
	 * XiaoquBean element type.
	 */
	public static void wy_md_lst(final Context context,final String ldid,final NormalDataCallbackListener<List<XiaoquBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("ldid", ldid);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_md_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_md_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<XiaoquBean> list=new Gson().fromJson(data2, new TypeToken<List<XiaoquBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends the mdid key to wy_fh_lst and delivers XiaoquBean entries with the full decrypted
	 * text.
	 */
	public static void wy_fh_lst(final Context context,final String mdid,final NormalDataCallbackListener<List<XiaoquBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("mdid", mdid);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_fh_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_fh_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<XiaoquBean> list=new Gson().fromJson(data2, new TypeToken<List<XiaoquBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
		
	}
	
	/**
	 * Sends xm, code, mdid and fh to wy_yz_add and reports only retun_msg on success.
	 */
	public static void wy_yz_add(final Context context,final String xm,final String code,final String mdid,final String fh,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("xm", xm);
				// This line stores the method's code argument. Inside the try block a new local
				// also named code holds retun_code and shadows the argument, so the argument has
				// to be read before that point.
				mapParams.put("code", code);
				mapParams.put("mdid", mdid);
				mapParams.put("fh", fh);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_yz_add");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_yz_add"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						// From here on, code means the server's retun_code text, not the caller's
						// argument stored in the map above.
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Looks up data by kdhm through wy_md_sb and parses "data" as a single UnlockingVideoBean.
	 * Unlike the list calls, onSuccess receives retun_msg rather than the whole decrypted text.
	 */
	public static void wy_md_sb(final Context context,final String kdhm,final NormalDataCallbackListener<UnlockingVideoBean> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("kdhm",kdhm);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_md_sb");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_md_sb"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							UnlockingVideoBean bean = new Gson().fromJson(data2, UnlockingVideoBean.class);
							listener.onSuccess(msg, bean);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends id to fkfx_upd and, on code 500, returns a WySharedInfoBean with retun_msg. This is
	 * the only call here that also checks "data" for emptiness before parsing, so a 500 reply with
	 * empty data still reaches onError and cannot be told apart from a non-500 reply by the
	 * callback alone.
	 */
	public static void fkfx_upd(final Context context,final String id,final NormalDataCallbackListener<WySharedInfoBean> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id",id);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "fkfx_upd");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"fkfx_upd"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							// For example, a reply whose retun_code is "500" and whose data is ""
							// gives data2 as an empty string and takes the onError branch with
							// retun_msg.
							if (!TextUtils.isEmpty(data2)) {
								WySharedInfoBean infoBean = new Gson().fromJson(data2, WySharedInfoBean.class);
								listener.onSuccess(msg, infoBean);
							} else {
								listener.onError(msg);
							}
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Parameterless call to fkfx_data. The single "data" object becomes an UnlockingShareBean and
	 * is handed over with retun_msg.
	 */
	public static void fkfx_data(final Context context,final NormalDataCallbackListener<UnlockingShareBean> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "fkfx_data");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"fkfx_data"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							UnlockingShareBean shareBean = new Gson().fromJson(data2, UnlockingShareBean.class);
							listener.onSuccess(msg, shareBean);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends mdid, fksj, fkxm, fksx and isfk to fkfx_add2. The "data" value goes to the listener as
	 * a raw JSONObject rather than a bean, so reading its fields is left to the caller.
	 */
	public static void fkfx_add2(final Context context,final String mdid,final String fksj,final String fkxm,final String fksx,final String isfk,final NormalDataCallbackListener<JSONObject> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("mdid", mdid);
				mapParams.put("fksj", fksj);
				mapParams.put("fkxm", fkxm);
				mapParams.put("fksx", fksx);
				mapParams.put("isfk", isfk);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "fkfx_add2");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"fkfx_add2"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							// getJSONObject throws JSONException when "data" is missing or is not
							// an object, for instance a string or an array. Such a 500 reply
							// therefore ends in the 数据解析失败 message instead of onSuccess.
							JSONObject jobject = object.getJSONObject("data");
							listener.onSuccess(msg, jobject);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Uses the same fields and reply handling as fkfx_add2, except that sbid replaces mdid and the
	 * operation name is fkfx_add_v3.
	 */
	public static void fkfx_add_v3(final Context context,final String sbid,final String fksj,final String fkxm,final String fksx,final String isfk,final NormalDataCallbackListener<JSONObject> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid", sbid);
				mapParams.put("fksj", fksj);
				mapParams.put("fkxm", fkxm);
				mapParams.put("fksx", fksx);
				mapParams.put("isfk", isfk);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "fkfx_add_v3");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"fkfx_add_v3"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							// As in fkfx_add2, a 500 reply without an object under "data" is
							// reported as a parse failure and not as a success with an empty
							// payload.
							JSONObject jobject = object.getJSONObject("data");
							listener.onSuccess(msg, jobject);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends id with bahs, fkzjhm, fkzjxm, fkqtxx and fkimg to fkfx_bahs. fkimg is a plain String
	 * inside the map like every other value, and success reports only retun_msg.
	 */
	public static void fkfx_bahs(final Context context,final String id,final String bahs,final String fkzjhm,final String fkzjxm,final String fkqtxx,final String fkimg,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id", id);
				mapParams.put("bahs", bahs);
				mapParams.put("fkzjhm", fkzjhm);
				mapParams.put("fkzjxm", fkzjxm);
				mapParams.put("fkqtxx", fkqtxx);
				mapParams.put("fkimg", fkimg);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "fkfx_bahs");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"fkfx_bahs"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends sjhm and sbid to wy_gly_upd. The arguments come in the order sjhm then sbid, the
	 * reverse of wy_cy_add, so callers passing two strings by position must keep them apart.
	 */
	public static void wy_gly_upd(final Context context,final String sjhm,final String sbid,final NormalDataCallbackListener<Object> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sjhm", sjhm);
				mapParams.put("sbid", sbid);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_gly_upd");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_gly_upd"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							// Only retun_msg comes back, so after this update the caller has to
							// fetch again to see the new state.
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Paged list for one sbid with the same arguments as wy_cy_lst. It returns UnlockingLogBean
	 * entries from wy_mj_lst together with the full decrypted text.
	 */
	public static void wy_mj_lst(final Context context,final String sbid,final String PageSize,final String PageIndex,final NormalDataCallbackListener<List<UnlockingLogBean>> listener){

		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("sbid",sbid);
				mapParams.put("PageSize",PageSize);
				mapParams.put("PageIndex",PageIndex);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "wy_mj_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"wy_mj_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							// As in wy_cy_lst, a JSON null under "data" reaches the listener as a
							// null list, while an empty array gives an empty list.
							List<UnlockingLogBean> list=new Gson().fromJson(data2, new TypeToken<List<UnlockingLogBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	
	/**
	 * 实体钥匙部分
	 */
	public static void card_sq_lst(final Context context,final String device_id,final String PageSize,final String PageIndex,final NormalDataCallbackListener<List<UnlockingKeyBean>> listener){
		// Paged list keyed by a device_id argument rather than sbid, using the same PageSize and
		// PageIndex handling as the other paged calls.
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				// The key device_id is in snake case here and in card_sq_add and card_jl_lst,
				// unlike the sbid key used by the other device calls.
				mapParams.put("device_id",device_id);
				mapParams.put("PageSize",PageSize);
				mapParams.put("PageIndex",PageIndex);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "card_sq_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					// PhoneUtils.getDeviceId here is the phone's own id, used only as the
					// decryption key; it is unrelated to the device_id argument sent above.
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"card_sq_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<UnlockingKeyBean> list=new Gson().fromJson(data2, new TypeToken<List<UnlockingKeyBean>>(){}.getType());
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Deletes an entry by id through card_sq_del. Success is message-only, as with the other
	 * delete calls.
	 */
	public static void card_sq_del(final Context context,final String id,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("id",id);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "card_sq_del");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"card_sq_del"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Sends device_id and code to card_sq_add. As in wy_yz_add, the code argument is stored in the
	 * map first and is then shadowed by the local that holds retun_code.
	 */
	public static void card_sq_add(final Context context,final String device_id,final String code,final NormalDataCallbackListener<Object> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("device_id",device_id);
				mapParams.put("code",code);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "card_sq_add");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"card_sq_add"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						// This code is the server's retun_code; the caller's code was already put
						// into the map above.
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							listener.onSuccess(msg, null);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Paged list for a device_id from card_jl_lst. The reply is parsed into UnlockingCardJlBean
	 * entries and delivered with the full decrypted text.
	 */
	public static void card_jl_lst(final Context context,final String device_id,final String PageSize,final String PageIndex,final NormalDataCallbackListener<List<UnlockingCardJlBean>> listener){
		new Thread(new Runnable() {
			public void run() {
				final String pwd=Globle_Mode.getLocalUser(context).getPassword();
				final String timespan=Globle_Mode.getTimeSpan();

				Map<String, Object> mapParams = new HashMap<String, Object>();
				mapParams.put("pwd", pwd);
				mapParams.put("timespan", timespan);
				mapParams.put("device_id",device_id);
				mapParams.put("PageSize",PageSize);
				mapParams.put("PageIndex",PageIndex);
				
				SoapObject request = new SoapObject(
						"http://service.example/", "card_jl_lst");
				String json=Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), mapParams);
				request.addProperty("str", json);
				
				try {
					String data=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.WY,"card_jl_lst"), PhoneUtils.getDeviceId(context));//解码
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						String code = object.getString("retun_code");
						final String msg = object.getString("retun_msg");
						int result = Integer.valueOf(code);
						if (result==500) {
							String data2 = object.getString("data");
							List<UnlockingCardJlBean> list=new Gson().fromJson(data2, new TypeToken<List<UnlockingCardJlBean>>(){}.getType());
							// The first argument is again the whole decrypted text, so a caller
							// can read paging fields outside "data" if the server sends any.
							listener.onSuccess(data, list);
						} else {
							listener.onError(msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (org.xmlpull.v1.XmlPullParserException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}catch (IOException e) {
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				}

			}
		}).start();
	}

}
