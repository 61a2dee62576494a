package org.linphone.inteface;

import org.linphone.beans.unlocking.RechargeRecordsBean;
import org.linphone.beans.unlocking.RechargeVipBean;

import java.util.List;

/**
 * Told the charging counts (cdcs), time (cdsc), records and vip cards, or the error.
 */
public interface CdVipDataCallbackListener {
    void onSuccess(String cdcs, String cdsc, List<RechargeRecordsBean> recordsBeans, List<RechargeVipBean> vipBeans);

    void onError(String msg);
}
