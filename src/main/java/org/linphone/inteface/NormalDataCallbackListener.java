package org.linphone.inteface;

/** Result of a server call: onSuccess with the reply message and its data, or onError with a message. */
public interface NormalDataCallbackListener<T> {
    void onSuccess(String message, T data);

    void onError(String message);
}
