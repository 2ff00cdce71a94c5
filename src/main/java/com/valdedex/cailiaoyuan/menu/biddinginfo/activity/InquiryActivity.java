/*
 * Hosts two InquiryFragment pages in a NoScrollViewPager and lets the user switch between them
 * with two text tabs. onCreate reads the stored role once to pick the screen title and the order
 * of the fragment arguments, then hands the list to MyCollectionSupplierFragemntAdapter. The tab
 * handlers restyle both labels and move the pager to page 0 or 1, and the back button closes the
 * screen.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.InquiryFragment;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierFragemntAdapter;
import com.valdedex.cailiaoyuan.ui.NoScrollViewPager;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inquiry)
public class InquiryActivity extends BaseActivity {

    @ViewInject(R.id.pager_context)
    NoScrollViewPager pager_context;

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_inquiry)
    TextView tv_inquiry;
    @ViewInject(R.id.tv_inquiry_manage)
    TextView tv_inquiry_manage;

    InquiryFragment inquiryFragment;
    MyCollectionSupplierFragemntAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Fragment> fragmentList = new ArrayList<>();

        // Role "1" puts the "2" fragment first and sets the bidding-management title; any other
        // role puts the "1" fragment first. For example, role "1" gives pages ["2","1"] and role
        // "3" gives pages ["1","2"].
        if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
            inquiryFragment = new InquiryFragment("2");

            tv_title.setText("招标管理");
        }else {
            inquiryFragment = new InquiryFragment("1");

            tv_title.setText("询价管理");
        }
        fragmentList.add(inquiryFragment);
        // the second tab: the records of the user's own role
        fragmentList.add(new InquiryFragment(SpUtils.getInstance(this).getString("cl_role").equals("1") ? "1" : "2"));
        // The list order fixes the page indexes that inquiry (0) and inquiryManage (1) select.
        adapter = new MyCollectionSupplierFragemntAdapter(getSupportFragmentManager(),fragmentList);
        pager_context.setAdapter(adapter);
        pager_context.setScanScroll(false);
        pager_context.setCurrentItem(0);
    }

    @Event(R.id.tv_inquiry)
    private void inquiry(View v){
        // The blue bold style is also cleared from the other tab, so only one tab looks selected
        // after each click.
        tv_inquiry.setTextColor(getResources().getColor(R.color.m_blue));
        tv_inquiry.setTypeface(null, Typeface.BOLD);

        tv_inquiry_manage.setTextColor(Color.parseColor("#333333"));
        tv_inquiry_manage.setTypeface(null, Typeface.NORMAL);

        pager_context.setCurrentItem(0);
    }
    @Event(R.id.tv_inquiry_manage)
    private void inquiryManage(View v){
        tv_inquiry_manage.setTextColor(getResources().getColor(R.color.m_blue));
        tv_inquiry_manage.setTypeface(null, Typeface.BOLD);

        tv_inquiry.setTextColor(Color.parseColor("#333333"));
        tv_inquiry.setTypeface(null, Typeface.NORMAL);

        pager_context.setCurrentItem(1);
    }


    @Event(R.id.img_back)
    private void back(View v){
        finish();
    }
}
