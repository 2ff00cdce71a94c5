/*
 * Displays one invoice header, fetched by POST using the "id" extra plus the stored token and
 * user_id. The response fills the labels and is assembled into a text QR code. Details are
 * requested once from onCreate. The edit button forwards the same id to AddInvoiceActivity.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.InvoiceBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxfeature.tool.RxQRCode;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invoice_details)
public class InvoiceDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("发票抬头详情");

        initData();
    }

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_rise_type)
    TextView tv_rise_type;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_tax_code)
    TextView tv_tax_code;
    @ViewInject(R.id.tv_unit_address)
    TextView tv_unit_address;
    @ViewInject(R.id.tv_call_phone_number)
    TextView tv_call_phone_number;
    @ViewInject(R.id.tv_bank_of_deposit)
    TextView tv_bank_of_deposit;
    @ViewInject(R.id.tv_bank_account)
    TextView tv_bank_account;

    @ViewInject(R.id.layout_unit_address)
    LinearLayout layout_unit_address;
    @ViewInject(R.id.layout_call_phone_number)
    LinearLayout layout_call_phone_number;
    @ViewInject(R.id.layout_bank_of_deposit)
    LinearLayout layout_bank_of_deposit;
    @ViewInject(R.id.layout_bank_account)
    LinearLayout layout_bank_account;

    @ViewInject(R.id.img_qr_code)
    ImageView img_qr_code;

    private void initData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(InvoiceDetailsActivity.this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.DETAIL_FP);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        // The id comes from the launching intent and is also reused by edit().
        params.addBodyParameter("id", getIntent().getStringExtra("id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                InvoiceBean invoiceBean = JSON.parseObject(result, InvoiceBean.class);
                if (invoiceBean.code == 200) {
                    // Accumulates the QR payload line by line, each line ending in CRLF, in the
                    // same order as the fields are displayed.
                    StringBuffer qrContext = new StringBuffer();
                    // A cl_taitou value of "1" gives the personal header label; any other value
                    // gives the unit header label.
                    if (invoiceBean.data.cl_taitou.equals("1")) {
                        tv_rise_type.setText("个人发票抬头");
                        qrContext.append("个人发票抬头\r\n");
                    } else {
                        tv_rise_type.setText("单位发票抬头");
                        qrContext.append("单位发票抬头\r\n");
                    }
                    tv_name.setText(invoiceBean.data.cl_ttmingcheng);
                    tv_tax_code.setText(invoiceBean.data.cl_shuihao);
                    // Name and tax code are always appended. The four optional fields below are
                    // shown and appended only when non-null and non-empty; otherwise their whole
                    // row is hidden and they are left out of the QR text.
                    qrContext.append("名称：" + invoiceBean.data.cl_ttmingcheng + "\r\n");
                    qrContext.append("税号：" + invoiceBean.data.cl_shuihao + "\r\n");

                    // For example, with cl_taitou "1", an empty address and a present phone
                    // number, the payload has four lines (header type, name, tax code, phone) and
                    // the address row is gone.
                    if (invoiceBean.data.cl_dwdizhi != null && invoiceBean.data.cl_dwdizhi.length() > 0) {
                        tv_unit_address.setText(invoiceBean.data.cl_dwdizhi);
                        qrContext.append("单位地址：" + invoiceBean.data.cl_dwdizhi + "\r\n");
                    } else {
                        layout_unit_address.setVisibility(View.GONE);
                    }

                    if (invoiceBean.data.cl_dianhua != null && invoiceBean.data.cl_dianhua.length() > 0) {
                        tv_call_phone_number.setText(invoiceBean.data.cl_dianhua);
                        qrContext.append("电话号码：" + invoiceBean.data.cl_dianhua + "\r\n");
                    } else {
                        layout_call_phone_number.setVisibility(View.GONE);
                    }

                    if (invoiceBean.data.cl_khyinhang != null && invoiceBean.data.cl_khyinhang.length() > 0) {
                        tv_bank_of_deposit.setText(invoiceBean.data.cl_khyinhang);
                        qrContext.append("开户银行：" + invoiceBean.data.cl_khyinhang + "\r\n");
                    } else {
                        layout_bank_of_deposit.setVisibility(View.GONE);
                    }

                    if (invoiceBean.data.cl_yhzhanghu != null && invoiceBean.data.cl_yhzhanghu.length() > 0) {
                        tv_bank_account.setText(invoiceBean.data.cl_yhzhanghu);
                        qrContext.append("银行账户：" + invoiceBean.data.cl_yhzhanghu + "\r\n");
                    } else {
                        layout_bank_account.setVisibility(View.GONE);
                    }

                    // Renders the finished payload as a 250 by 250 QR image into img_qr_code.
                    RxQRCode.createQRCode(qrContext.toString(), 250, 250, img_qr_code);
                } else {
                    // A non-200 code shows the server message and leaves the labels unfilled.
                    RxToast.info(invoiceBean.msg);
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

    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }

    @Event(R.id.bt_edit)
    private void edit(View view) {
        // Passes the same header id so the add screen can open in edit mode for this record.
        Intent intent = new Intent(InvoiceDetailsActivity.this, AddInvoiceActivity.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        startActivity(intent);
    }
}
