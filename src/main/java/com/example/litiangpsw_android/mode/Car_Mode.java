/*
 * Three static calls, each putting its fields into a new map, sending it through Globle.post with
 * encryption, and turning the reply into one listener call. Listeners are called on Globle's
 * worker thread, so UI work in them must move to the main thread, as Globle.openDuanYouDuanDian
 * does. The context parameter is not used by any of the three.
 */
package com.example.litiangpsw_android.mode;

import android.content.Context;

import com.example.litiangpsw_android.bean.CarBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** One car's operations: its live state, remote fuel/power commands and service renewal. */
public class Car_Mode {

    public static void getCarDataListener(Context context, String userName, String password, String carID, ongetCarListener listener) {
        // A fresh map per call, since Globle.call adds a timespan field to it.
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        f.put("CarID", carID);
        Globle.post("getCarDataListener", userName, f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // Stays null when the call fails; a success without a data array gives an empty
                // list instead. For example, a reply whose data is an object, not an array, yields
                // an empty list.
                ArrayList<CarBean> list = null;
                if (ok) {
                    JsonArray data = json.has("data") && json.get("data").isJsonArray() ? json.getAsJsonArray("data") : new JsonArray();
                    // Gson matches each object's keys to CarBean's field names; keys it doesn't
                    // find leave their fields null.
                    list = new Gson().fromJson(data, new TypeToken<ArrayList<CarBean>>() {}.getType());
                }
                // On failure the list is null, so listeners must check isOk first.
                listener.getCarListener(ok, list, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /** Sends a remote command (type: e.g. 断油断电, 恢复油电) to the car's device. */
    public static void duanYouDuanDian(Context context, String userName, String password, String carID, String carNO,
                                       String tel, String type, onDuanYouDuanDianListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        f.put("CarID", carID);
        f.put("CarNO", carNO);
        f.put("Tel", tel);
        // The type text is sent unchanged; Globle.getdyddtype lists the two commands offered.
        f.put("type", type);
        Globle.post("duanYouDuanDian", userName, f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // Only success and message are passed on; the reply's data is not read.
                listener.onDuanYouDuanDian(ok, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /** Renews the device's service for a number of months, paid from the account's balance. */
    public static void xufei(Context context, String userName, String password, String machineNO, String month, onXuFetListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        f.put("MachineNO", machineNO);
        f.put("month", month);
        Globle.post("xufei", userName, f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // As above: only success and message reach the listener.
                listener.xufei(ok, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        });
    }

    /**
     * Each call to a Car_Mode method leads to at most one of these three methods, on the worker
     * thread.
     */
    public interface ongetCarListener {
        void getCarListener(boolean isOk, ArrayList<CarBean> list, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    public interface onDuanYouDuanDianListener {
        void onDuanYouDuanDian(boolean isOk, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    public interface onXuFetListener {
        void xufei(boolean isOk, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }
}
