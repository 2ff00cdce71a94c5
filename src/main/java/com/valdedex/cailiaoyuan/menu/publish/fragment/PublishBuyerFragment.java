/*
 * Builds and submits a buyer's material purchase request as one multipart POST. initView labels
 * the form and wires the date, specification, address and publish controls, then binds two image
 * grids of up to nine pictures each. Child screens and the gallery return through
 * onActivityResult, which stores the specification JSON, the chosen address or the picked image
 * paths in fields. The publish handler reads those fields at click time, checks the required ones
 * in a fixed order, uploads everything, and on a server code of "200" calls initUi to reset the
 * form. The goods and sample image flows are parallel; the shared field selectType decides which
 * one a gallery result goes to.
 */
package com.valdedex.cailiaoyuan.menu.publish.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseFragment;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.BuyerDetailedListActivity;
import com.valdedex.cailiaoyuan.menu.publish.adapter.SelectGoodsPlotAdapter;
import com.valdedex.cailiaoyuan.menu.publish.adapter.SelectSamplePlotAdapter;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;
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

/**
 * Form state lives in fields rather than views. Edit texts are read only when publishing, and
 * images, specs and address are stored as results arrive and read at submit time.
 */
public class PublishBuyerFragment extends BaseFragment {

    private static final String TAG = "PublishBuyerFragment";

    /**
     * Set by each grid's add callback just before the gallery opens, then read in onActivityResult
     * to pick the grid that gets the result. It starts empty, which matches neither branch, so no
     * gallery result is applied until one add button has been tapped.
     */
    private String selectType="";                   //是什么类型 商品:goods 样图:sample


    /*商品*/
    private ArrayList<String> allSelectListGoods;   //所有上传图片路径
    /**
     * Receives the same path as allSelectListGoods on every add and loses the same index on every
     * delete, so both lists stay the same length and order.
     */
    private ArrayList<String> categoryListsGoods;   //所有选择的图片路径
    /**
     * Gets allSelectListGoods through setImageList after every change; the grid shows only what
     * that list holds when it was last passed in.
     */
    private SelectGoodsPlotAdapter adapterGoods;    //采购商品上传



    /*样图*/
    private ArrayList<String> allSelectListSample;   //所有上传图片路径
    /**
     * Kept index-aligned with allSelectListSample in the same way the goods pair is.
     */
    private ArrayList<String> categoryListsSample;   //所有选择的图片路径
    private SelectSamplePlotAdapter adapterSample;    //上传项目样图


    /**
     * Rebuilt from scratch on every preview tap so its order matches allSelectListGoods and the
     * tapped position points at the right picture.
     */
    private List<LocalMedia> selectListGoods = new ArrayList<>();
    private List<LocalMedia> selectListSample = new ArrayList<>();

    /**
     * Bound in initView. Publish reads these only when tapped, so binding them after the listeners
     * are created is fine.
     */
    EditText ed_material;
    EditText ed_select_type;
    EditText ed_material_type;
    EditText ed_material_name;
    EditText ed_material_brand;
    EditText ed_material_norm;
    EditText ed_material_address;
    EditText ed_material_remarks;
    /**
     * A TextView, not an EditText: it is filled only from the address screen's result and cleared
     * by initUi.
     */
    TextView ed_material_full_address;
    TextView ed_material_time;
    EditText ed_material_other;

    /*材料规格*/
    TextView tv_material_specs_left;                //材料规格
    TextView tv_material_specs_center;              //材料规格
    TextView tv_material_specs_right;               //材料规格
    /**
     * Raw JSON array text returned by BuyerDetailedListActivity. It is sent back to that screen as
     * the "json" extra and posted as "list". An empty string means no specs, which blocks
     * publishing.
     */
    String json_specs="";                           //材料规格json

    /**
     * Null until the address screen returns. Publishing needs it non-null with a non-empty
     * address, and initUi sets it back to null after a successful post.
     */
    AddressBean addressBean;                        //地址


    /**
     * Request code for the specification screen; onActivityResult matches it against 1000, while
     * the address screen uses the literal 999.
     */
    int mRequestCode=1000;

