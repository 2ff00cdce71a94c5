/*
 * Base for the app's screens. Its onCreate registers the activity with MyApplication through
 * addActivity, has xUtils inject the annotated layout, views and click handlers, and turns
 * window-inset changes into KeyboardVisibleEvent posts on the default EventBus. Subclasses must
 * call super.onCreate before using injected views.
 */
package com.valdedex.cailiaoyuan.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.valdedex.cailiaoyuan.other.KeyboardVisibleEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class BaseActivity extends FragmentActivity {
    private Context context;
    public static final String TAG="BaseActivity.class";
    private boolean keyboardVisible;

    /**
     *
     * 初始化操作
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        MyApplication.getApplication().addActivity(this);
        x.view().inject(this);
        // 软键盘开关时发 KeyboardVisibleEvent
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, insets) -> {
            // keyboardVisible starts false and flips only when the IME visibility differs from it,
            // so one event is posted per show or hide rather than on every insets pass.
            if (insets.isVisible(WindowInsetsCompat.Type.ime()) != keyboardVisible) {
                keyboardVisible = !keyboardVisible;
                EventBus.getDefault().post(new KeyboardVisibleEvent(keyboardVisible));
            }
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }

}
