/*
 * Shows the user's saved items on two pages of a NoScrollViewPager, switched by two title tabs.
 * Both fragments receive the saved cl_role with "1" and "2" swapped. Each tab handler restyles the
 * two labels and moves the pager to the matching page index.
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
import com.valdedex.cailiaoyuan.menu.my.fragment.MyCollectionSupplierBuyerFragment;
import com.valdedex.cailiaoyuan.ui.NoScrollViewPager;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collection_buyer)
public class MyCollectionBuyerActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.pager_context)
    NoScrollViewPager pager_context;

    @ViewInject(R.id.tv_supplier)
    TextView tv_supplier;

    @ViewInject(R.id.tv_bidding)
    TextView tv_bidding;

    /**
     * Page 0 of the pager, selected by the supplier tab.
     */
    MyCollectionBusinessFragment businessFragment;
    /**
     * Page 1 of the pager, selected by the bidding tab.
     */
    MyCollectionSupplierBuyerFragment buyerFragment;
    MyCollectionSupplierFragemntAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("我的收藏");

        List<Fragment> list = new ArrayList<>();
        // Swaps "1" and "2": a saved "1" hands "2" to both fragments, and a saved "2" hands "1".
        // Any other value, such as "", passes through unchanged.
        String role = SpUtils.getInstance(this).getString("cl_role");
        if (role.equals("1")){
            role = "2";
        }else if(role.equals("2")){
            role = "1";
        }
        businessFragment = new MyCollectionBusinessFragment(role);
        buyerFragment = new MyCollectionSupplierBuyerFragment(role);
        // The order of these adds fixes the page indexes the tab handlers use: business at 0,
        // buyer at 1.
        list.add(businessFragment);
        list.add(buyerFragment);
        adapter = new MyCollectionSupplierFragemntAdapter(getSupportFragmentManager(),list);
        pager_context.setAdapter(adapter);
        pager_context.setScanScroll(false);
        // Opens on page 0, the page the supplier tab selects.
        pager_context.setCurrentItem(0);
    }

    /**
     * 供应商
     * @param v
     */
    @Event(value = R.id.tv_supplier)
    private void supplier(View v){
        // Highlights this tab in blue bold and resets the other to #333333 normal before
        // switching, so exactly one label looks selected.
        tv_supplier.setTextColor(getResources().getColor(R.color.m_blue));
        tv_supplier.setTypeface(null, Typeface.BOLD);

        tv_bidding.setTextColor(Color.parseColor("#333333"));
        tv_bidding.setTypeface(null, Typeface.NORMAL);

        pager_context.setCurrentItem(0);
    }

    /**
     * 招标会
     * @param v
     */
    @Event(value = R.id.tv_bidding)
    private void bidding(View v){
        // Mirror of the supplier handler: the styles swap and the pager moves to page 1, the buyer
        // fragment.
        tv_supplier.setTextColor(Color.parseColor("#333333"));
        tv_supplier.setTypeface(null, Typeface.NORMAL);

        tv_bidding.setTextColor(getResources().getColor(R.color.m_blue));
        tv_bidding.setTypeface(null, Typeface.BOLD);

        pager_context.setCurrentItem(1);
    }

    @Event(value = R.id.img_back)
    private void back(View v){
        this.finish();
    }
}
