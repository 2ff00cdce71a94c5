/*
 * Runs a buyer publishing form. Labels are styled first, then click handlers are wired: a date
 * dialog fills the supply time, a spec-list screen returns JSON on request code 1000, and an
 * address screen returns an AddressBean on 999 once location permission is granted. Two
 * three-column image grids each hold up to nine local file paths. Both grids share one gallery
 * result path in onActivityResult, so selectType records which grid opened the gallery. Publishing
 * checks required fields in a fixed order, then posts all text, the spec JSON, the address and
 * every image as one multipart request, and closes the screen 1.5 seconds after a "200" reply.
 */
package com.valdedex.cailiaoyuan.menu.publish.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description:发布Buyer
 */
@ContentView(R.layout.fragment_publish_buyer)
public class PublishBuyerActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.ed_material)
    EditText ed_material;

    @ViewInject(R.id.tv_material_brand)
    TextView material_brand;
    @ViewInject(R.id.ed_material_brand)
    EditText ed_material_brand;

    @ViewInject(R.id.tv_select_type)
    TextView select_type;
    @ViewInject(R.id.ed_select_type)
    EditText ed_select_type;

    @ViewInject(R.id.tv_material_type)
    TextView material_type;
    @ViewInject(R.id.ed_material_type)
    EditText ed_material_type;

    @ViewInject(R.id.tv_material_name)
    TextView material_name;
    @ViewInject(R.id.ed_material_name)
    EditText ed_material_name;

    @ViewInject(R.id.tv_material_norm)
    TextView material_norm;
    @ViewInject(R.id.ed_material_norm)
    EditText ed_material_norm;

    @ViewInject(R.id.tv_material_other)
    TextView material_other;
    @ViewInject(R.id.ed_material_other)
    EditText ed_material_other;

    @ViewInject(R.id.tv_material_address)
    TextView material_address;
    @ViewInject(R.id.ed_material_address)
    EditText ed_material_address;

    @ViewInject(R.id.tv_material_specs)
    TextView material_specs;
    @ViewInject(R.id.layout_material_specs)
    RelativeLayout layout_material_specs;
    @ViewInject(R.id.tv_material_specs_left)
    TextView tv_material_specs_left;
    @ViewInject(R.id.tv_material_specs_center)
    TextView tv_material_specs_center;
    @ViewInject(R.id.tv_material_specs_right)
    TextView tv_material_specs_right;


    @ViewInject(R.id.img_material_time)
    ImageView img_material_time;
    @ViewInject(R.id.tv_material_time)
    TextView material_time;
    @ViewInject(R.id.ed_material_time)
    TextView ed_material_time;

    @ViewInject(R.id.tv_material_detailed_address)
    TextView tv_material_detailed_address;
    @ViewInject(R.id.layout_material_full_address)
    RelativeLayout layout_material_full_address; //地址点击事件
    @ViewInject(R.id.ed_material_full_address)
    TextView ed_material_full_address;
    /**
     * Null until the address screen returns one; publish rejects a null bean or an empty address
     * and sends its address, longitude, latitude and cityCode.
     */
    AddressBean addressBean; /*选择的地址*/

    @ViewInject(R.id.tv_material_remarks)
    TextView material_remarks;
    @ViewInject(R.id.ed_material_remarks)
    EditText ed_material_remarks;

    @ViewInject(R.id.tv_buyer_up_goods)
    TextView tv_buyer_up_goods;
    /**
     * Paths in the order they were picked. The grid shows this list, and on publish each entry is
     * wrapped in a File and uploaded.
     */
    private ArrayList<String> allSelectListGoods; /*已选商品图片List数据*/
    /**
     * Mirrors allSelectListGoods index for index: add and delete touch both lists at the same
     * position, so they keep the same length.
     */
    private ArrayList<String> categoryListsGoods; /*已选商品图片路径*/
    private SelectGoodsPlotAdapter adapterGoods; /*图片展示适配器*/
    /**
     * Set by a grid's add() just before the gallery opens and read in onActivityResult to send the
     * picked images to the right grid; it keeps its last value afterwards, and is "" until the
     * first add.
     */
    private String selectType = ""; /*选择哪个列表 goods还是sample*/

    @ViewInject(R.id.tv_material_up_sample)
    TextView tv_material_up_sample;
    /**
     * Sample-grid paths in pick order; uploaded as annex0, annex1, … on publish.
     */
    private ArrayList<String> allSelectListSample; /*已选样品图片List数据*/
    private ArrayList<String> categoryListsSample; /*已选样品图片路径*/
    private SelectSamplePlotAdapter adapterSample; /*图片展示适配器*/

    @ViewInject(R.id.tv_total_price)
    TextView tv_total_price;

    @ViewInject(R.id.bt_publish)
    Button bt_publish;

    /**
     * Rebuilt from the path list on every preview tap, so it only lives for one preview call.
     */
    private List<LocalMedia> selectListGoods = new ArrayList<>(); /*预览图片数据*/
    private List<LocalMedia> selectListSample = new ArrayList<>(); /*预览图片数据*/

    /**
     * JSON array text from the spec screen; "" means no specs. It is sent back to that screen as
     * the "json" extra and posted as the "list" field.
     */
    String json_specs = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("发布");

        /*设置标签文字，必填项带红色星号*/
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料分类").into(select_type);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料品类").into(material_type);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料名称").into(material_name);
        // The empty first append keeps the same layout as the required labels but shows no star,
        // which marks the field as optional.
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("品牌").into(material_brand);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("材料规格").into(material_specs);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("参数指标").into(material_norm);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("产地").into(material_address);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("备注").into(material_remarks);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("详细地址").into(tv_material_detailed_address);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("预计供货时间").into(material_time);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("其他").into(material_other);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("上传采购样品").into(tv_buyer_up_goods);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("*").setForegroundColor(Color.rgb(255, 0, 0))
                .append("预估总价").into(tv_total_price);
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("").setForegroundColor(Color.rgb(255, 0, 0))
                .append("上传项目样图").into(tv_material_up_sample);


        /*选择时间*/
        img_material_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog writes its result straight into ed_material_time, which the publish
                // check later reads.
                initWheelYearMonthDayDialog();
            }
        });

        /*材料规格点击事件*/
        layout_material_specs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishBuyerActivity.this, BuyerDetailedListActivity.class);
                // Passing the current JSON lets the spec screen start from the entries already
                // chosen instead of an empty list.
                intent.putExtra("json", json_specs);
                // The reply is matched on mRequestCode (1000) in onActivityResult, which refills
                // the three spec columns.
                startActivityForResult(intent, mRequestCode);
            }
        });


        /*详细地址点击事件*/
        layout_material_full_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(PublishBuyerActivity.this) /*这里的this不是上下文，是Activity对象！*/
                        .permission(Permission.Group.LOCATION) /*设置权限组，可以点击ManifestPermission查看权限组*/
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // The address screen opens only when every permission in the
                                // location group is granted; a partial grant or a denial does
                                // nothing and shows no message.
                                if (all) {
                                    Intent intent = new Intent(PublishBuyerActivity.this, AddressActivity.class);
                                    // 999 is the request code that onActivityResult checks to read
                                    // the returned AddressBean.
                                    startActivityForResult(intent, 999);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                            }
                        });
            }
        });


        /*发布*/
        bt_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one error shows
                // at a time. Editable fields get focus and an inline error; spec, address and
                // time, which are filled by other screens or dialogs, get a toast.
                if (ed_material.getText().length() == 0) {
                    ed_material.requestFocus();
                    ed_material.setError(Html.fromHtml("<font color=#E10979>标题不能为空</font>"));
                    return;
                }
                if (ed_material_name.getText().length() == 0) {
                    ed_material_name.requestFocus();
                    ed_material_name.setError(Html.fromHtml("<font color=#E10979>材料名不能为空</font>"));
                    return;
                }
                if (ed_material_type.getText().length() == 0) {
                    ed_material_type.requestFocus();
                    ed_material_type.setError(Html.fromHtml("<font color=#E10979>材料品类不能为空</font>"));
                    return;
                }
                // Empty when the spec screen never returned, or when it returned an empty array,
                // because onActivityResult resets json_specs to "" in that case.
                if (json_specs.length() == 0) {
                    RxToast.info("材料规格不能为空");
                    return;
                }
                // The null test must come first; the short-circuit keeps addressBean.address from
                // being read on a null bean.
                if (addressBean == null || addressBean.address.length() == 0) {
                    RxToast.info("详细地址不能为空");
                    return;
                }
                if (ed_select_type.getText().length() == 0) {
                    ed_select_type.requestFocus();
                    ed_select_type.setError(Html.fromHtml("<font color=#E10979>材料分类不能为空</font>"));
                    return;
                }
                if (ed_material_time.getText().length() == 0) {
                    RxToast.info("预计供货时间不能为空");
                    return;
                }

                /*创建加载框*/
                RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(PublishBuyerActivity.this);
                rxDialog.setLoadingText("拼命加载中.....");
                rxDialog.setCancelable(false);
                rxDialog.show();

                RequestParams params = new RequestParams(UrlPoints.CGCAILIAO);
                params.setMultipart(true); // 有上传文件时使用multipart表单, 否则上传原始文件流.
                // The user id is read from the shared-preference store, where another screen must
                // already have saved it.
                params.addBodyParameter("user_id", SpUtils.getInstance(PublishBuyerActivity.this).getString("user_id"));
                // Each getText() value is an Editable, passed as the parameter object; empty
                // optional fields are still sent as empty values.
                params.addBodyParameter("cailiaodalei", ed_material.getText());
                params.addBodyParameter("cailiaofenlei", ed_select_type.getText());
                params.addBodyParameter("cailiaopinlei", ed_material_type.getText());
                params.addBodyParameter("cailiaoming", ed_material_name.getText());
                params.addBodyParameter("cailiaopinpai", ed_material_brand.getText());
                params.addBodyParameter("canshuzhibiao", ed_material_norm.getText());
                params.addBodyParameter("chandi", ed_material_address.getText());
                params.addBodyParameter("beizhu", ed_material_remarks.getText());

                // addressBean cannot be null here because the check above returned early in that
                // case.
                params.addBodyParameter("dizhi", addressBean.address);
                params.addBodyParameter("dizhi_x",addressBean.longitude);
                params.addBodyParameter("dizhi_y",addressBean.latitude);
                params.addBodyParameter("adcode",addressBean.cityCode);

                params.addBodyParameter("yjtime", ed_material_time.getText());
                params.addBodyParameter("qitashuoming", ed_material_other.getText());
                // The raw JSON array text from the spec screen is sent unchanged.
                params.addBodyParameter("list", json_specs);
                // publishType is always "1" for posts sent from this screen.
                params.addBodyParameter("publishType", "1");

                // Each file part is named by its index: three goods images go as sample0, sample1
                // and sample2, and the sample grid's files follow as annex0, annex1, …. An empty
                // list adds no parts.
                for (int i = 0; i < allSelectListGoods.size(); i++) {
                    File file = new File(allSelectListGoods.get(i));
                    params.addBodyParameter("sample" + i, file);
                }
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    File file = new File(allSelectListSample.get(i));
                    params.addBodyParameter("annex" + i, file);
                }

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        rxDialog.dismiss();
                        // The reply must be a JSON object. Its "code" is compared as the string
                        // "200", so a numeric 200 still matches once it is read as a string.
                        JSONObject json = JSON.parseObject(result);
                        if (json.getString("code").equals("200")) {
                            RxToast.info(json.getString("msg"));
                            // The delay leaves the success toast visible for 1.5 seconds before
                            // the screen closes; any other code only shows the server message and
                            // keeps the form open.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);

                        } else RxToast.info(json.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Dismissing here frees the form so the user can press publish again.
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


        // Nothing assigns these lists before this point, so they are always created here. This
        // must happen before the adapter setup below, which hands these same list objects to the
        // grids.
        if (allSelectListGoods == null) {
            allSelectListGoods = new ArrayList<>();
        }
        if (categoryListsGoods == null) {
            categoryListsGoods = new ArrayList<>();
        }
        if (allSelectListSample == null) {
            allSelectListSample = new ArrayList<>();
        }
        if (categoryListsSample == null) {
            categoryListsSample = new ArrayList<>();
        }

        /*初始化goods数据适配器*/
        initGoodsAdapter();

        /*初始化Sample数据适配器*/
        initSampleAdapter();

    }

    /**
     * 上传商品图片
     */
    private void initGoodsAdapter() {
        RecyclerView recycler = findViewById(R.id.recycler_buyer_up_goods);
        // 9 is the grid's image limit, and add() uses the same number when it works out how many
        // more images may be picked.
        adapterGoods = new SelectGoodsPlotAdapter(this, 9);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(mGridLayoutManager);

        /*预览图片传值*/
        adapterGoods.setImageList(allSelectListGoods);
        // The adapter holds the same list object that add() and delete() change, and setImageList
        // is called again after every change to redraw the grid.
        recycler.setAdapter(adapterGoods);
        /*图片点击监听事件*/
        adapterGoods.setListener(new SelectGoodsPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                // The gallery result arrives in onActivityResult with no tag from this grid, so
                // the grid is recorded here before the gallery opens.
                selectType = "goods";
                /*还能选几张图片*/
                int count = 9 - allSelectListGoods.size();
                Tools.openGallery(PublishBuyerActivity.this, count);
            }

            @Override
            public void delete(int position) {
                /*删除一张*/
                allSelectListGoods.remove(position);
                // Removing the same position keeps the mirror list aligned with the displayed
                // list.
                categoryListsGoods.remove(position);
                adapterGoods.setImageList(allSelectListGoods);
            }

            @Override
            public void item(int position, List<String> list) {

                // Cleared first so that repeated preview taps don't pile up duplicate entries.
                selectListGoods.clear();
                /*转成LocalMedia*/
                for (int i = 0; i < allSelectListGoods.size(); i++) {
                    LocalMedia local = new LocalMedia();
                    String filePath = allSelectListGoods.get(i);
                    local.setPath(filePath);
                    selectListGoods.add(local);
                }
                // position points into the same order as allSelectListGoods, so the preview opens
                // on the tapped image.
                PictureSelector.create(PublishBuyerActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListGoods);
            }
        });
    }


    /**
     * 上传样品图片
     */
    private void initSampleAdapter() {
        RecyclerView recycler = findViewById(R.id.recycler_buyer_up_sample);
        adapterSample = new SelectSamplePlotAdapter(this, 9);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(mGridLayoutManager);

        /*预览图片传值*/
        adapterSample.setImageList(allSelectListSample);
        recycler.setAdapter(adapterSample);
        /*图片点击监听事件*/
        adapterSample.setListener(new SelectSamplePlotAdapter.CallbackListener() {
            @Override
            public void add() {
                // Marks the sample grid as the target before the shared gallery result comes back.
                selectType = "sample";
                /*还能选几张图片*/
                int count = 9 - allSelectListSample.size();
                Tools.openGallery(PublishBuyerActivity.this, count);
            }

            @Override
            public void delete(int position) {
                /*删除一张*/
                allSelectListSample.remove(position);
                // Kept in step with allSelectListSample so both lists stay the same length.
                categoryListsSample.remove(position);
                adapterSample.setImageList(allSelectListSample);
            }

            @Override
            public void item(int position, List<String> list) {

                // Each tap rebuilds the preview list from scratch out of the current paths.
                selectListSample.clear();
                /*转成LocalMedia*/
                for (int i = 0; i < allSelectListSample.size(); i++) {
                    LocalMedia local = new LocalMedia();
                    String filePath = allSelectListSample.get(i);
                    local.setPath(filePath);
                    selectListSample.add(local);
                }
                PictureSelector.create(PublishBuyerActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectListSample);
            }
        });
    }

    /**
     * Request code for the spec screen; the address screen uses 999.
     */
    int mRequestCode = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch depends only on resultCode. The picked images go to whichever grid
        // selectType names, and nothing happens when it is still "".
        if (resultCode == RESULT_OK) {
            /*图片回调*/
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectType.equals("goods")) {
                showSelectGoodsPic(selectList);
            } else if (selectType.equals("sample")) {
                showSelecSamplePic(selectList);
            }

        }

        /*材料规格列表mRequestCode*/
        if (requestCode == mRequestCode) {
            if (data != null) {
                // The spec screen replies with the full list again, not a change, so json_specs is
                // replaced as a whole.
                json_specs = data.getStringExtra("json");
                JSONArray json = JSON.parseArray(json_specs);
                // Entries are joined with "\r\n" between them but not after the last one, so the
                // three columns line up row by row. For example, two entries (A, 5, kg) and (B, 2,
                // t) give "A\r\nB", "5\r\n2" and "kg\r\nt".
                if (json.size() > 0) {
                    StringBuffer strNameBuffer = new StringBuffer();
                    StringBuffer strNumberBuffer = new StringBuffer();
                    StringBuffer strCompanyBuffer = new StringBuffer();
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        if (json.size() == (i + 1)) {
                            strNameBuffer.append(object.getString("cl_sp_name"));
                            strNumberBuffer.append(object.getString("cl_sp_number"));
                            strCompanyBuffer.append(object.getString("cl_sp_company"));
                        } else {
                            strNameBuffer.append(object.getString("cl_sp_name") + "\r\n");
                            strNumberBuffer.append(object.getString("cl_sp_number") + "\r\n");
                            strCompanyBuffer.append(object.getString("cl_sp_company") + "\r\n");
                        }
                    }
                    tv_material_specs_left.setText(strNameBuffer);
                    tv_material_specs_center.setText(strNumberBuffer);
                    tv_material_specs_right.setText(strCompanyBuffer);
                } else {
                    // An empty array puts json_specs back to "" so the publish check rejects it,
                    // and the shown columns are cleared.
                    json_specs = "";
                    tv_material_specs_left.setText("");
                    tv_material_specs_center.setText("");
                    tv_material_specs_right.setText("");
                }
            }

        }

        /*选择地址后回调*/
        if (requestCode == 999) {
            if (data != null) {
                // The whole bean is replaced. Only its address text is shown, while the
                // coordinates and cityCode stay in the bean for the upload.
                addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                ed_material_full_address.setText(addressBean.address);
            }

        }
    }


    /**
     * 构造上传List数据
     *
     * @param selectList
     */
    private void showSelectGoodsPic(List<LocalMedia> selectList) {
        // New picks are added after the existing paths, not swapped in, so repeated gallery trips
        // add up; each trip is limited by the count given to the gallery in add().
        for (int i = 0; i < selectList.size(); i++) {
            String path = "";
            // On Android 10 (Q) and later the path comes from getAndroidQToPath, and on older
            // versions from getPath. Either string is later wrapped in a File for upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = selectList.get(i).getAndroidQToPath();
            } else {
                path = selectList.get(i).getPath();
            }
            allSelectListGoods.add(path);
            categoryListsGoods.add(path);
            Log.e("图片显示", "图片链接: " + path);
        }
        // Re-setting the list redraws the grid with the appended images.
        adapterGoods.setImageList(allSelectListGoods);
    }

    /**
     * 构造上传List数据
     *
     * @param selectList
     */
    private void showSelecSamplePic(List<LocalMedia> selectList) {
        // Same path handling as the goods grid, but it fills the sample lists.
        for (int i = 0; i < selectList.size(); i++) {
            String path = "";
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


    /**
     * 时间选择器
     */
    private void initWheelYearMonthDayDialog() {
        RxDialogDate mRxDialogDate = new RxDialogDate(this);
        mRxDialogDate.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the day box checked the text is year-month-day; without it, only
                // year-month. The pieces are joined with "-" exactly as the dialog's getters
                // return them.
                if (mRxDialogDate.getCheckBoxDay().isChecked()) {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth() + "-" + mRxDialogDate.getSelectorDay());
                } else {
                    ed_material_time.setText(mRxDialogDate.getSelectorYear() + "-" + mRxDialogDate.getSelectorMonth());
                }
                // The dialog closes only after the text is written, so a cancel leaves the earlier
                // value in place.
                mRxDialogDate.cancel();
            }
        });
        mRxDialogDate.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxDialogDate.cancel();
            }
        });

        mRxDialogDate.show();
    }

    /**
     * Resets every text input, the spec columns, the address text and bean, and both image grids
     * to empty.
     */
    private void initUi() {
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
        ed_material_time.setText("");
        ed_material_other.setText("");
        addressBean = null;

        // The list is cleared in place, and because the adapter holds this same object,
        // setImageList is called to redraw the grid.
        allSelectListGoods.clear();
        adapterGoods.setImageList(allSelectListGoods);

        allSelectListSample.clear();
        adapterSample.setImageList(allSelectListSample);
    }

    /**
     * 返回
     */
    @Event(value = R.id.back)
    private void back(View view) {
        // Bound to the view with id back through the @Event annotation rather than a listener set
        // in onCreate.
        finish();
    }

}
