/*
 * Posts the account's requests through Globle.post and turns each Reply into one listener call.
 * That call carries the outcome, the parsed result and the server message, or one of two network
 * failures. Sign-in, password change and rename share loginReply, so each of them answers a
 * UserBean. The car, message and finance lists share the list helper, which reads the "data"
 * array. Parsed results are given only when the reply is ok; otherwise the listener gets null with
 * the message. Nothing is stored here.
 */
package com.example.litiangpsw_android.mode;

import android.content.Context;

import com.example.litiangpsw_android.bean.CaiWuBean;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The tracking account's operations: sign-in, its cars, its messages and its finance records. */
public class User_mode {

    /**
     * The user name also goes as post's second argument; context is not used.
     */
    public static void login(Context context, String userName, String password, LoginListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        Globle.post("login", userName, f, loginReply(listener));
    }

    /** Signs in the tracking account that belongs to the app's own user, without a password. */
    public static void login2023(Context context, String appUserName, LoginListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", appUserName);
        Globle.post("login2023", appUserName, f, loginReply(listener));
    }

    /**
     * Parses the whole reply object, not its data member, into UserBean. On failure the user is
     * null and msg holds the reason.
     */
    private static Globle.Reply loginReply(LoginListener listener) {
        return new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                listener.onLogin(ok, ok ? new Gson().fromJson(json, UserBean.class) : null, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        };
    }

    /**
     * Lists every car of the account; the password is sent along with the name.
     */
    public static void getAllCarList(Context context, String userName, String password, LoginAllCarListListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        Globle.post("getAllCarList", userName, f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                // After an ok reply the list is never null, only empty when data is absent.
                listener.onGetAllCar(ok, ok ? list(json, new TypeToken<ArrayList<ListCarBean>>() {}.getType()) : null, msg);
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

    /** The user's messages, of one day ("yyyy-MM-dd") or of every day when the date is empty. */
    public static void getMessage(Context context, String userName, String date, onGetMessageListener listener) {
        // The date is sent as given, empty included, to pick one day or all days.
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("date", date);
        Globle.post("getMessage", userName, f, messageReply(listener));
    }

    /** One car's messages, of one day or of every day. */
    public static void getCarMessage(Context context, String carID, String date, onGetMessageListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("CarID", carID);
        f.put("date", date);
        // No user name is passed to post for a car's messages.
        Globle.post("getCarMessage", "", f, messageReply(listener));
    }

    /**
     * Shared by both message queries, so their replies are parsed the same way.
     */
    private static Globle.Reply messageReply(onGetMessageListener listener) {
        return new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                listener.onGetMessage(ok, ok ? list(json, new TypeToken<ArrayList<MessageBean>>() {}.getType()) : null, msg);
            }

            @Override
            public void netWorkErr() {
                listener.netWorkErr();
            }

            @Override
            public void netConnectTimeOut() {
                listener.netConnectTimeOut();
            }
        };
    }

    /**
     * The account's finance records, parsed as CaiWuBean items.
     */
    public static void getCaiWuJiLu(String userName, OnGetCaiWuJiLuListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        Globle.post("getCaiWuJiLu", userName, f, new Globle.Reply() {
            @Override
            public void onReply(JsonObject json, boolean ok, String msg) {
                listener.onGetCaiWuJiLu(ok, ok ? list(json, new TypeToken<ArrayList<CaiWuBean>>() {}.getType()) : null, msg);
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

    /** Changes the account's password; the old one must match. */
    public static void editPassword(String userName, String oldPassword, String newPassword, LoginListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", oldPassword);
        f.put("NewPassword", newPassword);
        // Answered through loginReply, so success also brings a UserBean parsed from the reply.
        Globle.post("editPassword", userName, f, loginReply(listener));
    }

    /** Renames the account (its sign-in name). */
    public static void editUserName(String userName, String password, String newUserName, LoginListener listener) {
        Map<String, String> f = new HashMap<>();
        f.put("UserName", userName);
        f.put("Password", password);
        f.put("NewUserName", newUserName);
        Globle.post("editUserName", userName, f, loginReply(listener));
    }

    /**
     * A missing or non-array data member becomes an empty array, so an ok reply gives an empty
     * list rather than null or a parse error. For example, {"data":null} gives an empty list.
     */
    private static <T> ArrayList<T> list(JsonObject json, Type type) {
        JsonArray data = json.has("data") && json.get("data").isJsonArray() ? json.getAsJsonArray("data") : new JsonArray();
        return new Gson().fromJson(data, type);
    }

    public interface LoginListener {
        void onLogin(boolean isSuccess, UserBean user, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    public interface LoginAllCarListListener {
        void onGetAllCar(boolean isOk, ArrayList<ListCarBean> list, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    public interface onGetMessageListener {
        void onGetMessage(boolean isOk, ArrayList<MessageBean> list, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }

    public interface OnGetCaiWuJiLuListener {
        /**
         * The list is untyped here, though getCaiWuJiLu fills it with CaiWuBean items.
         */
        void onGetCaiWuJiLu(boolean isOk, ArrayList list, String msg);

        void netWorkErr();

        void netConnectTimeOut();
    }
}
