/*
 * Screen that only inflates activity_contract_manage through the xUtils ContentView annotation and
 * defines no behaviour of its own beyond BaseActivity.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_contract_manage)
public class ContractManageActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
