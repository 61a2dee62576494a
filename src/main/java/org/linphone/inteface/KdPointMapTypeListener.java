/*
 * Receives on success a message, distances, lbs and four project lists (lx, lb, dq, zt), plus the
 * action, wzjl and sjjl strings; otherwise an error message.
 */
package org.linphone.inteface;

import java.util.List;

import org.linphone.beans.kd.KdPointMapTypeDistanceBean;
import org.linphone.beans.kd.KdPointMapTypeLbBean;
import org.linphone.beans.kd.KdProjectCableBean;
import org.linphone.beans.kd.KdProjectLbBean;

public interface KdPointMapTypeListener {
    /**
     * Three of the four project lists use the cable bean type and one uses the lb bean type.
     */
    void onSuccess(String message, List<KdPointMapTypeDistanceBean> nums, List<KdPointMapTypeLbBean> lbs,
                   List<KdProjectCableBean> lxList, List<KdProjectLbBean> lbList,
                   List<KdProjectCableBean> dqList, List<KdProjectCableBean> ztList,
                   String action, String wzjl, String sjjl);

    void onError(String message);
}
