/*
 * Outcome of a chat-group request, or a network error or timeout.
 */
package org.linphone.inteface;

public interface AddQunCallbackLictener {
    void chatgroup(boolean isSuccess, String name, String qid, String message);

    void networkError();

    void networkConttionTimeOut();
}
