/*
 * Shows the bond management screen. The activity only inflates its layout through @ContentView and
 * sets the title text once the base class's onCreate has run.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 保证金管理
 */

@ContentView(R.layout.activity_bond_manage)
public class BondManageActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题
        tv_title.setText("保证金管理");
    }


}
