/*
 * Gson type token that keeps List<CwBean> intact so JSON arrays deserialize into CwBean elements.
 */
package org.linphone.mode;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.linphone.beans.kd.CwBean;

class CwListToken extends TypeToken<List<CwBean>> {
}
