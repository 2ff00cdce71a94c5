/*
 * Shows the activity_deal_list layout with no logic of its own; BaseActivity's onCreate injects
 * the layout, registers the screen with MyApplication and starts keyboard tracking.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * @类名：DealListActivity
 * @说明：材料集市-我的成单
 */
@ContentView(R.layout.activity_deal_list)
public class DealListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