    @Override
    protected int getContentViewId() {
        // Layout that BaseFragment inflates for this fragment; every findViewById in initView
        // looks up ids inside it.
        return R.layout.fragment_publish_buyer;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These lifecycle overrides only log and defer to the superclass; none of them change form
        // state.
        Log.e(TAG,"onAttach()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate()");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG,"onCreateView()");
        // Inflation is left entirely to BaseFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The superclass runs first, then labels, listeners, views, lists and adapters are set up
        // in that order.
        super.initView(view);

        TextView tv_select_type=view.findViewById(R.id.tv_select_type);                 //材料分类
        TextView tv_material_type=view.findViewById(R.id.tv_material_type);             //材料品类
        TextView tv_material_name=view.findViewById(R.id.tv_material_name);            //材料名称
        TextView tv_material_brand=view.findViewById(R.id.tv_material_brand);          //品牌
        RelativeLayout layout_material_specs=view.findViewById(R.id.layout_material_specs);           //材料规格
        TextView tv_material_specs=view.findViewById(R.id.tv_material_specs);           //材料规格
        tv_material_specs_left=view.findViewById(R.id.tv_material_specs_left);
        tv_material_specs_center=view.findViewById(R.id.tv_material_specs_center);
        tv_material_specs_right=view.findViewById(R.id.tv_material_specs_right);
        TextView tv_material_norm=view.findViewById(R.id.tv_material_norm);
        TextView tv_material_address=view.findViewById(R.id.tv_material_address);
        TextView tv_material_remarks=view.findViewById(R.id.tv_material_remarks);
        TextView tv_material_detailed_address=view.findViewById(R.id.tv_material_detailed_address);
        TextView tv_material_time=view.findViewById(R.id.tv_material_time);
        TextView tv_material_other=view.findViewById(R.id.tv_material_other);
        TextView tv_buyer_up_goods=view.findViewById(R.id.tv_buyer_up_goods);
        TextView tv_total_price=view.findViewById(R.id.tv_total_price);
        TextView tv_material_up_sample=view.findViewById(R.id.tv_material_up_sample);

        Button bt_publish=view.findViewById(R.id.bt_publish);


        // setForegroundColor styles the span just appended, so only the "*" is red (rgb 255,0,0)
        // and the label after it keeps the default color. A red asterisk marks the label as
        // required.
        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("材料分类")
                .into(tv_select_type);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("材料品类")
                .into(tv_material_type);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("材料名称")
                .into(tv_material_name);


        // Same builder chain with an empty first span, so no asterisk appears; labels built this
        // way are the optional ones.
        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("品牌")
                .into(tv_material_brand);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("材料规格")
                .into(tv_material_specs);


        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("参数指标")
                .into(tv_material_norm);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("产地")
                .into(tv_material_address);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("备注")
                .into(tv_material_remarks);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("详细地址")
                .into(tv_material_detailed_address);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("预计供货时间")
                .into(tv_material_time);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("其他")
                .into(tv_material_other);


        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("上传采购样品")
                .into(tv_buyer_up_goods);

        // This label carries the required asterisk, but the publish handler adds no field for it.
        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("预估总价")
                .into(tv_total_price);

        RxTextTool.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("")
                .setForegroundColor(Color.rgb(0xff,0x0,0x0))
                .append("上传项目样图")
                .into(tv_material_up_sample);


