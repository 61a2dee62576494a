/*
 * Delivers menu and advertisement lists with the reply message, or an error message.
 */
package org.linphone.inteface;

import java.util.List;

import org.linphone.beans.AdvBean;
import org.linphone.beans.MenuBean;

public interface MenuAdvListener {
    void onSuccess(String message, List<MenuBean> menus, List<AdvBean> advs);

    void onError(String message);
}
