/*
 * Gson type token that keeps List<AdvBean> intact so JSON arrays deserialize into AdvBean
 * elements.
 */
package org.linphone.mode;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.linphone.beans.AdvBean;

class AdvListToken extends TypeToken<List<AdvBean>> {
}
