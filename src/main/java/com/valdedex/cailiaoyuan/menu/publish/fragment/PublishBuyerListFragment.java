package com.valdedex.cailiaoyuan.menu.publish.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BiddinginfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData;
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishBuyerActivity;

import java.util.List;

/**
 * 发布 (the buyers' tab 2): the entry to a new purchase request above the user's own requests.
 */
public class PublishBuyerListFragment extends PublishFriendListFragment {

    public PublishBuyerListFragment() {
        publishType = "1";
        publishScreen = PublishBuyerActivity.class;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_publish_buyer_list;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<BuyerListData> rows) {
        // "2": the user's own requests, as MyBuyerActivity hands them on
        return new BiddinginfoAdapter(getActivity(), rows, "2");
    }
}
