package com.valdedex.cailiaoyuan.menu.my.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierBiddingFragmentAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionListBean;

/**
 * @Description: 我的收藏 采购信息
 * The posts of the given role ("1": purchase requests) that the user collected, from
 * MYCOLLECTLIST_QY with publishType, in the bidding rows.
 */
public class MyCollectionSupplierBiddingFragment extends MyCollectionBusinessFragment {
    {
        roleName = "publishType";
    }

    public MyCollectionSupplierBiddingFragment() {
    }

    public MyCollectionSupplierBiddingFragment(String role) {
        super(role);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(String result) {
        return new MyCollectionSupplierBiddingFragmentAdapter(getContext(), JSON.parseObject(result, CollectionListBean.class).data.cailiao);
    }
}
