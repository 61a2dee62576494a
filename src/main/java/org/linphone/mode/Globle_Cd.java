/*
 * Every public call builds a field map and passes it to request. request adds the local user's
 * password and a timespan and wraps the map with the username into the single SOAP property str.
 * It then AES-decrypts the reply with the device id and parses it as JSON. Any exception thrown on
 * the worker thread, including a missing JSON key, is turned by failure into one of three Chinese
 * retry prompts. Listeners run on that worker thread, so callers must move to the UI thread
 * themselves.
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
import org.linphone.beans.unlocking.RechargeRecordsBean;
import org.linphone.beans.unlocking.RechargeTypeBean;
import org.linphone.beans.unlocking.RechargeVipBean;
import org.linphone.inteface.CdVipDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * EV charging (ApiMode.CD): chargers and their packages, the user's charges and bought time. Each
 * call runs on its own thread and answers the listener from that thread; success is retun_code 500.
 */
public class Globle_Cd {

	/**
	 * 充电首页：充电次数、时长、当前充电记录和已购套餐
	 */
	public static void wy_cd_lst(final Context context, final CdVipDataCallbackListener listener) {
		// This call sends no fields of its own; request adds the password and timespan.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = request(context, "wy_cd_lst", new HashMap<String, String>());
					// org.json's getInt also accepts the code as numeric text, so both 500 and
					// "500" count as success.
					if (reply.getInt("retun_code") == 500) {
						Gson gson = new Gson();
						// data and vip arrive as JSON array text and are parsed into lists, while
						// cdcs and cdsc are handed on as plain strings.
						List<RechargeRecordsBean> records = gson.fromJson(reply.getString("data"), new TypeToken<List<RechargeRecordsBean>>() {
						}.getType());
						List<RechargeVipBean> vips = gson.fromJson(reply.getString("vip"), new TypeToken<List<RechargeVipBean>>() {
						}.getType());
						listener.onSuccess(reply.getString("cdcs"), reply.getString("cdsc"), records, vips);
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					// A reply missing vip throws JSONException here and reaches the listener as
					// the parse-failure prompt.
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/**
	 * 充电记录（按日期、分页）
	 */
	public static void wy_cd_lst_page(final Context context, final String zt, final String adddate1, final String adddate2,
									  final String pageIndex, final NormalDataCallbackListener<List<RechargeRecordsBean>> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("zt", zt);
				map.put("adddate1", adddate1);
				map.put("adddate2", adddate2);
				// All four values go out as text; the date range and page index are passed through
				// unchanged.
				map.put("pageIndex", pageIndex);
				try {
					JSONObject reply = request(context, "wy_cd_lst_page", map);
					if (reply.getInt("retun_code") == 500) {
						List<RechargeRecordsBean> list = new Gson().fromJson(reply.getString("data"), new TypeToken<List<RechargeRecordsBean>>() {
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
	 * 结束充电并结算
	 */
	public static void wy_cd_js(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
		// Settling and starting differ only in the operation name; both send just the id and
		// answer with the message.
		send(context, "wy_cd_js", id, listener);
	}

	/**
	 * 开始充电
	 */
	public static void wy_cd_add(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
		send(context, "wy_cd_add", id, listener);
	}

	/**
	 * 充电桩信息及套餐
	 */
	public static void wy_cd_info(final Context context, final String id, final NormalDataCallbackListener<RechargeTypeBean> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("id", id);
				try {
					JSONObject reply = request(context, "wy_cd_info", map);
					if (reply.getInt("retun_code") == 500) {
						// Unlike the list calls, data here is a single object parsed into
						// RechargeTypeBean.
						listener.onSuccess(reply.getString("retun_msg"), new Gson().fromJson(reply.getString("data"), RechargeTypeBean.class));
					} else {
						listener.onError(reply.getString("retun_msg"));
					}
				} catch (Exception e) {
					listener.onError(failure(e));
				}
			}
		}).start();
	}

	/** An operation on one id answering only its message. */
	private static void send(final Context context, final String op, final String id, final NormalDataCallbackListener<Object> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("id", id);
				try {
					JSONObject reply = request(context, op, map);
					if (reply.getInt("retun_code") == 500) {
						// Success carries no data, only the server's message.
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

	/** Sends the fields with the local user's password and a timespan; the decrypted reply. */
	private static JSONObject request(Context context, String op, Map<String, String> map)
			throws IOException, XmlPullParserException, JSONException, EmptyReply {
		// The caller's map is modified in place: pwd and timespan are added beside its own fields.
		map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
		map.put("timespan", Globle_Mode.getTimeSpan());
		SoapObject request = new SoapObject("http://service.example/", op);
		request.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
		// Globle.getRemoteInfo turns an empty reply element into "", so an empty decrypt result is
		// treated as no answer and raises EmptyReply.
		String result = AESUtils.decrypt(Globle.getRemoteInfo(request, ApiMode.CD, op), PhoneUtils.getDeviceId(context));
		if (TextUtils.isEmpty(result)) {
			throw new EmptyReply();
		}
		return new JSONObject(result);
	}

	/**
	 * Maps an exception to a prompt. EmptyReply gives the data-error prompt. An IOException, or
	 * the ClassCastException that a SOAP fault causes in Globle.getRemoteInfo, gives the
	 * fetch-failure prompt. Anything else, such as JSONException, XmlPullParserException or a Gson
	 * error, gives the parse-failure prompt.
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
