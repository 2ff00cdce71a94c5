package com.valdedex.cailiaoyuan.menu.my.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionBuyerAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;

/**
 * @Description: 我的收藏 供应信息
 * The posts of the given role ("2": supply posts) that the user collected, from MYCOLLECTLIST
 * with publishType, in the rows of MyCollectionBuyerStuffActivity.
 */
public class MyCollectionSupplierBuyerFragment extends MyCollectionBusinessFragment {
    {
        url = UrlPoints.MYCOLLECTLIST;
        roleName = "publishType";
    }

    public MyCollectionSupplierBuyerFragment() {
    }

    public MyCollectionSupplierBuyerFragment(String role) {
        super(role);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(String result) {
        return new MyCollectionBuyerAdapter(getContext(), JSON.parseObject(result, CollectionBean.class).data);
    }
}
