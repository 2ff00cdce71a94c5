/*
 * Stand-in for XXPermissions' com.hjq.permissions.OnPermission (its old API; not served by any
 * registry): the answer to a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all were granted; all says whether every one asked for was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were refused; never says whether the user asked not to be asked again. */
    void noPermission(List<String> denied, boolean never);
}
