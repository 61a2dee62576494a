/* Stand-in for XXPermissions, old API (not the library's code): the result of XXPermissions.request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all asked permissions are held; isAll when none was denied. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions were denied; quick when the system will not ask again (denied for good). */
    void noPermission(List<String> denied, boolean quick);
}
