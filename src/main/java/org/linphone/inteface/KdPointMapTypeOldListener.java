/*
 * A smaller point-map callback: message, distances and lbs on success, or an error message.
 */
package org.linphone.inteface;

import java.util.List;

import org.linphone.beans.kd.KdPointMapTypeDistanceBean;
import org.linphone.beans.kd.KdPointMapTypeLbBean;

public interface KdPointMapTypeOldListener {
    void onSuccess(String message, List<KdPointMapTypeDistanceBean> distances, List<KdPointMapTypeLbBean> lbs);

    void onError(String message);
}
