/*
 * Lets the user post a listing made of content text, remarks, a picked location and up to 9 sample
 * images, sent as one multipart POST to UrlPoints.GYCAILIAO. Tapping the location row asks for
 * location permission and opens AddressActivity for request 999, whose returned AddressBean fills
 * addressBean. The image grid adds pictures through the gallery, and onActivityResult feeds them
 * back through showSelecSamplePic into allSelectListSample, which the adapter and the upload loop
 * both read. Publishing checks the stored daily count, the content and the location in that order,
 * then stores the remaining count from the reply and closes the screen.
 */
package com.valdedex.cailiaoyuan.menu.publish.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.publish.adapter.SelectSamplePlotAdapter;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;
import com.valdedex.cailiaoyuan.utils.GlideEngine;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.valdedex.cailiaoyuan.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamsiree.rxkit.RxDataTool;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_publish_friend)
public class PublishFriendActivity extends BaseActivity {
    @ViewInject(R.id.img_location)
    ImageView img_location;//定位
    @ViewInject(R.id.tv_title)
    TextView tv_title;//顶部标题
    @ViewInject(R.id.ed_content)
    EditText ed_content;//输入框
    @ViewInject(R.id.tv_location)
    TextView tv_location;//定位
    @ViewInject(R.id.bt_publish)
    Button bt_publish;//发布按钮
    @ViewInject(R.id.ed_remarks)
    EditText ed_remarks;//备注
    @ViewInject(R.id.layout_location)
    RelativeLayout layout_location;//点击获取定位
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;//样板图

    /**
     * Set to "sample" when the grid asks for more images, so onActivityResult knows a RESULT_OK
     * reply carries gallery picks; it stays "" until then.
     */
    private String selectType = "";
    /**
     * Paths of the chosen sample images; the adapter is given this same list, and the upload sends
     * one file per entry.
     */
    private ArrayList<String> allSelectListSample;
    /**
     * Holds the same paths in the same order as allSelectListSample, so a delete at one index must
     * also remove from here.
     */
    private ArrayList<String> categoryListsSample;
    private SelectSamplePlotAdapter adapterSample;//样板图adapter
    /**
     * Reused LocalMedia list, rebuilt from the paths each time an image is tapped for preview.
     */
    private List<LocalMedia> selectListSample = new ArrayList<LocalMedia>();

