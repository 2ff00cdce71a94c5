package com.valdedex.cailiaoyuan.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.xutils.x;

public class BaseActivity extends FragmentActivity {
    private Context context;
    public static final String TAG="BaseActivity.class";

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
    }

}
