package com.valdedex.cailiaoyuan.base;

import android.app.Activity;
import android.app.Application;

import com.tamsiree.rxkit.RxTool;

import org.xutils.x;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: initialises xUtils and RxTool, and keeps the open screens so that exit()
 * can close them all.
 */
public class MyApplication extends Application {

    private static MyApplication application;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        x.Ext.init(this);
        RxTool.init(this);
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every screen still open; the process itself stays.
     */
    public void exit() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
