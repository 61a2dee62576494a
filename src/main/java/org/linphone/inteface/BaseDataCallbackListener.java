/*
 * A success flag with a message, or a network error or timeout.
 */
package org.linphone.inteface;

public interface BaseDataCallbackListener {
    void callBack(boolean isSuccess, String message);

    void networkError();

    void networkConttionTimeOut();
}
