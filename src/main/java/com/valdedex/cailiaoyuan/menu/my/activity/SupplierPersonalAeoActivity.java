/*
 * Shows the personal certification screen, whose only action is a next button that opens the
 * enterprise document upload screen SupplierErpAeoActivity, leaving this screen in the back stack.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * ERP认证 个人认证
 */
@ContentView(R.layout.activity_supplier_personal_aeo)
public class SupplierPersonalAeoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.tv_next)
    private void nextStep(View v){
        startActivity(new Intent(this,SupplierErpAeoActivity.class));
    }
}
