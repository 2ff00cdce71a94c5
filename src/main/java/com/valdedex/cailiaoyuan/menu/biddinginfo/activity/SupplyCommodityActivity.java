/*
 * Reuses BuyerInfoActivity for a purchase request. Before super.onCreate it copies the "zb_id"
 * extra into "id" and sets publishType, and the overridden showDetails then turns the detail
 * answer into the material fields and the spec text. Each spec row also becomes one InquiryBean
 * quote row, and the comma-joined annexes fill a three-column grid. The quote list gets an adapter
 * only when the role, owner and state checks pass. The tv_inquiry click posts that adapter's rows
 * as JSON and hides the quote section on a 200 answer.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.OkInquiryAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.SupplyGoodsAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerBean;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.InquiryBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase request (extra "zb_id"): the post as BuyerInfoActivity shows it, with its likes,
 * collection, comments, sharing, place and chat, and besides the material, the spec rows and the
 * annexes. A supplier who does not own it quotes a price for each spec row while it is open.
 */
public class SupplyCommodityActivity extends BuyerInfoActivity {
    @ViewInject(R.id.layout_purchase)
    LinearLayout layout_purchase;
    @ViewInject(R.id.tv_material_classify)
    TextView tv_material_classify;
    @ViewInject(R.id.tv_material_type)
    TextView tv_material_type;
    @ViewInject(R.id.tv_material_name)
    TextView tv_material_name;
    @ViewInject(R.id.tv_material_brand)
    TextView tv_material_brand;
    @ViewInject(R.id.tv_material_specs)
    TextView tv_material_specs;
    @ViewInject(R.id.tv_material_norm)
    TextView tv_material_norm;
    /**
     * Despite its prefix it is a TextView, and it holds bean.data.chandi.
     */
    @ViewInject(R.id.ed_material_address)
    TextView ed_material_address;
    @ViewInject(R.id.tv_material_remarks)
    TextView tv_material_remarks;
    @ViewInject(R.id.tv_material_time)
    TextView tv_material_time;
    @ViewInject(R.id.tv_material_other)
    TextView tv_material_other;
    /**
     * Filled by showDetails with one cell for each non-empty annex name.
     */
    @ViewInject(R.id.recycler__up_goods)
    RecyclerView recycler__up_goods;
    //报价
    @ViewInject(R.id.layout_inquiry)
    LinearLayout layout_inquiry;
    /**
     * Gets its adapter and layout manager only inside the quote branch of showDetails.
     */
    @ViewInject(R.id.inquiryRecyclerView)
    RecyclerView inquiryRecyclerView;
    /**
     * Stays null unless showDetails opened the quote section; inquiry() sends its mDatas as the
     * quote list.
     */
    OkInquiryAdapter inquiryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // BuyerInfoActivity's jobs read the post's id as "id"
        getIntent().putExtra("id", getIntent().getStringExtra("zb_id"));
        // Set before super.onCreate so the value is already in place while the parent's onCreate
        // runs.
        publishType = 1;
        super.onCreate(savedInstanceState);
        tv_title.setText("采购详情");
    }

    /**
     * Receives the raw detail answer as a string and parses it here; it reads bean.data without
     * checking the answer's code.
     */
    @Override
    void showDetails(String result) {
        BuyerBean bean = JSON.parseObject(result, BuyerBean.class);
        layout_purchase.setVisibility(View.VISIBLE);
        tv_material_classify.setText(bean.data.cailiaofenlei);
        tv_material_type.setText(bean.data.cailiaopinlei);
        tv_material_name.setText(bean.data.cailiaoming);
        tv_material_brand.setText(bean.data.cailiaopinpai);
        tv_material_norm.setText(bean.data.canshuzhibiao);
        ed_material_address.setText(bean.data.chandi);
        tv_material_remarks.setText(bean.data.beizhu);
        tv_material_time.setText(bean.data.yjtime);
        tv_material_other.setText(bean.data.qitashuoming);

        // one line a spec row, and a quote row for each
        StringBuilder specs = new StringBuilder();
        List<InquiryBean> rows = new ArrayList<>();
        for (BuyerBean.BuyerData.SpBean sp : bean.data.sp) {
            // The separator goes before every row but the first. For example, two rows give "name1
            // 2 m\nname2 5 kg", and no rows leave the text empty.
            specs.append(specs.length() == 0 ? "" : "\n").append(sp.cl_sp_name).append(" ").append(sp.cl_sp_number).append(" ").append(sp.cl_sp_company);
            InquiryBean row = new InquiryBean();
            // The spec row's cl_gy_sp_id becomes the quote row's cl_gycailiao_sp_id, which links
            // each price to its spec. Name, number and unit are copied as they are.
            row.cl_gycailiao_sp_id = sp.cl_gy_sp_id;
            row.cl_gy_bid_sp_name = sp.cl_sp_name;
            row.cl_gy_bid_sp_number = sp.cl_sp_number;
            row.cl_gy_bid_sp_company = sp.cl_sp_company;
            rows.add(row);
        }
        tv_material_specs.setText(specs);

        List<String> annexes = new ArrayList<>();
        // split keeps leading and doubled empty pieces, so ",a,,b" gives "", "a", "", "b" and the
        // length check drops the empty ones. An empty cl_annex yields no annexes at all.
        for (String annex : bean.data.cl_annex.split(",")) {
            if (annex.length() > 0) {
                annexes.add(annex);
            }
        }
        recycler__up_goods.setLayoutManager(new GridLayoutManager(this, 3));
        recycler__up_goods.setAdapter(new SupplyGoodsAdapter(this, annexes));

        SpUtils sp = SpUtils.getInstance(this);
        // All three checks must hold: stored role "2", a stored user_id that differs from the
        // post's user_id, and post state "0". If any fails, the quote section keeps its layout
        // state and inquiryAdapter stays null.
        if (sp.getString("cl_role").equals("2") && !sp.getString("user_id").equals(bean.data.user_id) && "0".equals(bean.data.state)) {
            inquiryAdapter = new OkInquiryAdapter(this, rows);
            inquiryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            inquiryRecyclerView.setAdapter(inquiryAdapter);
            layout_inquiry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends every quote row for the post under its zb_id with gy_type "cailiao". A loading dialog
     * that cannot be cancelled covers the screen until onFinished.
     */
    @Event(R.id.tv_inquiry)
    private void inquiry(View view) {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.INQUIRY);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("gy_id", getIntent().getStringExtra("zb_id"));
        params.addBodyParameter("gy_type", "cailiao");
        // fastjson serialises the rows as the adapter holds them at the moment of the tap.
        params.addBodyParameter("list", JSON.toJSONString(inquiryAdapter.mDatas));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only a 200 hides the quote section, so a refused quote leaves it open for
                // another try. The server's msg is toasted in either case.
                if (object.getInteger("code") == 200) {
                    layout_inquiry.setVisibility(View.GONE);
                }
                RxToast.info(object.getString("msg"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RxToast.error("报价失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the dialog closes in all
                // three.
                rxDialog.dismiss();
            }
        });
    }
}