        ImageView img_material_time=view.findViewById(R.id.img_material_time);          //日历
        RelativeLayout layout_material_full_address=view.findViewById(R.id.layout_material_full_address);           //地址选择
        // The calendar icon is the only way to fill the supply-time field; the dialog writes the
        // chosen date straight into it.
        img_material_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWheelYearMonthDayDialog();
            }
        });

        // Sends the current spec JSON so the list screen receives what was entered before; its
        // reply is handled under mRequestCode in onActivityResult.
        layout_material_specs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getContext(),BuyerDetailedListActivity.class);
                intent.putExtra("json",json_specs);
                startActivityForResult(intent,mRequestCode);
            }
        });


        layout_material_full_address.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //动态权限申请
                XXPermissions.with(getActivity())
                        .permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll){
                                    Intent intent=new Intent(getContext(), AddressActivity.class);
                                    // 999 is the address screen's request code; onActivityResult
                                    // reads an "AddressBean" extra for it.
                                    startActivityForResult(intent,999);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {


                            }
                        });
            }

        });




        // Required and optional notes in the trailing comments match the labels' asterisks, but
        // only some of the required fields are checked on publish.
        ed_material=view.findViewById(R.id.ed_material);                 //材料大类名称  (必填)
        ed_select_type=view.findViewById(R.id.ed_select_type);           //请选择分类(选填)
        ed_material_type=view.findViewById(R.id.ed_material_type);       //材料品类名称(必填)
        ed_material_name=view.findViewById(R.id.ed_material_name);       //材料名称(必填)
        ed_material_brand=view.findViewById(R.id.ed_material_brand);     //品牌(选填)
        ed_material_norm=view.findViewById(R.id.ed_material_norm);       //参数指标(选填)
        ed_material_address=view.findViewById(R.id.ed_material_address); //产地(选填)
        ed_material_remarks=view.findViewById(R.id.ed_material_remarks); //备注(选填)
        ed_material_full_address=view.findViewById(R.id.ed_material_full_address);//地址(必填)
        ed_material_time=view.findViewById(R.id.ed_material_time);       //预计供货时间
        ed_material_other=view.findViewById(R.id.ed_material_other);     //其他(非必填)

        // Checks run one at a time in this order: category, name, type, specs, address. The first
        // failure shows its message and returns, so only one error appears per tap.
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // setError attaches an inline error to the focused field; the message is HTML
                // colored text built with Html.fromHtml.
                if (ed_material.getText().length()==0){
                    ed_material.requestFocus();
                    ed_material.setError(Html.fromHtml("<font color=#E10979>标题不能为空</font>"));
                    return;
                }

                if (ed_material_name.getText().length()==0){
                    ed_material_name.requestFocus();
                    ed_material_name.setError(Html.fromHtml("<font color=#E10979>材料名不能为空</font>"));
                    return;
                }

                if (ed_material_type.getText().length()==0){
                    ed_material_type.requestFocus();
                    ed_material_type.setError(Html.fromHtml("<font color=#E10979>材料品类不能为空</font>"));
                    return;
                }

                // json_specs is set back to "" whenever the spec screen returns an empty array, so
                // this also catches a spec list that was emptied.
                if (json_specs.length()==0){
                    RxToast.info("材料规格不能为空");
                    return;
                }

                // The null test must come first; the || short-circuits so addressBean.address is
                // never read when addressBean is null.
                if (addressBean==null || addressBean.address.length()==0){
                    RxToast.info("详细地址不能为空");
                    return;
                }

                // The loading dialog cannot be cancelled by the user; onSuccess and onError are
                // the only places that dismiss it.
                final RxDialogShapeLoading rxDialog =new RxDialogShapeLoading(getContext());
                rxDialog.setLoadingText("拼命加载中.....");
                rxDialog.setCancelable(false);
                rxDialog.show();

                // Multipart is needed because the image files below are attached as file parts in
                // the same request.
                RequestParams params = new RequestParams(UrlPoints.CGCAILIAO);
                params.setMultipart(true);
                // The user id comes from SpUtils storage under the key "user_id", not from the
                // form.
                params.addBodyParameter("user_id", SpUtils.getInstance(getContext()).getString("user_id"));
                params.addBodyParameter("cailiaodalei", ed_material.getText());
                params.addBodyParameter("cailiaofenlei", ed_select_type.getText());
                params.addBodyParameter("cailiaopinlei", ed_material_type.getText());
                params.addBodyParameter("cailiaoming", ed_material_name.getText());
                params.addBodyParameter("cailiaopinpai", ed_material_brand.getText());
                params.addBodyParameter("canshuzhibiao", ed_material_norm.getText());
                params.addBodyParameter("chandi", ed_material_address.getText());
                params.addBodyParameter("beizhu", ed_material_remarks.getText());

                // Address text, longitude, latitude and city code all come from the AddressBean
                // returned by the address screen.
                params.addBodyParameter("dizhi", addressBean.address);
                params.addBodyParameter("dizhi_x", Double.valueOf(addressBean.longitude));
                params.addBodyParameter("dizhi_y", Double.valueOf(addressBean.latitude));
                params.addBodyParameter("adcode", addressBean.cityCode);


                params.addBodyParameter("yjtime", ed_material_time.getText());
                params.addBodyParameter("qitashuoming", ed_material_other.getText());
                // Specs are posted as the raw JSON array text, not as the three display columns.
                params.addBodyParameter("list", json_specs);

                params.addBodyParameter("publishType", "1");

                // Each goods image becomes its own part named by index; three picked images are
                // sent as sample0, sample1 and sample2, in grid order.
                for (int i=0;i<allSelectListGoods.size();i++){
                    // 加入文件
                    params.addBodyParameter("sample" + i, new File(allSelectListGoods.get(i)));
                }

                // Sample images use the "annex" prefix with the same numbering, so the server can
                // tell the two groups apart.
                for (int i=0;i<allSelectListSample.size();i++){
                    // 加入文件
                    params.addBodyParameter("annex" + i, new File(allSelectListSample.get(i)));
                }


                // xUtils sends the request asynchronously; the click handler returns at once and
                // the result arrives in the callback.
                x.http().post(
                        params,
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                rxDialog.dismiss();
                                // The reply is parsed as a JSON object whose "code" is compared as
                                // the string "200". Any other code shows the server's "msg" and
                                // leaves the form untouched so the user can retry.
                                JSONObject jsonObject = JSON.parseObject(result);
                                String code = jsonObject.getString("code");
                                // Success resets the form only after the message has been queued,
                                // so the toast still shows the server's text.
                                if (code.equals("200")){
                                    RxToast.info(jsonObject.getString("msg"));
                                    //发布成功后清空页面
                                    initUi();
                                }else{
                                    RxToast.info(jsonObject.getString("msg"));
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Transport or parsing-layer failures end here: the dialog closes
                                // and a generic failure toast appears, and form contents are kept.
                                rxDialog.dismiss();
                                RxToast.error("发布失败");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }
                );
            }
        });


        // The lists are created only when null. If the view is rebuilt on the same fragment
        // instance, earlier picks survive and are handed to the new adapters. This must run before
        // the two adapter setups, which pass these lists in.
        if (allSelectListGoods==null){
            allSelectListGoods=new ArrayList<String>();
        }

        if (categoryListsGoods==null){
            categoryListsGoods=new ArrayList<String>();
        }

        if (allSelectListSample==null){
            allSelectListSample=new ArrayList<String>();
        }

        if (categoryListsSample==null){
            categoryListsSample=new ArrayList<String>();
        }
        //采购商品
        initGoodsAdapter(view);
        //样图
        initSampleAdapter(view);



    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }





    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG,"onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG,"onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG,"onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG,"onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG,"onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG,"onDetach()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "isVisibleToUser = " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged = " + hidden);
    }


    /**
     * Builds the goods image grid: three columns, with 9 passed to the adapter as the picture
     * limit.
     */
    private void initGoodsAdapter(View view){

        RecyclerView recycler_buyer_up_goods=view.findViewById(R.id.recycler_buyer_up_goods);

        //采购商品上传
        adapterGoods =new SelectGoodsPlotAdapter(getContext(),9);
        recycler_buyer_up_goods.setLayoutManager(new GridLayoutManager(getContext(),3));
        adapterGoods.setImageList(allSelectListGoods);
        recycler_buyer_up_goods.setAdapter(adapterGoods);
        adapterGoods.setListener(new SelectGoodsPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                //点击图片回调(打开相册之类的)
                selectType="goods";
                // Asks the gallery only for the free slots; with 4 pictures already chosen, 9 − 4
                // = 5 more may be picked.
                int selectCount=9-allSelectListGoods.size();
                Tools.galleryPictures(PublishBuyerFragment.this,selectCount);
            }

            @Override
            public void delete(int position) {
                //删除图片回调(这里单独处理数据)
                allSelectListGoods.remove(position);
                categoryListsGoods.remove(position);
                adapterGoods.setImageList(allSelectListGoods);
            }

            @Override
            public void item(int position, List<String> list) {
                // Wraps each stored path in a LocalMedia because PictureSelector's preview takes
                // LocalMedia items; position is the tapped index in that same order.
                selectListGoods.clear();
                for (int i=0;i<allSelectListGoods.size();i++){
                    LocalMedia localMedia=new LocalMedia();
                    localMedia.setPath(allSelectListGoods.get(i));
                    selectListGoods.add(localMedia);
                }
                // Opens a full-screen preview starting at the tapped picture, with the download
                // option turned off.
                PictureSelector.create(PublishBuyerFragment.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListGoods);//系统相册预览

            }
        });
    }


    /**
     * Same setup as the goods grid, but for sample images, their own lists and their own adapter.
     */
    private void initSampleAdapter(View view){
        RecyclerView recycler_buyer_up_sample=view.findViewById(R.id.recycler_buyer_up_sample);

        //上传项目样图
        adapterSample =new SelectSamplePlotAdapter(getContext(),9);
        recycler_buyer_up_sample.setLayoutManager(new GridLayoutManager(getContext(),3));
        adapterSample.setImageList(allSelectListSample);
        recycler_buyer_up_sample.setAdapter(adapterSample);
        adapterSample.setListener(new SelectSamplePlotAdapter.CallbackListener() {
            @Override
            public void add() {
                //点击图片回调(打开相册之类的)
                selectType="sample";
                // Free slots for samples: 9 minus the samples already chosen, counted apart from
                // the goods grid.
                int selectCount=9-allSelectListSample.size();
                Tools.galleryPictures(PublishBuyerFragment.this,selectCount);
            }

            @Override
            public void delete(int position) {
                //删除图片回调(这里单独处理数据)
                allSelectListSample.remove(position);
                // Removes the same index from both sample lists so they stay aligned, then
                // refreshes the grid.
                categoryListsSample.remove(position);
                adapterSample.setImageList(allSelectListSample);
            }

            @Override
            public void item(int position, List<String> list) {
                // Rebuilt per tap so the preview order matches allSelectListSample.
                selectListSample.clear();
                for (int i=0;i<allSelectListSample.size();i++){
                    LocalMedia localMedia=new LocalMedia();
                    localMedia.setPath(allSelectListSample.get(i));
                    selectListSample.add(localMedia);
                }
                PictureSelector.create(PublishBuyerFragment.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListSample);//系统相册预览
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK reply goes through this block, whatever its request code. selectType
        // alone decides whether the picked media go to the goods or the sample grid.
        if (resultCode == Activity.RESULT_OK) {
            //其实这里所谓的值单选还是多选用此方法都是可以的
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectType.equals("goods")){
                showSelectGoodsPic(selectList);
            }
            if (selectType.equals("sample")){
                showSelecSamplePic(selectList);
            }
        }

        // The spec result is read whenever data is present, without checking resultCode.
        if (requestCode==mRequestCode){
            if (data!=null) {

                json_specs=data.getStringExtra("json");

                // Builds three columns, one line per spec row: name, number and company. Every row
                // except the last ends in "\r\n", so two rows give "A\r\nB" on the left with
                // nothing after B, and the rows stay aligned across the three TextViews.
                JSONArray jsonArray=JSON.parseArray(json_specs);
                if (jsonArray.size()>0){
                    StringBuffer stringBuffer_left= new StringBuffer();
                    StringBuffer stringBuffer_center= new StringBuffer();
                    StringBuffer stringBuffer_right= new StringBuffer();

                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        if (jsonArray.size()==i+1){
                            stringBuffer_left.append(jsonObject.getString("cl_sp_name"));
                            stringBuffer_center.append(jsonObject.getString("cl_sp_number"));
                            stringBuffer_right.append(jsonObject.getString("cl_sp_company"));
                        }else{
                            stringBuffer_left.append(jsonObject.getString("cl_sp_name")+"\r\n");
                            stringBuffer_center.append(jsonObject.getString("cl_sp_number")+"\r\n");
                            stringBuffer_right.append(jsonObject.getString("cl_sp_company")+"\r\n");
                        }
                    }
                    tv_material_specs_left.setText(stringBuffer_left);
                    tv_material_specs_center.setText(stringBuffer_center);
                    tv_material_specs_right.setText(stringBuffer_right);
                }else{
                    // An empty array clears both the stored JSON and the columns, so publish will
                    // block on missing specs.
                    json_specs="";
                    tv_material_specs_left.setText("");
                    tv_material_specs_center.setText("");
                    tv_material_specs_right.setText("");
                }
            }
        }

        // Stores the whole returned address object for the upload and shows only its address text
        // on the form.
        if (requestCode==999){
            if (data!=null) {
                addressBean= (AddressBean) data.getSerializableExtra("AddressBean");
                ed_material_full_address.setText(addressBean.address);
            }
        }

    }

    /**
     * Appends each picked path to both goods lists, then refreshes the grid once after the loop
     * rather than once per picture.
     */
    private void showSelectGoodsPic(List<LocalMedia> selectList){

        String path;
        for (int i=0;i<selectList.size();i++){
            // On Android Q and later the path comes from getAndroidQToPath; on older versions the
            // plain path is used. Either way, the stored string is later opened as a File for
            // upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 注意：如果在Android  Q版本以上使用内部的内容需要通过这个属性
                path = selectList.get(i).getAndroidQToPath();
            } else {
                path = selectList.get(i).getPath();
            }
            allSelectListGoods.add(path);
            categoryListsGoods.add(path);

            // Logs each stored path; the tag and message text are the same in both image flows.
            Log.e("图片显示","图片链接: "+ path);
        }
        adapterGoods.setImageList(allSelectListGoods);
    }

    /**
     * Same steps as showSelectGoodsPic, but for the sample lists and their adapter.
     */
    private void showSelecSamplePic(List<LocalMedia> selectList){

        String path;
        for (int i=0;i<selectList.size();i++){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 注意：如果在Android  Q版本以上使用内部的内容需要通过这个属性
                path = selectList.get(i).getAndroidQToPath();
            } else {
                path = selectList.get(i).getPath();
            }
            allSelectListSample.add(path);
            categoryListsSample.add(path);

            Log.e("图片显示","图片链接: "+ path);
        }
        adapterSample.setImageList(allSelectListSample);
    }


    private void initWheelYearMonthDayDialog() {
        // A new dialog is made on every tap, so it does not keep the date chosen on the last
        // visit.
        RxDialogDate mRxDialogDate = new RxDialogDate(getContext());
        mRxDialogDate.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the day checkbox ticked the field gets year, month and day joined by
                // hyphens; otherwise only year and month are written.
                if (mRxDialogDate.getCheckBoxDay().isChecked()) {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth() + "-" + mRxDialogDate.getSelectorDay());
                } else {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth());
                }
                // The dialog is closed after writing the date, so one tap on confirm sets the
                // field and dismisses it.
                mRxDialogDate.cancel();
            }
        });
        mRxDialogDate.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and leaves the supply-time field unchanged.
                mRxDialogDate.cancel();
            }
        });
        mRxDialogDate.show();
    }



    /**
     * 清空页面
     * */
    private void initUi(){
        // Runs only after a successful publish and resets each value the submit handler reads, so
        // the next request starts empty.
        ed_material.setText("");
        ed_select_type.setText("");
        ed_material_type.setText("");
        ed_material_name.setText("");
        ed_material_brand.setText("");
        ed_material_norm.setText("");
        ed_material_address.setText("");
        ed_material_remarks.setText("");
        ed_material_full_address.setText("");
        tv_material_specs_left.setText("");
        tv_material_specs_center.setText("");
        tv_material_specs_right.setText("");
        // Clearing the JSON as well as the three columns keeps the spec check on publish in step
        // with what is shown.
        json_specs="";
        ed_material_time.setText("");
        ed_material_other.setText("");

        // The address must be chosen again before the next publish.
        addressBean=null;
        // Each list is cleared, then passed back to its adapter so its grid empties as well.
        allSelectListGoods.clear();
        adapterGoods.setImageList(allSelectListGoods);
        allSelectListSample.clear();
        adapterSample.setImageList(allSelectListSample);
    }

}
