/*
 * Hosts two fragments in a pager, with two text tabs above it that switch between them. The stored
 * cl_role is flipped before it is passed to both fragments. A tab click restyles both labels,
 * making the chosen one blue and bold and the other #333333 and normal, then moves the pager to
 * index 0 or 1. The tab handlers must match the order in which the fragments are added to the
 * list.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierFragemntAdapter;
import com.valdedex.cailiaoyuan.menu.my.fragment.MyCollectionBusinessFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MyCollectionSupplierBiddingFragment;
import com.valdedex.cailiaoyuan.ui.NoScrollViewPager;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collection_supplier)
public class MyCollectionSupplierActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_buyer)
    TextView tv_buyer;

    @ViewInject(R.id.tv_bidding)
    TextView tv_bidding;

    @ViewInject(R.id.pager_context)
    NoScrollViewPager pager_context;

    MyCollectionSupplierFragemntAdapter adapter;

    MyCollectionBusinessFragment businessFragment;
    MyCollectionSupplierBiddingFragment biddingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("我的收藏");

        List<Fragment> list = new ArrayList<>();

        // The collection shows the opposite role's entries
        String role = SpUtils.getInstance(this).getString("cl_role");
        // For example, a stored "1" makes both fragments receive "2", and a stored "2" makes them
        // receive "1". Any other value is passed on unchanged.
        if (role.equals("1")){
            role = "2";
        }else if (role.equals("2")){
            role = "1";
        }

        businessFragment = new MyCollectionBusinessFragment(role);
        biddingFragment = new MyCollectionSupplierBiddingFragment(role);
        // Index 0 is the business fragment and index 1 is the bidding fragment. buyer() and
        // bidding() depend on these positions.
        list.add(businessFragment);
        list.add(biddingFragment);

        adapter = new MyCollectionSupplierFragemntAdapter(getSupportFragmentManager(),list);
        pager_context.setAdapter(adapter);
        pager_context.setScanScroll(false);
        // Opens on the first page. The tab labels keep their layout styling until one of them is
        // tapped.
        pager_context.setCurrentItem(0);

    }

    @Event(R.id.iv_back)
    private void back(View v){
        finish();
    }

    /**
     * Highlights the first tab and moves to page 0.
     */
    @Event(R.id.tv_buyer)
    private void buyer(View view){
        tv_buyer.setTextColor(getResources().getColor(R.color.m_blue));
        tv_buyer.setTypeface(null,Typeface.BOLD);
        tv_bidding.setTextColor(Color.parseColor("#333333"));
        tv_bidding.setTypeface(null,Typeface.NORMAL);

        pager_context.setCurrentItem(0);
    }

    /**
     * Mirrors buyer(), highlighting the second tab and moving to page 1.
     */
    @Event(R.id.tv_bidding)
    private void bidding(View view){
        tv_buyer.setTextColor(Color.parseColor("#333333"));
        tv_buyer.setTypeface(null,Typeface.NORMAL);
        tv_bidding.setTextColor(getResources().getColor(R.color.m_blue));
        tv_bidding.setTypeface(null,Typeface.BOLD);

        pager_context.setCurrentItem(1);
    }
}
