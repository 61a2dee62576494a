/*
 * Wraps one list of XxsbBean entries and hands out that same list object.
 */
package org.linphone.beans.xx;

import java.util.List;

public class XxHomeBean {
    private List<XxsbBean> xxsblst;

    public List<XxsbBean> getXxsblst() {
        return xxsblst;
    }
}
