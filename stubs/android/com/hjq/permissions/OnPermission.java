/*
 * Stand-in for XXPermissions' com.hjq.permissions.OnPermission, the callback of its old API (not
 * served by any registry).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or (all) every permission asked for is granted. */
    void hasPermission(List<String> granted, boolean all);

    /** Some are denied; quick: denied for good, Android will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
