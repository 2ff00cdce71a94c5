/*
 * Shows the activity_crux_data layout with no logic of its own; BaseActivity's onCreate injects
 * the layout, registers the screen with MyApplication and starts keyboard tracking.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * @类名：CruxDataActivity
 * @说明：材料集市-重点资料
 */
@ContentView(R.layout.activity_crux_data)
public class CruxDataActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
