/*
 * Collects enterprise profile details and submits them as the first certification step. Choosing
 * the address first asks for the location permission group, then opens AddressActivity for a
 * result. The returned AddressBean is kept in addressBean and shown in et_address. nextStep
 * validates the form, posts the fields to the buyer or supplier endpoint by stored role, and on a
 * 200 reply opens SupplierErpAeoActivity for the document upload.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.InvoiceBean;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressActivity;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 填写资料
 */
@ContentView(R.layout.activity_supplier_fill_in)
public class SupplierFillInActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @ViewInject(R.id.ed_username)
    EditText ed_username;
    @ViewInject(R.id.rb_man)
    RadioButton rb_man;
    @ViewInject(R.id.rb_woman)
    RadioButton rb_woman;
    @ViewInject(R.id.et_company_name)
    EditText et_company_name;

    @ViewInject(R.id.et_mail)
    EditText et_mail;

    @ViewInject(R.id.et_address)
    TextView et_address;

    @ViewInject(R.id.et_main_business)
    EditText et_main_business;


    @Event(R.id.tv_next)
    private void nextStep(View v){
        String URL = "";
        // The endpoint is chosen before validation; only the role value "1" selects the buyer URL.
        if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
            // 采购商
            URL = UrlPoints.CG_ZLTX;
        }else{
            // 供应商
            URL = UrlPoints.GH_ZLTX;
        }
        // Only company name, address and main business are required; contact name and email are
        // sent even when empty.
        if (et_company_name.getText().length() == 0){
            RxToast.error("公司名称不能为空");
            return;
        }
        if (addressBean == null){
            RxToast.error("地址不能为空");
            return;
        }
        if (et_main_business.getText().length() == 0){
            RxToast.error("主营材料不能为空");
            return;
        }

        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("token", SpUtils.getInstance(SupplierFillInActivity.this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(SupplierFillInActivity.this).getString("user_id"));
        params.addBodyParameter("cl_qiyelianxiren", ed_username.getText());
        // Gender is 1 when rb_man is checked and 2 otherwise, which includes the case where
        // neither button is checked.
        if (rb_man.isChecked()){
            params.addBodyParameter("cl_xingbie",1);
        }else{
            params.addBodyParameter("cl_xingbie",2);
        }
        params.addBodyParameter("cl_qiyeming", et_company_name.getText());
        params.addBodyParameter("cl_youxiang", et_mail.getText());
        // All address fields come from the picked AddressBean: longitude goes in the x field,
        // latitude in the y field, and cityCode as the adcode.
        params.addBodyParameter("cl_qiyedizhi", addressBean.address);
        params.addBodyParameter("cl_qiyedizhi_x", addressBean.longitude);
        params.addBodyParameter("cl_qiyedizhi_y", addressBean.latitude);
        params.addBodyParameter("cl_q_adcode", addressBean.cityCode);
        params.addBodyParameter("cl_jingyingfanwei", et_main_business.getText());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // InvoiceBean is used here only for its code and msg fields; 200 is success.
                InvoiceBean invoiceBean = JSON.parseObject(result, InvoiceBean.class);
                if (invoiceBean.code == 200) {
                    Intent intent = new Intent(SupplierFillInActivity.this, SupplierErpAeoActivity.class);
                    // This screen is not finished, so back from the upload step returns to this
                    // filled-in form.
                    startActivity(intent);
                } else {
                    RxToast.info(invoiceBean.msg);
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

    /**
     * Null until an address is picked; nextStep refuses to submit while it is null.
     */
    AddressBean addressBean;

    @Event(R.id.rl_address)
    private void address(View v){
        // 申请地址位置权限
        XXPermissions.with(SupplierFillInActivity.this).permission(Permission.Group.LOCATION).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // The picker opens only when every requested location permission is granted; on
                // partial or no grant nothing happens.
                if (isAll) {
                    Intent intent = new Intent(SupplierFillInActivity.this, AddressActivity.class);
                    startActivityForResult(intent, 999);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {}
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is not checked, so any return from request 999 that carries data replaces
        // the address; a return without data keeps the previous one.
        if (requestCode == 999) {
            if (requestCode == 999) {
                if (data != null){
                    // Reads the picked address from the serializable extra under the key
                    // "AddressBean".
                    addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                    et_address.setText(addressBean.address);
                }

            }
        }
    }

    @Event(R.id.ll_back)
    private void back(View v){
        finish();
    }
}
