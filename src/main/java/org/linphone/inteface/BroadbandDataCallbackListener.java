/*
 * Receives dates together with everyday records, or an error message.
 */
package org.linphone.inteface;

import java.util.List;

import org.linphone.beans.kd.KdEverydayRecordBean;

public interface BroadbandDataCallbackListener {
    void onSuccess(List<String> dates, List<KdEverydayRecordBean> records);

    void onError(String message);
}
