/*
 * Keeps the remembered accounts as one JSON list under "accounts" in the preferences file
 * "gpsw_accounts". Each call of getAll parses that text afresh. add and delete edit a fresh copy
 * and write it back whole through save, so nothing is cached between calls.
 */
package com.example.litiangpsw_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The tracking accounts signed in on this phone (newest first), kept for switching accounts. */
public class GpswAccountManager {
    private final SharedPreferences prefs;

    public GpswAccountManager(Context context) {
        prefs = context.getSharedPreferences("gpsw_accounts", Context.MODE_PRIVATE);
    }

    public List<SimpleUserBean> getAll() {
        // A missing key gives "[]", an empty list; the null check covers stored text that parses
        // to null.
        List<SimpleUserBean> list = new Gson().fromJson(prefs.getString("accounts", "[]"), new TypeToken<List<SimpleUserBean>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public SimpleUserBean get(String username) {
        // Returns the first entry with exactly this name, or null when none matches.
        for (SimpleUserBean user : getAll())
            if (user.getUsername().equals(username))
                return user;
        return null;
    }

    /** Remembers the account (replacing an older entry of the same name) at the top. */
    public void add(SimpleUserBean user) {
        List<SimpleUserBean> list = getAll();
        // Example: [b, a] with a new a gives [a, b], so each name appears at most once.
        list.removeIf(u -> u.getUsername().equals(user.getUsername()));
        list.add(0, user);
        save(list);
    }

    public void delete(String username) {
        List<SimpleUserBean> list = getAll();
        list.removeIf(u -> u.getUsername().equals(username));
        save(list);
    }

    private void save(List<SimpleUserBean> list) {
        // commit writes before returning, so a following getAll sees the change.
        prefs.edit().putString("accounts", new Gson().toJson(list)).commit();
    }
}
