package com.valdedex.cailiaoyuan.menu.biddinginfo.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BiddinginfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData;

import java.util.List;

/**
 * 招采信息 (the suppliers' tab 1): every buyer's purchase requests, newest first.
 */
public class BiddinginfoFragment extends BuyerInfoFragment {

    public BiddinginfoFragment() {
        publishType = "1";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_biddinginfo;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<BuyerListData> rows) {
        // "1": the requests of others, as CompanyActivity hands them on
        return new BiddinginfoAdapter(getActivity(), rows, "1");
    }
}
