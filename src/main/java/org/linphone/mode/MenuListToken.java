package org.linphone.mode;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.linphone.beans.MenuBean;

/**
 * Named TypeToken subclass that keeps List<MenuBean> at runtime for Gson.
 */
class MenuListToken extends TypeToken<List<MenuBean>> {
}
