package com.valdedex.cailiaoyuan.menu.my.fragment;

import android.content.Intent;
import android.view.View;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.ErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MemberActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBidActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBiddingActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionSupplierActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionSupplierBiddingActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierPersonalAeoActivity;

/**
 * Tab 4 ("我的") of a supplier (every role but "1"): MyBuyerFragment's head and shared rows, with
 * the supplier's own rows (membership, bids, bidding, collections, ERP certification).
 */
public class MySupplierFragment extends MyBuyerFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_supplier;
    }

    @Override
    protected void initRows(View view) {
        open(view, R.id.tv_member, MemberActivity.class);
        // dateType "0" as the other lists of quotes ask (InquiryFragment), state "" every state
        open(view, R.id.tv_my_bid, new Intent(getContext(), MyBidActivity.class)
                .putExtra("title", "我的投标").putExtra("dateType", "0").putExtra("state", ""));
        open(view, R.id.tv_my_bidding, MyBiddingActivity.class);
        open(view, R.id.tv_collection, MyCollectionSupplierActivity.class);
        open(view, R.id.tv_collection_bidding, MyCollectionSupplierBiddingActivity.class);
        open(view, R.id.tv_erp_aeo, ErpAeoActivity.class);
        open(view, R.id.tv_personal_aeo, SupplierPersonalAeoActivity.class);
    }
}
