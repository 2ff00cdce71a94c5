/*
 * Stand-in for XXPermissions' com.hjq.permissions.XXPermissions, its old API that reports to an
 * OnPermission (not served by any registry): asks Android's runtime permissions, through a
 * headless fragment that receives the answer.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private String[] permissions = {};

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Answers at once when every permission is held already; otherwise asks the user. */
    public void request(OnPermission callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Asking asking = new Asking();
                asking.permissions = permissions;
                asking.callback = callback;
                activity.getFragmentManager().beginTransaction().add(asking, null).commitAllowingStateLoss();
                return;
            }
        }
        callback.hasPermission(Arrays.asList(permissions), true);
    }

    /** Asks when attached, reports the answer to the callback, then goes. */
    public static final class Asking extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
            }
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, !shouldShowRequestPermissionRationale(denied.get(0)));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
