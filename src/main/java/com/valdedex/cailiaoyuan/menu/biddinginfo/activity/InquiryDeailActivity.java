/*
 * Shows one inquiry's detail, loaded from the server by the id passed in the "xjid" extra, and
 * lets the user mark it as won. getData posts the id, the stored user_id and publishType 1. It
 * then fills the text fields, two three-column image grids and a specs list from the parsed
 * InquiryDeailBean. The action button opens a confirmation dialog whose confirm button calls
 * winBidding, which posts state 3 for the same id and, on success, calls getData again so the page
 * redraws from the fresh response. Both requests show a non-cancelable loading dialog that the
 * success and error callbacks dismiss.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.SpecsAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.SupplyCommoditAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.SupplyGoodsAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.InquiryDeailBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_inquiry_deail)
public class InquiryDeailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.img_button)
    ImageView img_button;
    @ViewInject(R.id.tv_is_bid)
    TextView tv_is_bid;
    @ViewInject(R.id.ed_material_address)
    TextView ed_material_address;
    @ViewInject(R.id.tv_material_brand)
    TextView tv_material_brand;
    @ViewInject(R.id.tv_material_title)
    TextView tv_material_title;
    @ViewInject(R.id.tv_material_classify)
    TextView tv_material_classify;
    @ViewInject(R.id.tv_material_type)
    TextView tv_material_type;
    @ViewInject(R.id.tv_material_name)
    TextView tv_material_name;
    @ViewInject(R.id.tv_material_specs)
    TextView tv_material_specs;
    @ViewInject(R.id.tv_material_remarks)
    TextView tv_material_remarks;
    @ViewInject(R.id.tv_material_norm)
    TextView tv_material_norm;
    @ViewInject(R.id.tv_material_time)
    TextView tv_material_time;
    @ViewInject(R.id.tv_material_detailed_address)
    TextView tv_material_detailed_address;
    @ViewInject(R.id.tv_material_other)
    TextView tv_material_other;
    @ViewInject(R.id.recycler__up_goods)
    RecyclerView recycler__up_goods;
    @ViewInject(R.id.recycler__up_sample)
    RecyclerView recycler__up_sample;
    @ViewInject(R.id.spRecyclerView)
    RecyclerView spRecyclerView;
    @ViewInject(R.id.tv_material_full_address)
    TextView tv_material_full_address;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_company_name)
    TextView tv_company_name;

    @ViewInject(R.id.tv_phone)
    TextView tv_phone;


    private SupplyGoodsAdapter adapterGoods;
    private SupplyCommoditAdapter adapterSample;
    /**
     * Holds data.id from the latest successful load and stays empty until then.
     */
    String biddingID="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("询价详情");

        // For role "1" the button starts hidden, and its visibility is decided again by the tstate
        // branch in getData's response.
        if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
            img_button.setImageResource(R.mipmap.icon_66);
            img_button.setVisibility(View.GONE);
        }

        getData();
    }

    /**
     * Runs once at start and again after each successful winBidding, so every step below must
     * tolerate being repeated on views that are already filled.
     */
    public void getData() {
        // A new loading dialog is created on each call, so a reload after winBidding shows its
        // own.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(InquiryDeailActivity.this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.INQUIRYDEAIL);
        // winBidding sends the same "xjid" extra as its id, so both requests address one record.
        params.addBodyParameter("id",getIntent().getStringExtra("xjid"));
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("publishType",1);



        x.http().post(params, new Callback.CommonCallback<String>() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // Only code 200 fills the page; any other code shows the server's msg as a toast
                // and leaves the views as they were.
                InquiryDeailBean inquiryDeailBean = JSON.parseObject(result, InquiryDeailBean.class);
                if (inquiryDeailBean.code==200){
                    biddingID=inquiryDeailBean.data.id;
                    //如果招标已经结束状态
                    if (inquiryDeailBean.data.tstate.equals("3")) {
                        tv_is_bid.setText("已中标");
                        img_button.setVisibility(View.GONE);
                    } else if (inquiryDeailBean.data.tstate.equals("4")) {
                        tv_is_bid.setText("未中标");

                    } else {
                        img_button.setVisibility(View.VISIBLE);
                        tv_is_bid.setText("投标中");
                    }

                    tv_material_title.setText(inquiryDeailBean.data.cailiaodalei);
                    tv_material_classify.setText(inquiryDeailBean.data.cailiaofenlei);
                    tv_material_type.setText(inquiryDeailBean.data.cailiaopinlei);
                    tv_material_name.setText(inquiryDeailBean.data.cailiaoming);
                    tv_material_brand.setText(inquiryDeailBean.data.cailiaopinpai);
                    List<InquiryDeailBean.DataBean.PsBean> ps = inquiryDeailBean.data.ps;
                    StringBuffer stringBuffer = new StringBuffer();
                    // Each spec entry is appended as name, number and company with no separator;
                    // for example, entries (A,10,t) and (B,5,kg) give "A10tB5kg".
                    for (int i = 0; i < ps.size(); i++) {
                        stringBuffer.append(ps.get(i).cl_gy_bid_sp_name + ps.get(i).cl_gy_bid_sp_number + ps.get(i).cl_gy_bid_sp_company);

                    }

                    tv_material_specs.setText(stringBuffer.toString());
                    tv_material_norm.setText(inquiryDeailBean.data.canshuzhibiao);
                    ed_material_address.setText(inquiryDeailBean.data.chandi);

                    tv_material_remarks.setText(inquiryDeailBean.data.beizhu);
                    tv_material_time.setText(inquiryDeailBean.data.yjtime);
                    tv_material_detailed_address.setText(inquiryDeailBean.data.dizhi);
                    tv_material_other.setText(inquiryDeailBean.data.qitashuoming);

                    // The full-address field shows the same dizhi value as the detailed-address
                    // field.
                    tv_material_full_address.setText(inquiryDeailBean.data.dizhi);
                    tv_username.setText(inquiryDeailBean.data.cl_name);
                    tv_company_name.setText(inquiryDeailBean.data.cl_name);
                    tv_phone.setText(inquiryDeailBean.data.cl_phone);





                    //送货清单
                    String[] array = inquiryDeailBean.data.cl_annex.split(",");

                    // cl_annex is a comma-separated list. split drops trailing empty pieces and
                    // the length check drops inner ones, so "a.jpg,,b.jpg," yields two items and
                    // an empty string yields an empty list.
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].length()>0){
                            strings.add(array[i]);
                        }
                    }


                    adapterGoods = new SupplyGoodsAdapter(InquiryDeailActivity.this, strings);
                    // The grid has three columns; its layout manager and adapter are replaced on
                    // every load rather than updated.
                    recycler__up_goods.setLayoutManager(new GridLayoutManager(InquiryDeailActivity.this, 3));
                    recycler__up_goods.setAdapter(adapterGoods);



                    // Parsed the same way as cl_annex, and feeds the sample grid.
                    String[] arraySample = inquiryDeailBean.data.cl_sample.split(",");

                    List<String> sampleStrings = new ArrayList<>();
                    for (int i = 0; i < arraySample.length; i++) {
                        if (arraySample[i].length()>0){
                            sampleStrings.add(arraySample[i]);
                        }
                    }

                    adapterSample = new SupplyCommoditAdapter(InquiryDeailActivity.this, sampleStrings);
                    recycler__up_sample.setLayoutManager(new GridLayoutManager(InquiryDeailActivity.this, 3));
                    recycler__up_sample.setAdapter(adapterSample);




                    // The raw ps list, also used for tv_material_specs above, feeds SpecsAdapter.
                    SpecsAdapter specsAdapter = new SpecsAdapter(InquiryDeailActivity.this, inquiryDeailBean.data.ps);
                    // The divider is added only once, because a reload after winBidding reaches
                    // this line again and would otherwise stack another divider on each pass.
                    if (spRecyclerView.getItemDecorationCount() == 0) {
                        spRecyclerView.addItemDecoration(new DividerItemDecoration(InquiryDeailActivity.this, DividerItemDecoration.VERTICAL));// 添加默认的分隔线
                    }
                    spRecyclerView.setLayoutManager(new LinearLayoutManager(InquiryDeailActivity.this));
                    spRecyclerView.setAdapter(specsAdapter);

                }else{
                    RxToast.info(inquiryDeailBean.msg);
                }



            }

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the loading dialog is dismissed and a generic failure toast is shown;
                // the views keep what they showed before.
                rxDialog.dismiss();

                RxToast.error("获取失败");

            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    @Event(R.id.img_button)
    private void bidding(View v){

        RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(InquiryDeailActivity.this);
        // The dialog's title view is used as a logo banner through its background.
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
        rxDialogSureCancel.setContent("确定中标？");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                winBidding();
                rxDialogSureCancel.cancel();
            }
        });

        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });



        rxDialogSureCancel.show();
    }




    /**
     * Posts state 3 for the "xjid" record. The response body is only logged, not parsed, and any
     * successful reply triggers getData, so the status label and button follow whatever tstate the
     * server returns next.
     */
    private void winBidding() {
        Log.i("BaseActivity.class", "winBidding: "+getIntent().getStringExtra("xjid"));
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(InquiryDeailActivity.this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.UPDATEINQUIRYSTATE);
        params.addBodyParameter("id", getIntent().getStringExtra("xjid"));
        params.addBodyParameter("state", 3);


        x.http().post(params, new Callback.CommonCallback<String>() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();

                Log.i("BaseActivity.class", "onSuccess: "+result);
                getData();


            }

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No reload happens on failure, so the page keeps its previous status.
                rxDialog.dismiss();

                RxToast.error("获取失败");


            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Event(R.id.img_back)
    private void back(View v){
        finish();
    }


}
