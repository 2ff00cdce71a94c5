/*
 * Pages through one of two lists chosen by the "type" argument. Type "1" asks LISTPUBLISH for the
 * user's own posts (dateType "1") and shows them with InquiryAdapter. Any other type asks
 * INQUIRYLIST with dateType "0" and shows them with InquiryListAdapter. The two answers hold
 * different row classes, so rows are kept as Object and cast raw both ways.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.InquiryAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.menu.home.adapter.InquiryListAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.InquiryListBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * A page of InquiryActivity, by the role whose records it lists: "1" the buyers' purchase
 * requests that concern the user (their own, or those they quoted on), "2" the suppliers' quotes
 * that concern the user (sent, or received on their requests).
 */
public class InquiryFragment extends PageFragment<Object> {

    /**
     * The no-argument constructor lets the system recreate the fragment; the restored arguments
     * still carry "type".
     */
    public InquiryFragment() {
    }

    /**
     * Keeping type in the arguments rather than in a field lets it survive that recreation.
     */
    public InquiryFragment(String type) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    private boolean requests() {
        // Needs the arguments bundle to be set. Any value other than "1", including a missing
        // "type", selects the quote list.
        return "1".equals(getArguments().getString("type"));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_inquiry;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams(requests() ? UrlPoints.LISTPUBLISH : UrlPoints.INQUIRYLIST);
        // The type itself goes out as publishType, so a fragment built with "2" asks INQUIRYLIST
        // with publishType "2".
        params.addBodyParameter("publishType", getArguments().getString("type"));
        params.addBodyParameter("dateType", requests() ? "1" : "0");
        params.addBodyParameter("gy_type", "cailiao");
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Object> rows(String result) {
        if (requests()) {
            BuyerListBean bean = JSON.parseObject(result, BuyerListBean.class);
            // The raw List cast lets either bean's row list be returned as List<Object>.
            return bean.code == 200 ? (List) bean.data.cailiao : null;
        }
        InquiryListBean bean = JSON.parseObject(result, InquiryListBean.class);
        return bean.code == 200 ? (List) bean.data.cailiao : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected RecyclerView.Adapter<?> adapter(List rows) {
        return requests() ? new InquiryAdapter(getActivity(), rows) : new InquiryListAdapter(getActivity(), rows);
    }
}
