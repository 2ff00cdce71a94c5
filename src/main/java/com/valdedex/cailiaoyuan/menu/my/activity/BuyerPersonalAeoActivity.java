/*
 * Collects three identity photos (front, back, and a handheld shot) and uploads them as a
 * multipart request to the personal verification endpoint. Each image view's click handler opens
 * the gallery picker and records in openType which slot the result belongs to. onActivityResult
 * then stores the picked file path for that slot and shows it in place of its placeholder icon.
 * nextStep uploads only when all three paths are non-empty. On a 200 response it opens
 * MyAEOActivity and finishes.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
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

@ContentView(R.layout.activity_buyer_personal_aeo)
public class BuyerPersonalAeoActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("个人认证");
    }

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.img_id_front)
    ImageView img_id_front;
    @ViewInject(R.id.img_id_back)
    ImageView img_id_back;
    @ViewInject(R.id.img_group)
    ImageView img_group;
    @ViewInject(R.id.img_id_front_icon)
    ImageView img_id_front_icon;
    @ViewInject(R.id.img_id_back_icon)
    ImageView img_id_back_icon;
    @ViewInject(R.id.img_group_icon)
    ImageView img_group_icon;

    /**
     * Slot awaiting a picker result: 0 means none yet, and 1, 2 and 3 mean the front, back and
     * handheld image respectively.
     */
    int openType = 0;
    /**
     * The three paths stay empty until a picture is chosen, and nextStep treats length 0 as "not
     * uploaded".
     */
    String idFrontPath = "";
    String idBackPath = "";
    String idGroupPath = "";

    @Event(R.id.img_id_front)
    private void idFront(View view) {
        // openType is set after the picker is launched, which still works because the result
        // arrives in the later onActivityResult callback.
        openGallery();
        openType = 1;
    }

    @Event(R.id.img_id_back)
    private void idBack(View view) {
        openGallery();
        openType = 2;
    }

    @Event(R.id.img_group)
    private void idGroup(View view) {
        openGallery();
        openType = 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a single-item result is applied. For example, with openType 2 and one picked image
        // on Android 10 or later, getAndroidQToPath goes into idBackPath, Glide shows it in
        // img_id_back, and the back placeholder icon is hidden.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 1) {
                // From Android 10 (Q) the selector's copied path is used, and on older versions
                // the plain media path is used; the three slot branches are otherwise identical.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (openType == 1) {
                        idFrontPath = selectList.get(0).getAndroidQToPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idFrontPath).into(img_id_front);
                        img_id_front_icon.setVisibility(View.GONE);
                    } else if (openType == 2) {
                        idBackPath = selectList.get(0).getAndroidQToPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idBackPath).into(img_id_back);
                        img_id_back_icon.setVisibility(View.GONE);
                    } else if (openType == 3) {
                        idGroupPath = selectList.get(0).getAndroidQToPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idGroupPath).into(img_group);
                        img_group_icon.setVisibility(View.GONE);
                    }
                } else {
                    if (openType == 1) {
                        idFrontPath = selectList.get(0).getPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idFrontPath).into(img_id_front);
                        img_id_front_icon.setVisibility(View.GONE);
                    } else if (openType == 2) {
                        idBackPath = selectList.get(0).getPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idBackPath).into(img_id_back);
                        img_id_back_icon.setVisibility(View.GONE);
                    } else if (openType == 3) {
                        idGroupPath = selectList.get(0).getPath();
                        Glide.with(BuyerPersonalAeoActivity.this).load(idGroupPath).into(img_group);
                        img_group_icon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Event(R.id.bt_next_step)
    private void nextStep(View view) {
        // Checks run in the order front, back, handheld, and only the first missing one is
        // reported. For example, if the back and handheld are both empty, only the back-side
        // message appears.
        if (idFrontPath.length() == 0) {
            RxToast.error("请上传身份证正面");
        } else if (idBackPath.length() == 0) {
            RxToast.error("请上传身份证反面");
        } else if (idGroupPath.length() == 0) {
            RxToast.error("请上传手持身份证照片");
        } else {
            String roleType = SpUtils.getInstance(this).getString("cl_role");
            String url;
            // A stored role of "1" selects CG_GRRZ; any other value selects GH_GRRZ.
            if (roleType.equals("1")) {
                url = UrlPoints.CG_GRRZ;
            } else {
                url = UrlPoints.GH_GRRZ;
            }
            RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(BuyerPersonalAeoActivity.this);
            rxDialog.setLoadingText("拼命加载中.....");
            // A non-cancelable loading dialog blocks further taps until the request succeeds or
            // fails.
            rxDialog.setCancelable(false);
            rxDialog.show();
            final RequestParams params = new RequestParams(url);
            // Multipart is needed because the three images are sent as File body parts alongside
            // the token and user_id text fields.
            params.setMultipart(true);
            params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
            params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
            params.addBodyParameter("cl_sfz_z", new File(idFrontPath));
            params.addBodyParameter("cl_sfz_f", new File(idBackPath));
            params.addBodyParameter("cl_sfz_s", new File(idGroupPath));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    rxDialog.dismiss();
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("msg");
                    // On code 200 the server message is shown, MyAEOActivity opens, and finish()
                    // removes this screen so Back does not return to it. Any other code shows the
                    // message and keeps the chosen images for a retry.
                    if (code == 200) {
                        RxToast.info(msg);
                        startActivity(new Intent(BuyerPersonalAeoActivity.this, MyAEOActivity.class));
                        finish();
                    } else {
                        RxToast.info(msg);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or parse errors only dismiss the dialog and toast a save-failed
                    // message; the selected paths are kept.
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

    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }

    private void openGallery() {
        // Opens an image-only gallery with camera capture for exactly one picture, compressing
        // images above the 100 size threshold. The result comes back through onActivityResult with
        // the CHOOSE_REQUEST code.
        PictureSelector.create(BuyerPersonalAeoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