    /**
     * Stays null until a location is picked, and publishing is refused while it is null.
     */
    AddressBean addressBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("发布");
        if (allSelectListSample == null) {
            allSelectListSample = new ArrayList<>();
        }
        if (categoryListsSample == null) {
            categoryListsSample = new ArrayList<>();
        }
        // Runs after both lists exist, because the adapter keeps a reference to
        // allSelectListSample.
        initSampleAdapter();
        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否有定位权限
                XXPermissions.with(PublishFriendActivity.this)
                        .permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // AddressActivity opens only when every location permission is
                                // granted; a partial grant does nothing.
                                if (all) {
                                    Intent intent = new Intent(PublishFriendActivity.this, AddressActivity.class);
                                    startActivityForResult(intent, 999);
                                }
                            }

                            // A denial is ignored, so the row simply does nothing.
                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });

            }
        });

        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cl_dengji = SpUtils.getInstance(PublishFriendActivity.this).getString("cl_dengji");
                String ci = SpUtils.getInstance(PublishFriendActivity.this).getString("ci");
                // Users whose stored level is not "3" are held to the remaining count in "ci". For
                // example, "0" shows the limit toast and stops, while "2" carries on. A value that
                // is not a number skips the check.
                if (!cl_dengji.equals("3")) {//等级不是3时要判断发布次数
                    if (RxDataTool.isNumber(ci)) {
                        int ci_int = Integer.valueOf(ci);
                        if (ci_int <= 0) {
                            RxToast.info("今天的发布次数已用完");
                            return;
                        }
                    }
                }
                // Content must be non-empty, but the remarks may be left blank.
                if (ed_content.getText().toString().length() == 0) {
                    RxToast.info("内容不能为空");
                    return;
                }
                if (addressBean == null) {
                    RxToast.info("所在位置不能为空");
                    return;
                }
                RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(PublishFriendActivity.this);
                rxDialog.setLoadingText("拼命加载中.....");
                rxDialog.setCancelable(false);
                rxDialog.show();
                // Multipart is needed because image files are attached below; publishType is fixed
                // to "2" for this screen.
                RequestParams params = new RequestParams(UrlPoints.GYCAILIAO);
                params.setMultipart(true);
                params.addBodyParameter("user_id", SpUtils.getInstance(PublishFriendActivity.this).getString("user_id"));
                params.addBodyParameter("publishType", "2");
                params.addBodyParameter("cailiaodalei", ed_content.getText());
                params.addBodyParameter("beizhu", ed_remarks.getText());
                params.addBodyParameter("dizhi", addressBean.address);
                params.addBodyParameter("dizhi_x", addressBean.longitude);
                params.addBodyParameter("dizhi_y", addressBean.latitude);
                params.addBodyParameter("adcode", addressBean.cityCode);

                // Each path becomes its own file part named by index, so three images go as
                // sample0, sample1 and sample2.
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    params.addBodyParameter("sample" + i, new File(allSelectListSample.get(i)));
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        rxDialog.dismiss();
                        Log.i("BaseActivity.class", "onSuccess: " + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Only code "200" counts as success. On success the "data" field is saved
                        // as the new "ci" count that the next publish checks, and the screen
                        // finishes after 1500 ms so the toast can be seen. Any other code only
                        // shows the server message and keeps the form.
                        if (jsonObject.getString("code").equals("200")) {
                            RxToast.info(jsonObject.getString("msg"));
                            //保存剩余发布次数
                            SpUtils.getInstance(PublishFriendActivity.this).savaString("ci", jsonObject.getString("data"));
                            //停留一会
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1500);//1.5秒后finish
                        } else {
                            RxToast.info(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        rxDialog.dismiss();
                        RxToast.error("发布失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });


            }
        });

    }

    private void initSampleAdapter() {
        // The adapter is capped at 9 images and shown in a 3-column grid.
        adapterSample = new SelectSamplePlotAdapter(this, 9);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapterSample.setImageList(allSelectListSample);
        mRecyclerView.setAdapter(adapterSample);
        adapterSample.setListener(new SelectSamplePlotAdapter.CallbackListener() {
            @Override
            public void add() {
                selectType = "sample";
                // The gallery is limited to the free slots; with 4 images already chosen it allows
                // 5 more.
                int size = 9 - allSelectListSample.size();
                Tools.openGallery(PublishFriendActivity.this, size);
            }

            @Override
            public void delete(int position) {
                // Removes the entry from both parallel lists at the same index, then hands the
                // list back so the grid redraws.
                allSelectListSample.remove(position);
                categoryListsSample.remove(position);
                adapterSample.setImageList(allSelectListSample);
            }

            @Override
            public void item(int position, List<String> categoryList) {
                // Wraps each path in a LocalMedia, because the external preview takes media
                // objects and opens at the tapped position.
                selectListSample.clear();
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(allSelectListSample.get(i));
                    selectListSample.add(media);
                }
                PictureSelector.create(PublishFriendActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListSample);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply is read as gallery output, and only after add() set selectType;
        // any other result code skips this branch.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectType.equals("sample")) {
                showSelecSamplePic(selectList);
            }
        }
        // A location pick is matched by request code; a null intent, such as after backing out,
        // leaves the earlier location unchanged.
        if (requestCode == 999) {
            if (data == null) {
                return;
            }
            addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            tv_location.setText(addressBean.address);
        }
    }

    //添加完成后，展示的图片
    private void showSelecSamplePic(List<LocalMedia> selectList) {

        for (int i = 0; i < selectList.size(); i++) {
            String path;
            // From Android Q on, the selector's copied path is used instead of the raw path, so
            // the later File upload can read it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = selectList.get(i).getAndroidQToPath();
            } else {
                path = selectList.get(i).getPath();
            }
            allSelectListSample.add(path);
            categoryListsSample.add(path);

            Log.e("图片显示", "图片链接: " + path);

        }

        adapterSample.setImageList(allSelectListSample);
    }

    //刷新
    private void initUi() {
        // Resets the text fields, the location label, the image list and addressBean to their
        // starting state.
        ed_content.setText("");
        ed_remarks.setText("");
        tv_location.setText("所在位置");
        //清空所有图片
        allSelectListSample.clear();
        adapterSample.setImageList(allSelectListSample);
        //清空定位
        addressBean = null;
    }

    /**
     * xUtils binds this to clicks on img_file and closes the screen.
     */
    @Event({R.id.img_file})
    private void back(View view) {
        finish();
    }

}
