package org.linphone.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.example.ltlinphone.R;

/**
 * Baidu map helpers for the broadband point maps.
 */
public class BdUtils {

    /**
     * The marker icon of a point by its type code (lbimg), as on the coverage map; an unknown or
     * empty code gets the "unknown" marker.
     */
    public static BitmapDescriptor getBitmapDescriptor(String lbimg) {
        int icon;
        switch (lbimg == null ? "" : lbimg) {
            case "DP":
                icon = R.drawable.ic_kd_mark_dp;
                break;
            case "FP":
                icon = R.drawable.ic_kd_mark_gj;
                break;
            case "AP":
                icon = R.drawable.ic_kd_mark_ap;
                break;
            case "JTH":
                icon = R.drawable.ic_kd_mark_jth;
                break;
            case "CA":
                icon = R.drawable.ic_kd_mark_ca_yellow;
                break;
            case "LED":
                icon = R.drawable.ic_kd_mark_xuan;
                break;
            default:
                icon = R.drawable.ic_kd_mark_unset;
                break;
        }
        return BitmapDescriptorFactory.fromResource(icon);
    }
}
