/*
 * Shows the user's two certification statuses and links to the personal and enterprise fill-in
 * screens and to the VIP purchase screen. Each time the screen becomes visible, onStart posts the
 * saved token and user_id to UrlPoints.BASEINFO. It then maps the returned cl_p_status and
 * cl_q_status onto the two badge images. The VIP row is hidden once, in onCreate, when the saved
 * cl_role is "1".
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.other.login.bean.LoginBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_aeo)
public class MyAEOActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.layout_vip)
    RelativeLayout layout_vip;

    @ViewInject(R.id.img_p_aeo)
    ImageView img_p_aeo;

    @ViewInject(R.id.img_q_aeo)
    ImageView img_q_aeo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and role check run after super.onCreate because they read injected views,
        // which must be in place by then.
        super.onCreate(savedInstanceState);
        tv_title.setText("我的认证");
        if(SpUtils.getInstance(this).getString("cl_role").equals("1")){
            layout_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate means the badges are fetched again after
        // returning from the fill-in or VIP screens, so a changed status shows without restarting
        // this screen.
        initData();
    }

    @Event(R.id.layout_personal)
    private void personal(View v){
        startActivity(new Intent(this,BuyerFillInActivity.class));
    }

    @Event(R.id.layout_enterprise)
    private void enterprise(View v){
        startActivity(new Intent(this,SupplierFillInActivity.class));
    }

    @Event(R.id.layout_vip)
    private void vip(View v){
        startActivity(new Intent(this,SupplierBuyVipActivity.class));
    }

    private void initData(){
        // A new non-cancelable dialog is made on every call and dismissed in onSuccess or onError,
        // so it stays up until the request returns.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.BASEINFO);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // The badges are touched only when code is 200; any other code leaves both images
                // as they were.
                LoginBean loginBean = JSON.parseObject(result,LoginBean.class);
                if(loginBean.code==200){
                    // Both images are made visible first so that one hidden by an earlier response
                    // can reappear. The branches below hide it again when the status matches none
                    // of "1", "2" or "3".
                    img_p_aeo.setVisibility(View.VISIBLE);
                    img_q_aeo.setVisibility(View.VISIBLE);
                    if (loginBean.data.cl_p_status.equals("1")){
                        img_p_aeo.setImageResource(R.mipmap.icon_62);
                    }else if(loginBean.data.cl_p_status.equals("2")){
                        img_p_aeo.setImageResource(R.mipmap.icon_63);
                    }else if(loginBean.data.cl_p_status.equals("3")){
                        img_p_aeo.setImageResource(R.mipmap.icon_64);
                    }else {
                        img_p_aeo.setVisibility(View.GONE);
                    }

                    // Same mapping for the second status: "1", "2" and "3" pick icon_62, icon_63
                    // and icon_64. For example, "2" shows icon_63, while "0" or "" hides the
                    // image.
                    if (loginBean.data.cl_q_status.equals("1")){
                        img_q_aeo.setImageResource(R.mipmap.icon_62);
                    }else if(loginBean.data.cl_q_status.equals("2")){
                        img_q_aeo.setImageResource(R.mipmap.icon_63);
                    }else if(loginBean.data.cl_q_status.equals("3")){
                        img_q_aeo.setImageResource(R.mipmap.icon_64);
                    }else {
                        img_q_aeo.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(value = R.id.img_back)
    private void back(View v){
        this.finish();
    }
}
