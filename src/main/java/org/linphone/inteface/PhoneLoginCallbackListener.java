/*
 * Result with mobile, password and message, or a network error or timeout.
 */
package org.linphone.inteface;

public interface PhoneLoginCallbackListener {
    void callBack(boolean isSuccess, String mobile, String password, String message);

    void networkError();

    void networkConttionTimeOut();
}
