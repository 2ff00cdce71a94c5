/*
 * Adds or edits an invoice header, choosing between the two by whether an "id" extra was passed
 * in. In edit mode it first posts to DETAIL_FP and fills the form from the InvoiceBean it gets
 * back. On save, it checks the required fields, then posts every field to ADD_FP or EDIT_FP
 * together with the token and user_id read from SpUtils. Each request shows a non-cancelable
 * loading dialog, which the success and error callbacks dismiss. The activity finishes only after
 * a save that returns code "200".
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.InvoiceBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.RxTextTool;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加发票抬头
 */
@ContentView(R.layout.activity_add_invoice)
public class AddInvoiceActivity extends BaseActivity {
    /**
     * These views are bound by xUtils injection from the ContentView layout. onCreate uses them
     * right after super.onCreate, so they must be bound by that point.
     */
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.rb_personal)
    RadioButton rb_personal;
    @ViewInject(R.id.rb_unit)
    RadioButton rb_unit;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.ed_tax_code)
    EditText ed_tax_code;
    @ViewInject(R.id.et_unit_address)
    EditText et_unit_address;
    @ViewInject(R.id.et_call_phone_number)
    EditText et_call_phone_number;
    @ViewInject(R.id.et_bank_of_deposit)
    EditText et_bank_of_deposit;
    @ViewInject(R.id.et_bank_account)
    EditText et_bank_account;
    @ViewInject(R.id.tv_rise_type)
    TextView tv_rise_type;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_tax_code)
    TextView tv_tax_code;

    /**
     * An empty value means add mode and a non-empty value means edit mode. Both modes send it as
     * the "id" parameter.
     */
    private String invoiceID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is missing. That null is turned into "" so
        // the length() calls below and in conserve cannot throw.
        invoiceID = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        if (invoiceID.length() == 0) {
            tv_title.setText("添加发票抬头");
        } else {
            tv_title.setText("修改发票抬头");
            // Only edit mode loads existing data. Add mode starts with an empty form.
            initData();
        }

        // Each label is built as a red "*" followed by bold, centered text. Name and tax code
        // match the two fields that conserve rejects when empty. The header type always has a
        // value because conserve falls back to "2" when the personal button is not checked.
        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("抬头类型")
                .into(tv_rise_type);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("名称")
                .into(tv_name);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("税号")
                .into(tv_tax_code);
    }

    /**
     * This posts token, user_id and invoiceID to DETAIL_FP and copies the returned fields into the
     * form. The loading dialog cannot be cancelled, so the user waits until onSuccess or onError
     * dismisses it.
     */
    private void initData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams requestParams = new RequestParams(UrlPoints.DETAIL_FP);
        requestParams.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        requestParams.addBodyParameter("id", invoiceID);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // The response is mapped onto InvoiceBean, and the form is filled only when code
                // is 200.
                InvoiceBean invoiceBean = JSON.parseObject(result, InvoiceBean.class);
                if (invoiceBean.code == 200) {
                    // A value of "1" checks the personal button. Any other value, such as "2",
                    // checks the unit button, which mirrors the "1"/"2" that conserve sends.
                    if (invoiceBean.data.cl_taitou.equals("1")) {
                        rb_personal.setChecked(true);
                    } else {
                        rb_unit.setChecked(true);
                    }
                    // Name and tax code are always set. The four optional fields below are set
                    // only when they are non-null and non-empty, so blank values leave the fields
                    // as the layout defines them.
                    et_name.setText(invoiceBean.data.cl_ttmingcheng);
                    ed_tax_code.setText(invoiceBean.data.cl_shuihao);
                    if (invoiceBean.data.cl_dwdizhi != null && invoiceBean.data.cl_dwdizhi.length() > 0) {
                        et_unit_address.setText(invoiceBean.data.cl_dwdizhi);
                    }
                    if (invoiceBean.data.cl_dianhua != null && invoiceBean.data.cl_dianhua.length() > 0) {
                        et_call_phone_number.setText(invoiceBean.data.cl_dianhua);
                    }
                    if (invoiceBean.data.cl_khyinhang != null && invoiceBean.data.cl_khyinhang.length() > 0) {
                        et_bank_of_deposit.setText(invoiceBean.data.cl_khyinhang);
                    }
                    if (invoiceBean.data.cl_yhzhanghu != null && invoiceBean.data.cl_yhzhanghu.length() > 0) {
                        et_bank_account.setText(invoiceBean.data.cl_yhzhanghu);
                    }
                } else {
                    // For a non-200 code, the server's msg is shown and the form keeps whatever it
                    // already holds.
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


    @Event(value = {R.id.iv_back})
    private void back(View view) {
        finish();
    }

    /**
     * This validates the input, then posts the form. It sends cl_taitou as "1" when the personal
     * button is checked and "2" otherwise.
     */
    @Event(value = {R.id.tv_conserve})
    private void conserve(View view) {
        String taitou = "";
        if (rb_personal.isChecked()) {
            taitou = "1";
        } else {
            taitou = "2";
        }
        // The value is trimmed before the check, so a name made only of spaces counts as empty and
        // is rejected.
        String name = et_name.getText().toString().trim();
        if (name.length() == 0) {
            RxToast.error("抬头名称不能为空");
            return;
        }
        String taxCode = ed_tax_code.getText().toString().trim();
        if (taxCode.length() == 0) {
            RxToast.error("税号不能为空");
            return;
        }
        // The dialog is created only after both checks pass, so an early return never leaves a
        // dialog showing.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        String url = "";
        // The URL follows the same rule as onCreate: an empty invoiceID posts to ADD_FP, and any
        // other value posts to EDIT_FP. The id parameter below is still sent, as "" in add mode.
        if (invoiceID.length() == 0) {
            url = UrlPoints.ADD_FP;
        } else {
            url = UrlPoints.EDIT_FP;
        }

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        requestParams.addBodyParameter("id", invoiceID);
        requestParams.addBodyParameter("cl_taitou", taitou);
        requestParams.addBodyParameter("cl_ttmingcheng", name);
        requestParams.addBodyParameter("cl_shuihao", taxCode);
        // The optional fields are sent even when they are empty, as trimmed strings.
        requestParams.addBodyParameter("cl_dwdizhi", et_unit_address.getText().toString().trim());
        requestParams.addBodyParameter("cl_dianhua", et_call_phone_number.getText().toString().trim());
        requestParams.addBodyParameter("cl_khyinhang", et_bank_of_deposit.getText().toString().trim());
        requestParams.addBodyParameter("cl_yhzhanghu", et_bank_account.getText().toString().trim());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // This response is read as a generic JSON object and not as a bean. getString
                // turns a numeric code of 200 into "200", so the string comparison below matches
                // either form.
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if (code.equals("200")) {
                    RxToast.info(msg);
                    // Finishing returns the user to the previous screen only after a successful
                    // save. On failure, the form stays open with its input intact.
                    finish();
                } else {
                    RxToast.info(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                rxDialog.dismiss();
                RxToast.error("保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
