/*
 * Displays the supplier-info layout set by the ContentView annotation; onCreate only calls the
 * base class, and no views or handlers are bound here.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_supplier_info)
public class SupplierInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
