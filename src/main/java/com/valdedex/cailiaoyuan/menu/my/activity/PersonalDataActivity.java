/*
 * Shows and edits the logged-in user's profile: avatar, name, role, supply type, region and
 * company name. onCreate calls initdata, which posts token and user_id to the user endpoint.
 * initdata fills the views from the LoginBean reply, or opens the login screen when the code is
 * not 200. Tapping the avatar opens a picker for one square-cropped image, and its path is kept in
 * logoPath and previewed as a circle. Saving posts a multipart form with the edited fields, plus
 * the image file if one was picked, and on success initdata runs again so the views show the
 * stored data.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.other.login.bean.LoginBean;
import com.valdedex.cailiaoyuan.utils.GlideEngine;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseActivity {

    @ViewInject(R.id.img_head)
    ImageView img_head;

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_username)
    TextView tv_username;

    @ViewInject(R.id.rb_buyer)
    RadioButton rb_buyer;
    @ViewInject(R.id.rb_supplier)
    RadioButton rb_supplier;

    @ViewInject(R.id.ed_supply_type)
    EditText ed_supply_type;

    @ViewInject(R.id.et_choose_address)
    EditText et_choose_address;

    @ViewInject(R.id.et_corporate_name)
    EditText et_corporate_name;

    /**
     * Stays empty until an image is picked. conserve attaches a logo file only when this is
     * non-empty, so if the avatar is untouched no logo part is sent.
     */
    String logoPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("个人资料");

        initdata();

    }

    /**
     * Also called after a successful save. Each call shows its own loading dialog that the user
     * cannot cancel, and the callbacks close it.
     */
    private void initdata(){
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.GET_USER);
        params.addBodyParameter("token",SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();

                LoginBean loginBean = JSON.parseObject(result,LoginBean.class);
                if (loginBean.code == 200){
                    // The avatar is loaded only when the reply has a non-null, non-empty logo.
                    // That value is joined onto UrlPoints.IMAGE and drawn circle-cropped.
                    // Otherwise the current image stays.
                    if (loginBean.data.logo != null && loginBean.data.logo.length() > 0){
                        Glide.with(PersonalDataActivity.this).load(UrlPoints.IMAGE + loginBean.data.logo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                    }
                    tv_username.setText(loginBean.data.cl_name);

                    // A role of "1" checks the buyer button. Any other value, "2" included, checks
                    // the supplier button.
                    if (loginBean.data.cl_role.equals("1")){
                        rb_buyer.setChecked(true);
                    }else {
                        rb_supplier.setChecked(true);
                    }
                    ed_supply_type.setText(loginBean.data.cl_gyzhonglei);
                    et_choose_address.setText(loginBean.data.cl_diqu);
                    et_corporate_name.setText(loginBean.data.cl_q_m);
                }else {
                    // A non-200 code shows msg and then starts LoginActivity. This activity is not
                    // finished, so it stays on the back stack under the login screen.
                    RxToast.error(loginBean.msg);

                    Intent intent = new Intent(PersonalDataActivity.this, LoginActivity.class);
                    startActivity(intent);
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

    @Event(R.id.iv_back)
    private void back(View v){
        finish();
    }

    @Event(R.id.img_head)
    private void imgHead(View v){
        // Asks for exactly one image (minimum and maximum are both 1) and allows the camera. The
        // image is compressed and cropped to a 1:1 ratio. The pick comes back through
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3)// 每行显示个数
                .isCamera(true)
                .isZoomAnim(true)  // 图片列表点击 缩放效果
                .isCompress(true)
                .minimumCompressSize(100)
                .isEnableCrop(true)
                .withAspectRatio(1,1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with exactly one selected item is used. A cancelled pick or an empty list
        // leaves logoPath and the avatar as they were.
        if (resultCode == RESULT_OK){
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 是否是Android 10以上手机
                    // Takes the crop path, so the preview and the file that is later uploaded are
                    // both the cropped square.
                    logoPath = selectList.get(0).getCutPath();
                    Glide.with(this).load(logoPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                } else {
                    logoPath = selectList.get(0).getCutPath();
                    Glide.with(this).load(logoPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                }
            }
        }
    }

    @Event(R.id.btn_save)
    private void conserve(View v){
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.EDIT_USER);
        // Multipart is needed so that the optional logo File is sent as a file part and not as a
        // plain field.
        params.setMultipart(true);
        params.addBodyParameter("token",SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));
        if (logoPath.length() > 0){
            params.addBodyParameter("logo",new File(logoPath));
        }
        params.addBodyParameter("cl_gyzhonglei",ed_supply_type.getText());
        params.addBodyParameter("cl_diqu",et_choose_address.getText());
        params.addBodyParameter("cl_q_m",et_corporate_name.getText());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();

                LoginBean loginBean = JSON.parseObject(result,LoginBean.class);
                // On code 200, initdata reloads the profile, which opens a second loading dialog,
                // so the views show what the server saved. On any other code only msg is shown,
                // and the edited fields keep the user's input.
                if (loginBean.code == 200){
                    RxToast.info(loginBean.msg);
                    initdata();
                }else {
                    RxToast.info(loginBean.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                // A failed request shows one generic toast. The edited fields and logoPath are
                // kept, so the user can tap save again.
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

}
