/*
 * Shows the layout bound through @ContentView and adds no behavior of its own beyond calling the
 * base class's onCreate.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * erp认证
 */
@ContentView(R.layout.activity_buyer_erp_aeo)
public class BuyerErpAeoActivity extends BaseActivity {




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
