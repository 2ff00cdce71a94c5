/*
 * Detail screen for a published entry whose id comes in the "id" intent extra. It loads the entry
 * and its comments, and lets the viewer like, collect, comment, screenshot, share, open a map or
 * message the publisher. onCreate hides the floating button and collect control and starts the
 * detail and comment requests; the detail reply shows both again only when the saved user_id
 * differs from the publisher's. Each server call is an xUtils POST with the token and user_id from
 * SpUtils, behind a non-cancelable loading dialog. Map and message clicks read fields set by the
 * detail reply, so they pass null before it arrives.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.MsgAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.SupplyCommoditAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerBean;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerInfoBean;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.MsgBean;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressDetailsActivity;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;
import com.valdedex.cailiaoyuan.other.KeyboardVisibleEvent;
import com.valdedex.cailiaoyuan.utils.ScreenShot;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_buyer_info)
public class BuyerInfoActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Declared as a TextView; hidden in onCreate and shown by the detail reply only for entries
     * published by someone else.
     */
    @ViewInject(R.id.mFloatingActionButton)
    TextView mFloatingActionButton;
    @ViewInject(R.id.layout_collect)
    LinearLayout layout_collect;
    @ViewInject(R.id.img_logo)
    ImageView img_logo;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Rebuilt on each successful detail reply from the sample image names.
     */
    SupplyCommoditAdapter mAdapter;
    //点赞
    @ViewInject(R.id.img_thumbs)
    ImageView img_thumbs;
    @ViewInject(R.id.tv_thumbs)
    TextView tv_thumbs;
    //评论
    @ViewInject(R.id.ed_msg)
    EditText ed_msg;
    @ViewInject(R.id.msgRecyclerView)
    RecyclerView msgRecyclerView;
    /**
     * Replaced by a new instance every time getMsgData succeeds.
     */
    MsgAdapter msgAdapter;
    @ViewInject(R.id.bt_send)
    Button bt_send;
    //收藏
    @ViewInject(R.id.img_collect)
    ImageView img_collect;
    @ViewInject(R.id.tv_collect)
    TextView tv_collect;
    @ViewInject(R.id.layout_menu)
    LinearLayout layout_menu;
    /**
     * Address text and coordinates copied from the detail reply's dizhi, dizhi_x and dizhi_y, then
     * forwarded under these same keys by jumpMap.
     */
    String cl_qiyedizhi;
    String cl_qiyedizhi_x;
    String cl_qiyedizhi_y;
    /**
     * Publisher's user_id from the detail reply, handed to MessageActivity by myMsg.
     */
    String to_user_id;
    @ViewInject(R.id.mScrollView)
    ScrollView mScrollView;
    //发布类型（2：供应）
    int publishType = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must come first because it injects the layout and views that the next
        // lines use.
        super.onCreate(savedInstanceState);

        tv_title.setText("详情");
        // Both stay hidden until the detail reply confirms the entry belongs to another user.
        mFloatingActionButton.setVisibility(View.GONE);
        layout_collect.setVisibility(View.GONE);
        // Both requests are asynchronous and each shows its own loading dialog, so their replies
        // may arrive in either order.
        initData();
        getMsgData();
        // Registration lets onEventMainThread receive the KeyboardVisibleEvent posts from
        // BaseActivity's insets listener.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus stops delivering to, and holding, this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts zb_id (the "id" extra) and publishType to PUBLISHDETAILS and fills the screen from the
     * reply. A reply whose code is not 200 only closes the dialog, leaving the hidden controls
     * hidden.
     */
    private void initData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.PUBLISHDETAILS);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id",  SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("zb_id",getIntent().getStringExtra("id"));
        params.addBodyParameter("publishType",publishType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerInfoBean bean = JSON.parseObject(result,BuyerInfoBean.class);
                if(bean.code == 200){
                    // String equality against the saved user_id, so the publisher's own view keeps
                    // the floating button and collect control hidden.
                    if (!SpUtils.getInstance(BuyerInfoActivity.this).getString("user_id").equals(bean.data.user_id)){
                        mFloatingActionButton.setVisibility(View.VISIBLE);
                        layout_collect.setVisibility(View.VISIBLE);
                    }

                    // logo is a relative path joined onto UrlPoints.IMAGE.
                    Glide.with(BuyerInfoActivity.this)
                            .load(UrlPoints.IMAGE+bean.data.logo)
                            .into(img_logo);
                    tv_username.setText(bean.data.cl_name);
                    tv_content.setText(bean.data.cailiaodalei);
                    tv_location.setText(bean.data.dizhi);

                    // cl_sample is a comma-separated list of image names, and empty pieces are
                    // skipped. For example, "a.jpg,,b.jpg," splits to "a.jpg", "" and "b.jpg"
                    // (split drops the trailing empty), which leaves two entries for the
                    // three-column grid.
                    String[] strings=bean.data.cl_sample.split(",");
                    List<String> list=new ArrayList<String>();
                    for (int i=0;i<strings.length;i++){
                        if(strings[i].length()>0){
                            list.add(strings[i]);
                        }
                    }
                    mAdapter=new SupplyCommoditAdapter(BuyerInfoActivity.this,list);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(BuyerInfoActivity.this,3));
                    mRecyclerView.setAdapter(mAdapter);


                    // dstate "1" means the viewer has already liked; any other value shows the
                    // gray, unliked state. gstate below works the same way for collecting.
                    if (bean.data.dstate.equals("1")){
                        img_thumbs.setImageResource(R.mipmap.idx_20_1);
                        tv_thumbs.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_thumbs.setText("已点赞");
                    }else{
                        img_thumbs.setImageResource(R.mipmap.idx_20);
                        tv_thumbs.setTextColor(Color.parseColor("#969696"));
                        tv_thumbs.setText("点赞");
                    }
                    if (bean.data.gstate.equals("1")){
                        img_collect.setImageResource(R.mipmap.idx_19_1);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setText("已收藏");
                    }else{
                        img_collect.setImageResource(R.mipmap.idx_19);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setTextColor(Color.parseColor("#969696"));
                        tv_collect.setText("收藏");
                    }
                    // Saved here because jumpMap and myMsg read them later.
                    cl_qiyedizhi = bean.data.dizhi;
                    cl_qiyedizhi_x=bean.data.dizhi_x;
                    cl_qiyedizhi_y=bean.data.dizhi_y;

                     to_user_id=bean.data.user_id;
                    // Called last, after the shared fields are set, with the raw reply so a
                    // subclass can read extra fields from the same JSON.
                    showDetails(result);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
            }
            @Override
            public void onCancelled(CancelledException cex)
            {

            }
            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * What a subclass shows besides, from the same answer.
     */
    void showDetails(String result) {
    }

    /**
     * 软件盘是否显示
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent event){
        // Delivered on the main thread, so views change directly. While the keyboard is up the
        // send button replaces the bottom menu, and hiding it swaps them back.
        if(event.isVisible){
            bt_send.setVisibility(View.VISIBLE);
            layout_menu.setVisibility(View.GONE);
        }else{
            bt_send.setVisibility(View.GONE);
            layout_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the typed comment to ADDCOMMENT as the "role" parameter, with type 1 and the entry id
     * as cl_ty_id. On code 200 it clears the box and reloads the list through getMsgData; the
     * server's msg is toasted for any code.
     */
    @Event(R.id.bt_send)
    private void sendMsg(View view) {
        RxToast.info(ed_msg.getText().toString());
        String msg = ed_msg.getText().toString();
        // Only an empty string is rejected; text made only of spaces is sent as typed.
        if (msg.length() == 0) {
            RxToast.info("评论内容不能为空");
            return;
        }

        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.ADDCOMMENT);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));

        params.addBodyParameter("type",  1);
        params.addBodyParameter("cl_ty_id", getIntent().getStringExtra("id"));
        params.addBodyParameter("role",  msg);
        params.addBodyParameter("user_id",  SpUtils.getInstance(this).getString("user_id"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 200){
                    ed_msg.setText("");
                    getMsgData();
                }
                RxToast.info(object.getString("msg"));
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("评论失败");
            }
            @Override
            public void onCancelled(CancelledException cex)
            {

            }
            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * Fetches the comments for this entry (type 1, cl_ty_id from the "id" extra) from COMMENT_LIST
     * and shows data.commen in a vertical list. It runs from onCreate and after each successful
     * comment.
     */
    private void getMsgData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.COMMENT_LIST);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("cl_ty_id", getIntent().getStringExtra("id"));
        params.addBodyParameter("type", 1);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                MsgBean msgBean = JSON.parseObject(result, MsgBean.class);
                if (msgBean.code == 200) {
                    msgAdapter = new MsgAdapter(BuyerInfoActivity.this, msgBean.data.commen);
                    // 重新加载评论时不重复添加分割线
                    if (msgRecyclerView.getItemDecorationCount() == 0) {
                        msgRecyclerView.addItemDecoration(new DividerItemDecoration(BuyerInfoActivity.this, DividerItemDecoration.VERTICAL));
                    }
                    // A new layout manager and adapter are set on every reload, so the list is
                    // rebuilt from the fresh reply rather than appended to.
                    msgRecyclerView.setLayoutManager(new LinearLayoutManager(BuyerInfoActivity.this));
                    msgRecyclerView.setAdapter(msgAdapter);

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

    /**
     * Toggles the collected state through MYCOLLECT with zb_id; the server chooses the new state
     * and reports it in msg.
     */
    @Event(R.id.layout_collect)
    private void collect(View view) {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();


        RequestParams params = new RequestParams(UrlPoints.MYCOLLECT);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id",  SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("zb_id", getIntent().getStringExtra("id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerBean buyerBean = JSON.parseObject(result, BuyerBean.class);
                if (buyerBean.code == 200) {
                    // Only the exact msg "收藏成功" shows the collected style; any other msg with code
                    // 200 is taken as uncollected. A code other than 200 leaves the controls
                    // unchanged and toasts msg.
                    if (buyerBean.msg.equals("收藏成功")){
                        img_collect.setImageResource(R.mipmap.idx_19_1);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setText("已收藏");
                    }else {
                        img_collect.setImageResource(R.mipmap.idx_19);
                        tv_collect.setTextColor(Color.parseColor("#969696"));
                        tv_collect.setText("收藏");
                    }
                } else {
                    RxToast.info(buyerBean.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("收藏失败");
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
     * Toggles the like through SYDIANZAN, sending the same entry id under the name sy_id.
     */
    @Event(R.id.layout_thumbs)
    private void thumbs(View view) {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();


        RequestParams params = new RequestParams(UrlPoints.SYDIANZAN);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id",  SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("sy_id", getIntent().getStringExtra("id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerBean buyerBean = JSON.parseObject(result, BuyerBean.class);
                if (buyerBean.code == 200) {
                    // The exact msg "成功" means liked and any other msg under code 200 means
                    // unliked; dstate is not read again here.
                    if (buyerBean.msg.equals("成功")){
                        img_thumbs.setImageResource(R.mipmap.idx_20_1);
                        tv_thumbs.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_thumbs.setText("已点赞");
                    }else {
                        img_thumbs.setImageResource(R.mipmap.idx_20);
                        tv_thumbs.setTextColor(Color.parseColor("#969696"));
                        tv_thumbs.setText("点赞");
                    }
                } else {
                    RxToast.info(buyerBean.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("点赞失败");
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
     * Requests the storage permission group, then saves the whole ScrollView content as an image
     * in the shared MediaStore gallery.
     */
    @Event(R.id.tv_screenshot)
    private void screenShot(View view) {

        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Runs only when every requested permission was granted; a partial grant
                        // or a denial does nothing, since noPermission is empty.
                        if (all){
                            // Locale.US keeps the timestamp digits ASCII whatever the device
                            // locale; the formatted current time becomes the image title.
                            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                            String fileName = SDF.format(new Date());
                            // getBitmapByView draws mScrollView and compressImage shrinks it.
                            // insertImage then returns the new content URI string, or null when
                            // the insert fails, and the toast shows that value.
                            String url =MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), ScreenShot.compressImage(ScreenShot.getBitmapByView(mScrollView)), fileName, "详情");
                            RxToast.info("保存成功" +url+"/"+fileName);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });


    }


    /**
     * Shares only the category text in tv_content, which the detail reply fills, to WeChat Moments
     * through Umeng's ShareAction.
     */
    @Event(R.id.layout_share)
    private void share(View view) {
        new ShareAction(this).withText(tv_content.getText().toString()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();

    }
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private static final int THUMB_SIZE = 150;
    /**
     * Opens AddressDetailsActivity with the address and coordinates from the detail reply.
     */
    @Event(R.id.layout_map)
    private void jumpMap(View view) {
        Intent mIntent = new Intent(this, AddressDetailsActivity.class);
        mIntent.putExtra("cl_qiyedizhi", cl_qiyedizhi);
        mIntent.putExtra("cl_qiyedizhi_x", cl_qiyedizhi_x);
        mIntent.putExtra("cl_qiyedizhi_y", cl_qiyedizhi_y);
        startActivity(mIntent);
    }

    /**
     * Opens MessageActivity addressed to the publisher's user_id.
     */
    @Event(R.id.layout_msg)
    private void myMsg(View view) {
        Intent mIntent = new Intent(this, MessageActivity.class);
        mIntent.putExtra("to_user_id", to_user_id);
        startActivity(mIntent);
    }

    /**
     * finish() ends the screen, and onDestroy then unregisters it from EventBus.
     */
    @Event(R.id.ll_back)
    private void back(View view) {
        finish();
    }
}
