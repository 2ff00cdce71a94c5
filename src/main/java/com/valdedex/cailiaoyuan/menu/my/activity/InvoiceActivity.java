/*
 * Shows the user's invoice-header list in a RecyclerView, loaded by a POST with the stored token
 * and user_id. onCreate sets the title and add icon and configures pull-to-refresh. onStart
 * triggers the load, so the list is fetched again each time the screen becomes visible, including
 * when returning from AddInvoiceActivity. Each pull-to-refresh also reloads it. Every successful
 * load builds a fresh InvoiceAdapter from the response data.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.my.adapter.InvoiceAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.InvoiceListBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invoice)
public class InvoiceActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("发票抬头");
        img_button.setImageResource(R.mipmap.add);
        // initData only configures the refresh layout; the first fetch happens in onStart, which
        // runs after onCreate.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here keeps the list current after another screen, such as the add form, has
        // changed the data.
        getListData();
    }

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.img_button)
    ImageView img_button;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private void initData() {
        //设置 Header 为 贝塞尔雷达 样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh animation after 2000 ms regardless of when
                // the request finishes.
                refreshLayout.finishRefresh(2000);
                getListData();
            }
        });
    }

    /**
     * Replaced on every successful load rather than updated in place.
     */
    InvoiceAdapter mAdapter;

    private void getListData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(InvoiceActivity.this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.FP_LISTS);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                InvoiceListBean invoiceListBean = JSON.parseObject(result, InvoiceListBean.class);
                // A non-200 code leaves the existing list untouched, and no message is shown.
                if (invoiceListBean.code == 200) {
                    List<InvoiceListBean.InvoiceListData> invoiceListData = invoiceListBean.data;
                    mAdapter = new InvoiceAdapter(InvoiceActivity.this, invoiceListData);
                    // Because this method runs on every onStart and refresh, the divider is added
                    // only while none is present, so dividers do not stack on repeated loads.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new DividerItemDecoration(InvoiceActivity.this, DividerItemDecoration.VERTICAL));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(InvoiceActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The add icon opens AddInvoiceActivity without an id, while the details screen's edit action
     * passes one.
     */
    @Event(R.id.img_button)
    private void add(View view) {
        startActivity(new Intent(InvoiceActivity.this, AddInvoiceActivity.class));
    }

    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }
}
