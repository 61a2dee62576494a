/*
 * Login outcome with the user and message, or a network error or timeout.
 */
package org.linphone.inteface;

import org.linphone.beans.UserBean;

public interface LoginCallBackListener {
    void isLogin(boolean isSuccess, UserBean user, String message);

    void networkError();

    void networkConttionTimeOut();
}
