/*
 * Fills PageFragment's three hooks for the post list. Each page is asked of LISTPUBLISH with
 * publishType and dateType, the rows are taken from data.cailiao on a 200 answer, and
 * BuyerInfoAdapter shows them. Subclasses change the two fields or the adapter.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BuyerInfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData;
import com.valdedex.cailiaoyuan.net.UrlPoints;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * 建材大厅 (the buyers' tab 1): every supplier's supply posts, newest first.
 */
public class BuyerInfoFragment extends PageFragment<BuyerListData> {

    /** The kind of post listed: "1" purchase requests, "2" supply posts. */
    protected String publishType = "2";

    /** "0" everyone's posts, "1" the user's own. */
    protected String dateType = "0";

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_buyer_info;
    }

    @Override
    protected RequestParams params() {
        // The fields are read each time a page is requested, so a subclass that sets them in its
        // constructor has them in every request.
        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        params.addBodyParameter("publishType", publishType);
        params.addBodyParameter("dateType", dateType);
        return params;
    }

    @Override
    protected List<BuyerListData> rows(String result) {
        BuyerListBean bean = JSON.parseObject(result, BuyerListBean.class);
        // Any code other than 200 returns null, which PageFragment treats as a refusal; the rows
        // already shown stay as they were.
        return bean.code == 200 ? bean.data.cailiao : null;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<BuyerListData> rows) {
        return new BuyerInfoAdapter(getActivity(), rows);
    }
}
