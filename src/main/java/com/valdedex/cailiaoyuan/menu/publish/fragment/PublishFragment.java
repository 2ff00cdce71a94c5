/*
 * Builds a form for publishing a material listing, then sends it to the server as one multipart
 * request. The user picks one of six material categories and fills in text fields. A date can be
 * picked from a dialog, and two grids each accept up to nine gallery images. The shared
 * `selectType` field records which grid opened the gallery, so `onActivityResult` appends the
 * returned paths to the matching pair of path lists. `onCreateView` has to create those lists
 * before the two adapter setup methods run, because each adapter is handed its list immediately.
 * Pressing publish reads every field at that moment and posts it with the chosen images to
 * `UrlPoints.GYCAILIAO`.
 */
package com.valdedex.cailiaoyuan.menu.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.publish.adapter.SelectGoodsPlotAdapter;
import com.valdedex.cailiaoyuan.menu.publish.adapter.SelectSamplePlotAdapter;
import com.valdedex.cailiaoyuan.utils.GlideEngine;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.valdedex.cailiaoyuan.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamsiree.rxkit.RxTextTool;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogDate;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublishFragment extends Fragment {
    /**
     * Sent as the `cailiaofenlei` parameter. It starts as "模板", which matches `tv_template` being
     * highlighted by default in `materialType(View)`. If one of the two changes without the other,
     * the screen and the request disagree.
     */
    private String materialType = "模板";
    //已选取的图片List
    private ArrayList<String> allSelectListGoods;
    //所有图片展示list
    private ArrayList<String> categoryListsGoods;
    //适配器
    private SelectGoodsPlotAdapter adapterGoods;

    //已选取的图片List
    private ArrayList<String> allSelectListSample;
    //所有图片展示list
    private ArrayList<String> categoryListsSample;
    //适配器
    private SelectSamplePlotAdapter adapterSample;
    //标识
    private String selectType = "";
    /**
     * Preview buffer for the first grid. It is cleared and rebuilt from `allSelectListGoods` on
     * every tap, so a preview always shows the current paths.
     */
    private List<LocalMedia> selectListGoods = new ArrayList<>();
    /**
     * Preview buffer for the second grid, rebuilt from `allSelectListSample` in the same way.
     */
    private List<LocalMedia> selectListSample = new ArrayList<>();
    /**
     * Kept as a field, not a local, because the date dialog's confirm handler writes the chosen
     * date into it. It is assigned in `onCreateView`.
     */
    TextView ed_material_time;

    /**
     * Inflates the form, sets up the category buttons and labels, and attaches the date and
     * publish handlers. It then makes sure the four path lists exist and binds both image grids.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own `layout_` attributes are not
        // applied from a parent here.
        View view = inflater.inflate(R.layout.fragment_publish, null);
        // Wires the six category buttons and applies the default highlight before the rest of the
        // form is built.
        materialType(view);  //选择材料
        //发布美化
        TextView tv_select_type = view.findViewById(R.id.tv_select_type);
        TextView tv_material_type = view.findViewById(R.id.tv_material_type);
        TextView tv_material_name = view.findViewById(R.id.tv_material_name);
        TextView tv_material_brand = view.findViewById(R.id.tv_material_brand);
        TextView tv_material_specs = view.findViewById(R.id.tv_material_specs);
        TextView tv_material_norm = view.findViewById(R.id.tv_material_norm);
        TextView tv_material_address = view.findViewById(R.id.tv_material_address);
        TextView tv_material_unit = view.findViewById(R.id.tv_material_unit);
        TextView tv_material_number = view.findViewById(R.id.tv_material_number);
        TextView tv_material_remarks = view.findViewById(R.id.tv_material_remarks);
        TextView tv_material_full_address = view.findViewById(R.id.tv_material_full_address);
        TextView tv_material_time = view.findViewById(R.id.tv_material_time);
        TextView tv_material_other = view.findViewById(R.id.tv_material_other);
        TextView tv_material_up_sample = view.findViewById(R.id.tv_material_up_sample);
        TextView tv_material_up_annex = view.findViewById(R.id.tv_material_up_annex);
        Button bt_publish = view.findViewById(R.id.bt_publish);  //发布
        // Required fields get a red "*" before the label. Optional fields put an empty string in
        // that slot, so every label is built the same way.
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("请选择材料分类").into(tv_select_type);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料品类").into(tv_material_type);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料名称").into(tv_material_name);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("品牌").into(tv_material_brand);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料规格").into(tv_material_specs);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("参数指标").into(tv_material_norm);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("产地").into(tv_material_address);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("计量单位").into(tv_material_unit);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("数量").into(tv_material_number);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("备注").into(tv_material_remarks);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("详细地址").into(tv_material_full_address);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("预计供货时间").into(tv_material_time);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("其他").into(tv_material_other);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("上传材料样品").into(tv_material_up_sample);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("上传附件").into(tv_material_up_annex);
        // The calendar icon is the only way the shown code fills `ed_material_time`; it does so
        // through the date dialog.
        ImageView img_material_time = view.findViewById(R.id.img_material_time);
        img_material_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWheelYearMonthDayDialog();
            }
        });
        // These inputs are captured as final locals so the publish listener can read their text
        // when clicked, not when the view is built.
        final EditText ed_material = view.findViewById(R.id.ed_material);
        final EditText ed_material_type = view.findViewById(R.id.ed_material_type);
        final EditText ed_material_name = view.findViewById(R.id.ed_material_name);
        final EditText ed_material_brand = view.findViewById(R.id.ed_material_brand);
        final EditText ed_material_specs = view.findViewById(R.id.ed_material_specs);
        final EditText ed_material_norm = view.findViewById(R.id.ed_material_norm);
        final EditText ed_material_address = view.findViewById(R.id.ed_material_address);
        final EditText ed_material_unit = view.findViewById(R.id.ed_material_unit);
        final EditText ed_material_number = view.findViewById(R.id.ed_material_number);
        final EditText ed_material_remarks = view.findViewById(R.id.ed_material_remarks);
        final EditText ed_material_full_address = view.findViewById(R.id.ed_material_full_address);
        ed_material_time = view.findViewById(R.id.ed_material_time);
        final EditText ed_material_other = view.findViewById(R.id.ed_material_other);
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog cannot be cancelled by the user. Only the `onSuccess` and
                // `onError` callbacks below dismiss it.
                RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(getContext());
                rxDialog.setLoadingText("拼命加载中.....");
                rxDialog.setCancelable(false);
                rxDialog.show();
                // Every field is sent as a body parameter, with the pinyin keys the server
                // expects.
                RequestParams params = new RequestParams(UrlPoints.GYCAILIAO);
                // Multipart is needed because image files may be attached below.
                params.setMultipart(true); // 有上传文件时使用multipart表单, 否则上传原始文件流.
                //设置请求参数
                params.addBodyParameter("user_id", SpUtils.getInstance(getContext()).getString("user_id"));
                //材料大类
                params.addBodyParameter("cailiaodalei", ed_material.getText());
                //材料分类
                params.addBodyParameter("cailiaofenlei", materialType);
                //品类
                params.addBodyParameter("cailiaopinlei", ed_material_type.getText());
                //材料名称
                params.addBodyParameter("cailiaoming", ed_material_name.getText());
                //品牌
                params.addBodyParameter("cailiaopinpai", ed_material_brand.getText());
                //规格
                params.addBodyParameter("cailiaoguige", ed_material_specs.getText());
                //参数指标
                params.addBodyParameter("canshuzhibiao", ed_material_norm.getText());
                //产地
                params.addBodyParameter("chandi", ed_material_address.getText());
                //计量单位
                params.addBodyParameter("jiliangdanwei", ed_material_unit.getText());
                //数量
                params.addBodyParameter("shuliang", ed_material_number.getText());
                //备注
                params.addBodyParameter("beizhu", ed_material_remarks.getText());
                //地址
                params.addBodyParameter("dizhi", ed_material_full_address.getText());
                //供货时间
                params.addBodyParameter("yjtime", ed_material_time.getText());
                //其他
                params.addBodyParameter("qitashuoming", ed_material_other.getText());
                //发布种类
                params.addBodyParameter("publishType", "2");
                //样品
                for (int i = 0; i < allSelectListGoods.size(); i++) {
                    // Images from the first grid are numbered by their position. For example, two
                    // chosen images become `sample0` and `sample1`, with the files read from the
                    // stored paths.
                    params.addBodyParameter("sample" + i, new File(allSelectListGoods.get(i)));
                }
                //附件
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    // Images from the second grid use the `annex` prefix. For example, three paths
                    // become `annex0`, `annex1` and `annex2`.
                    params.addBodyParameter("annex" + i, new File(allSelectListSample.get(i)));
                }
                // The post runs asynchronously, and the form stays as it is after the call
                // returns.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        rxDialog.dismiss();
                        Log.i("返回数据", "onSuccess: " + result);
                        // The response body is parsed as JSON, and its `code` and `msg` fields
                        // drive what the user sees.
                        JSONObject jsonObject = JSON.parseObject(result);
                        // `code` is compared as a string with "200". Both branches show the
                        // server's `msg` in a toast, so the user always sees the server's text.
                        if (jsonObject.getString("code").equals("200")) {
                            RxToast.info(jsonObject.getString("msg"));
                        } else {
                            RxToast.info(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a network or server error, the dialog is closed and a fixed failure
                        // toast is shown instead of any server message.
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
        //添加对应list
        if (allSelectListGoods == null) {
            // The lists are created after the listeners are attached but before the adapters,
            // which receive them straight away. The null checks keep earlier selections if
            // `onCreateView` runs again on the same fragment instance.
            allSelectListGoods = new ArrayList<>();
        }
        if (categoryListsGoods == null) {
            categoryListsGoods = new ArrayList<>();
        }
        //添加对应list
        if (allSelectListSample == null) {
            allSelectListSample = new ArrayList<>();
        }
        if (categoryListsSample == null) {
            categoryListsSample = new ArrayList<>();
        }
        //初始化适配器
        initGoodsAdapter(view);
        // Both grids must be set up after the list initialisation above, or `setImageList` would
        // be given null.
        initSampleAdapter(view);
        return view;
    }

    //供货 样品 接口
    private void initGoodsAdapter(View view) {
        // Binds the first grid of three columns to `allSelectListGoods` and handles its add,
        // delete and preview callbacks.
        RecyclerView recyclerGoods = view.findViewById(R.id.recycler_buyer_up_sample);
        // The capacity of 9 passed to the adapter matches `maxNum` in `add()` below. Keep them in
        // step when changing the limit.
        adapterGoods = new SelectGoodsPlotAdapter(getContext(), 9);
        recyclerGoods.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter receives the same list object. `setImageList` is called again after each
        // change so the grid is redrawn.
        adapterGoods.setImageList(allSelectListGoods);
        recyclerGoods.setAdapter(adapterGoods);
        adapterGoods.setListener(new SelectGoodsPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                // Records which grid asked for images, so `onActivityResult` knows where to put
                // the result.
                selectType = "goods";
                //选择图片
                int maxNum = 9;
                // Only the remaining room is offered. For example, with 4 images already chosen, 9
                // − 4 = 5 more can be picked.
                int isSelectNum = maxNum - allSelectListGoods.size();
                //启动相册选择队列
                Tools.galleryPictures(PublishFragment.this, isSelectNum);
            }

            @Override
            public void delete(int position) {
                // Both lists always hold the same paths in the same order, so the same index is
                // removed from each to keep them parallel.
                allSelectListGoods.remove(position);
                categoryListsGoods.remove(position);
                adapterGoods.setImageList(allSelectListGoods);
            }

            @Override
            public void item(int position, List<String> elist) {
                //预览
                selectListGoods.clear();
                // Converts the stored paths into `LocalMedia` objects, which the preview screen
                // needs.
                for (int i = 0; i < allSelectListGoods.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(allSelectListGoods.get(i));
                    selectListGoods.add(localMedia);
                }
                // Opens the full-screen preview at the tapped index. Downloading from the preview
                // is turned off.
                PictureSelector.create(PublishFragment.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListGoods);
            }
        });
    }

    //附件 接口
    private void initSampleAdapter(View view) {
        // Same setup as the first grid, but bound to `allSelectListSample` and the `annex` upload.
        RecyclerView recyclerSample = view.findViewById(R.id.recycler_material_up_annex);
        adapterSample = new SelectSamplePlotAdapter(getContext(), 9);
        recyclerSample.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapterSample.setImageList(allSelectListSample);
        recyclerSample.setAdapter(adapterSample);
        adapterSample.setListener(new SelectSamplePlotAdapter.CallbackListener() {
            @Override
            public void add() {
                // A "sample" tag here routes the gallery result into `allSelectListSample`.
                selectType = "sample";
                //选择图片
                int maxNum = 9;
                // For example, with 9 images already chosen, 9 − 9 = 0 more are requested.
                int isSelectNum = maxNum - allSelectListSample.size();
                //启动相册选择队列
                Tools.galleryPictures(PublishFragment.this, isSelectNum);
            }

            @Override
            public void delete(int position) {
                // Removes the same index from both parallel lists, then redraws the grid.
                allSelectListSample.remove(position);
                categoryListsSample.remove(position);
                adapterSample.setImageList(allSelectListSample);
            }

            @Override
            public void item(int position, List<String> elist) {
                //预览
                selectListSample.clear();
                // Rebuilds the preview buffer from the current paths each time, so deleted images
                // are not shown.
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(allSelectListSample.get(i));
                    selectListSample.add(localMedia);
                }
                PictureSelector.create(PublishFragment.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListSample);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than `RESULT_OK`, such as a cancelled gallery, leave both lists untouched.
        if (resultCode == Activity.RESULT_OK) {
            // The target list is chosen by `selectType`, which the `add()` callback that opened
            // the gallery set. If `selectType` is still empty, the result is dropped.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectType.equals("goods")) {
                //供货 样品 展示
                showSelectGoodsPic(selectList);
            } else if (selectType.equals("sample")) {
                //附件 展示
                showSelecSamplePic(selectList);
            }
        }
    }

    //展示添加供货 样品 图片
    private void showSelectGoodsPic(List<LocalMedia> list) {
        // Each returned item adds one path, so picking 3 images adds 3 entries to both lists.
        for (int i = 0; i < list.size(); i++) {
            String path;
            // On Android 10 (API 29) and later the path comes from `getAndroidQToPath()`. Earlier
            // versions use `getPath()`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 适配android 10
                path = list.get(i).getAndroidQToPath();
            } else {
                path = list.get(i).getPath();
            }
            // The path is appended to both lists together, which keeps them parallel for
            // `delete()`.
            allSelectListGoods.add(path);
            categoryListsGoods.add(path);
            Log.e("图片显示", "图片链接: " + path);
        }
        // One refresh after the loop redraws the grid with every new image at once.
        adapterGoods.setImageList(allSelectListGoods);
    }

    //展示添加附件 图片
    private void showSelecSamplePic(List<LocalMedia> list) {
        // Same as `showSelectGoodsPic`, but appends to the second grid's lists.
        for (int i = 0; i < list.size(); i++) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 适配android 10
                path = list.get(i).getAndroidQToPath();
            } else {
                path = list.get(i).getPath();
            }
            allSelectListSample.add(path);
            categoryListsSample.add(path);
            Log.e("图片显示", "图片链接: " + path);
        }
        // Redraws the second grid once all picked paths are added.
        adapterSample.setImageList(allSelectListSample);
    }

    /**
     * Makes the six category views act as one single-choice group. The selected view gets a
     * `#56a2fb` background, the other five get `#EEF6FF`, and the click stores the category label
     * in `materialType`.
     */
    private void materialType(View view) {
        TextView tv_template = view.findViewById(R.id.tv_template);
        TextView tv_wood = view.findViewById(R.id.tv_wood);
        TextView tv_pipe = view.findViewById(R.id.tv_pipe);
        TextView tv_steel_bar = view.findViewById(R.id.tv_steel_bar);                //钢筋
        TextView tv_steel_products = view.findViewById(R.id.tv_steel_products);      //钢产品
        TextView tv_building_material = view.findViewById(R.id.tv_building_material);//建筑材料

        // The initial highlight on `tv_template` matches the initial value of `materialType`.
        tv_template.setBackgroundColor(Color.parseColor("#56a2fb"));
        tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
        tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
        tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
        tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
        tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));


        // Each handler resets all six backgrounds before marking its own view, so exactly one view
        // stays highlighted whatever was selected before.
        tv_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#56a2fb"));
                tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));
                // This label is the value later sent as `cailiaofenlei`.
                materialType = "模板";
            }
        });
        tv_wood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_wood.setBackgroundColor(Color.parseColor("#56a2fb"));
                tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));
                materialType = "方木";

            }
        });
        tv_pipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_pipe.setBackgroundColor(Color.parseColor("#56a2fb"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));
                materialType = "管材采购";
            }
        });
        tv_steel_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#56a2fb"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));
                materialType = "钢筋";
            }
        });
        tv_steel_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#56a2fb"));
                tv_building_material.setBackgroundColor(Color.parseColor("#EEF6FF"));
                materialType = "钢材采购";
            }
        });
        tv_building_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_template.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_wood.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_pipe.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_bar.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_steel_products.setBackgroundColor(Color.parseColor("#EEF6FF"));
                tv_building_material.setBackgroundColor(Color.parseColor("#56a2fb"));
                materialType = "建筑材料";
            }
        });
    }

    //日期选择
    private void initWheelYearMonthDayDialog() {
        // A new date dialog is created on each tap. Its buttons are wired before `show()` so they
        // are active as soon as it appears.
        final RxDialogDate mRxDialogDate = new RxDialogDate(getContext());
        mRxDialogDate.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the day checkbox is ticked, the text becomes year-month-day; otherwise it is
                // year-month only. The parts are joined with "-" as the dialog returns them, with
                // no padding added here.
                if (mRxDialogDate.getCheckBoxDay().isChecked()) {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth() + "-" + mRxDialogDate.getSelectorDay());
                } else {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth());
                }
                // The dialog closes only after the text has been written.
                mRxDialogDate.cancel();
            }
        });
        // Cancel closes the dialog without changing `ed_material_time`.
        mRxDialogDate.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxDialogDate.cancel();
            }
        });
        mRxDialogDate.show();
    }
}
