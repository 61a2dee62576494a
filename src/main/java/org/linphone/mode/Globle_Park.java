/*
 * Runs the driver-parking calls: each public method fills a field map on a new thread and passes
 * it to request. request adds the stored password and a timespan, sends the map as JSON in the
 * SOAP property "str" through Globle.getRemoteInfo under ApiMode.TC, and AES-decrypts the reply
 * using the device id. A retun_code of 500 hands retun_msg and the parsed data to onSuccess, any
 * other code hands retun_msg to onError, and failure turns any exception into a retry message for
 * onError.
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
import org.linphone.beans.park.CtCheKuBean;
import org.linphone.beans.park.CtDingDanBean;
import org.linphone.beans.park.Map_CheKuBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Driver parking (ApiMode.TC): car parks, their rent choices, and the user's parking orders. Each
 * call runs on its own thread and answers the listener from that thread; success is retun_code 500.
 */
public class Globle_Park {

	/**
	 * 车库列表
	 */
	public static void CkList(final Context context, final NormalDataCallbackListener<List<Map_CheKuBean>> listener) {
		// The work runs off the calling thread because request does blocking network I/O, which
		// Android does not allow on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = request(context, "CkList", new HashMap<String, String>());
					if (reply.getInt("retun_code") == 500) {
						// The anonymous TypeToken subclass keeps the generic List element type,
						// which a plain class literal loses to erasure, so Gson builds
						// Map_CheKuBean items.
						List<Map_CheKuBean> list = new Gson().fromJson(reply.getString("data"), new TypeToken<List<Map_CheKuBean>>() {
						}.getType());
						listener.onSuccess(reply.getString("retun_msg"), list);
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					// This also catches a RuntimeException thrown by the listener's own onSuccess,
					// so a listener can get onError after onSuccess.
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/**
	 * 车库详情：可选的停留时长
	 */
	public static void CkDetail(final Context context, final String id, final NormalDataCallbackListener<CtCheKuBean> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The map is created inside the thread because request adds pwd and timespan to
				// it, so every call needs its own mutable map.
				Map<String, String> map = new HashMap<>();
				map.put("id", id);
				try {
					JSONObject reply = request(context, "CkDetail", map);
					if (reply.getInt("retun_code") == 500) {
						listener.onSuccess(reply.getString("retun_msg"), new Gson().fromJson(reply.getString("data"), CtCheKuBean.class));
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/**
	 * 我的订单
	 */
	public static void DdList(final Context context, final NormalDataCallbackListener<List<CtDingDanBean>> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = request(context, "DdList", new HashMap<String, String>());
					if (reply.getInt("retun_code") == 500) {
						List<CtDingDanBean> list = new Gson().fromJson(reply.getString("data"), new TypeToken<List<CtDingDanBean>>() {
						}.getType());
						listener.onSuccess(reply.getString("retun_msg"), list);
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/**
	 * 下单（余额支付）
	 */
	public static void Dd_Add(final Context context, final String ckid, final String je, final String bz, final String ckbh,
							  final String zffs, final String lksj, final NormalDataCallbackListener<Object> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("ckid", ckid);
				map.put("je", je);
				map.put("bz", bz);
				map.put("ckbh", ckbh);
				map.put("zffs", zffs);
				map.put("lksj", lksj);
				try {
					JSONObject reply = request(context, "Dd_Add", map);
					if (reply.getInt("retun_code") == 500) {
						// Placing an order returns no data; only the message matters to the
						// caller.
						listener.onSuccess(reply.getString("retun_msg"), null);
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/**
	 * 离场：data 为空表示已结清，否则是补交费用的微信预支付单（WpBean 的 JSON）
	 */
	public static void Dd_Edit(final Context context, final String id, final NormalDataCallbackListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("id", id);
				try {
					JSONObject reply = request(context, "Dd_Edit", map);
					if (reply.getInt("retun_code") == 500) {
						// optString gives "" instead of throwing when data is missing, so the
						// caller can tell a settled stay (empty) from a payment order (JSON).
						listener.onSuccess(reply.getString("retun_msg"), reply.optString("data"));
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/** Sends the fields with the local user's password and a timespan; the decrypted reply. */
	private static JSONObject request(Context context, String op, Map<String, String> map)
			throws IOException, XmlPullParserException, JSONException, EmptyReply {
		// This writes into the caller's map, so callers must pass a mutable map and not reuse it.
		map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
		map.put("timespan", Globle_Mode.getTimeSpan());
		SoapObject request = new SoapObject("http://service.example/", op);
		// The op name is both the SOAP method name and the operation passed to
		// Globle.getRemoteInfo, so it must match on both sides.
		request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
		// The reply is decrypted with PhoneUtils.getDeviceId, so a different device id on this
		// phone makes every reply unreadable.
		String result = AESUtils.decrypt(Globle.getRemoteInfo(request, ApiMode.TC, op), PhoneUtils.getDeviceId(context));
		// Empty decrypted text becomes EmptyReply, so failure can give it its own message instead
		// of the generic parse message from a JSONException.
		if (TextUtils.isEmpty(result)) {
			throw new EmptyReply();
		}
		return new JSONObject(result);
	}

	/**
	 * Checks run in order: EmptyReply first, then IOException and ClassCastException share the
	 * fetch message, and everything else (JSONException, XmlPullParserException, Gson errors) gets
	 * the parse message.
	 */
	private static String failure(Exception e) {
		e.printStackTrace();
		if (e instanceof EmptyReply) {
			return "数据出错，请重试";
		}
		if (e instanceof IOException || e instanceof ClassCastException) {
			return "获取数据失败，请重试";
		}
		return "数据解析失败，请重试";
	}

	/** The server answered nothing. */
	private static class EmptyReply extends Exception {
	}
}
