/*
 * Stand-in for XXPermissions' com.hjq.permissions.Permission (not served by any registry): the
 * permission groups that the app asks for.
 */
package com.hjq.permissions;

import android.Manifest;
import android.os.Build;

public final class Permission {

    private Permission() {
    }

    public static final class Group {

        /** Writing pictures to the shared gallery; from Android 10 on, MediaStore needs none. */
        public static final String[] STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[0]
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        private Group() {
        }
    }
}
