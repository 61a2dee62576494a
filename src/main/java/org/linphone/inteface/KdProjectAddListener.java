/*
 * On success gives the message, two image lists, a point with its parent point, and the dws list;
 * otherwise an error message.
 */
package org.linphone.inteface;

import java.util.List;

import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;

public interface KdProjectAddListener {
    void onSuccess(String message, List<ImgsBean> imgs, List<ImgsBean> imgs2, KdPointBean point, KdPointBean parentPoint,
                   List<KdDwBean> dws);

    void onError(String message);
}
