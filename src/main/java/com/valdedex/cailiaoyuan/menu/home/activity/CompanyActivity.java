/*
 * Shows one company's detail page: the profile fetched by id, two tabs that share one list
 * (published items or comments), and actions to like, collect, comment, share and open a message
 * screen. onCreate starts the profile and first-tab loads together, and each shows its own
 * blocking loading dialog. All requests read token, user_id and cl_role from SpUtils and the
 * company id from the "id" intent extra. cl_role "1" selects one set of request codes and
 * adapters, and any other role selects the other. coBean, set by the profile load, is the state
 * that share and myMsg later read.
 */
package com.valdedex.cailiaoyuan.menu.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BiddinginfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BuyerInfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.MsgAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.MsgBean;
import com.valdedex.cailiaoyuan.menu.home.bean.CoBean;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;
import com.valdedex.cailiaoyuan.other.KeyboardVisibleEvent;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView and ViewInject annotations inflate the layout and fill the view fields
 * before onCreate runs past super.onCreate, so the fields can be used right after that call.
 * Event-annotated private methods are click handlers bound the same way.
 */
@ContentView(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_company_name)
    TextView tv_company_name;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_call_phone_number)
    TextView tv_call_phone_number;
    @ViewInject(R.id.tv_mail)
    TextView tv_mail;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_material)
    TextView tv_material;
    @ViewInject(R.id.tv_dynamic)
    TextView tv_dynamic;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.msgRecyclerView)
    RecyclerView msgRecyclerView;

    @ViewInject(R.id.ed_msg)
    EditText ed_msg;
    @ViewInject(R.id.bt_send)
    Button bt_send;
    @ViewInject(R.id.layout_menu)
    LinearLayout layout_menu;

    /**
     * Holds the last parsed profile response. It stays null until initData succeeds, which is why
     * share and myMsg check it before use.
     */
    CoBean coBean;

    @ViewInject(R.id.img_thumbs)
    ImageView img_thumbs;
    @ViewInject(R.id.tv_thumbs)
    TextView tv_thumbs;

    @ViewInject(R.id.img_collect)
    ImageView img_collect;
    @ViewInject(R.id.tv_collect)
    TextView tv_collect;
    /**
     * Sent only by initData as the page and size of the profile request. No shown code changes
     * them, so that request always asks for page 1 with 5 items.
     */
    int page = 1;
    int pageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are injected by this point, so they can be set directly after
        // super.onCreate.
        tv_title.setText("企业详情");


            // Starts the asynchronous profile request. Its result arrives later on the callback,
            // so nothing below this line can rely on coBean yet.
            initData();
            // Only cl_role "2" relabels the first tab. Other roles keep the label from the layout.
            if (SpUtils.getInstance(this).getString("cl_role").equals("2")){
                tv_dynamic.setText("需求列表");
            }
            // Marks the first tab as selected (blue, white, bold) and the comment tab as
            // unselected, matching the list that initDynamic is about to load.
            tv_dynamic.setBackgroundColor(getResources().getColor(R.color.m_blue));
            tv_dynamic.setTextColor(getResources().getColor(R.color.white));
            tv_dynamic.setTypeface(null, Typeface.BOLD);
            tv_msg.setBackgroundColor(getResources().getColor(R.color.white));
            tv_msg.setTextColor(getResources().getColor(R.color.black));
            tv_msg.setTypeface(null, Typeface.NORMAL);

        // Loads the first tab's list at the same time as the profile. The activity is then
        // registered with EventBus so onEventMainThread receives keyboard visibility events.
        initDynamic();
        //注册订阅者
        EventBus.getDefault().register(this);

        // Creates the WeChat API handle with the class's APP_ID constant. No shown method uses the
        // handle after this.
        api = WXAPIFactory.createWXAPI(this,APP_ID,false);


    }


    /**
     * 铺设数据
     */
    private void initData() {
        // The dialog cannot be cancelled by the user, so only the onSuccess or onError callback
        // closes it.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.ENTERPRISE);
        // qy_type is the inverse of the caller's role: role "1" sends "2", and any other role,
        // including an unexpected one, sends "1".
        String role = SpUtils.getInstance(this).getString("cl_role");
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("qy_id", getIntent().getStringExtra("id"));
        if (role.equals("1")) {
            params.addBodyParameter("qy_type", "2");
        } else {
            params.addBodyParameter("qy_type", "1");
        }
        params.addBodyParameter("page",page);
        params.addBodyParameter("size",pageSize);
        // The xUtils callbacks are delivered on the main thread, which lets them update views
        // directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // The parsed bean is stored before the code check. With a code other than 200
                // nothing on screen changes, but coBean is still non-null.
                coBean = JSON.parseObject(result,CoBean.class);
                if (coBean.code == 200){
                    tv_company_name.setText(coBean.data.cl_qiyeming);
                    tv_username.setText(coBean.data.cl_name);
                    tv_call_phone_number.setText(coBean.data.cl_phone);
                    tv_mail.setText(coBean.data.cl_youxiang);
                    tv_address.setText(coBean.data.cl_qiyedizhi);
                    tv_material.setText(coBean.data.cl_jingyingfanwei);
                    // dstate "1" means the current user has already liked the company. Any other
                    // value shows the neutral like state. thumbs later flips this same view pair.
                    if (coBean.data.dstate.equals("1")){
                        img_thumbs.setImageResource(R.mipmap.idx_20_1);
                        tv_thumbs.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_thumbs.setText("已点赞");
                    }else {
                        img_thumbs.setImageResource(R.mipmap.idx_20);
                        tv_thumbs.setTextColor(Color.parseColor("#969696"));
                        tv_thumbs.setText("点赞");
                    }
                    // gstate works the same way for the collect button, and collect later updates
                    // these same views.
                    if (coBean.data.gstate.equals("1")){
                        img_collect.setImageResource(R.mipmap.idx_19_1);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setText("已收藏");
                    }else {
                        img_collect.setImageResource(R.mipmap.idx_19);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setTextColor(Color.parseColor("#969696"));
                        tv_collect.setText("收藏");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse failure closes the dialog and shows a toast. The fields keep
                // their layout defaults, and coBean stays as it was.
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
     * Swaps the bottom bar by keyboard state: while typing, only the send button shows; once the
     * keyboard is hidden, the action menu returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent event) {
        if (event.isVisible) {//键盘弹出
            bt_send.setVisibility(View.VISIBLE);
            layout_menu.setVisibility(View.GONE);
        } else {// 键盘消失
            bt_send.setVisibility(View.GONE);
            layout_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送到服务器消息（条件：不能为空）
     *
     * @param view
     */
    @Event(R.id.bt_send)
    private void sendMsg(View view) {
        RxToast.info(ed_msg.getText().toString());
        String msg = ed_msg.getText().toString();
        // Only a zero-length input is rejected. A message made only of spaces passes and is sent.
        if (msg.length() == 0) {
            RxToast.info("评论内容不能为空");
        } else {
            RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
            rxDialog.setLoadingText("拼命加载中.....");
            rxDialog.setCancelable(false);
            rxDialog.show();
            // The comment type follows the role the same way as elsewhere: role "1" sends 3, and
            // other roles send 2.
            RequestParams params = new RequestParams(UrlPoints.ADDCOMMENT);
            params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
            if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
                params.addBodyParameter("type", 3);
            }else {
                params.addBodyParameter("type", 2);
            }

            params.addBodyParameter("cl_ty_id", getIntent().getStringExtra("id"));
            // The comment text is posted under the key "role". cl_ty_id carries the company id
            // that the comment belongs to.
            params.addBodyParameter("role", msg);
            params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    rxDialog.dismiss();
                    JSONObject jsonObject = JSON.parseObject(result);
                    // On success the input is cleared and the comment tab is selected. initComment
                    // then replaces the list, so the new comment is shown whichever tab was open.
                    if (jsonObject.getInteger("code") == 200) {
                        ed_msg.setText("");
                        tv_msg.setBackgroundColor(getResources().getColor(R.color.m_blue));
                        tv_msg.setTextColor(getResources().getColor(R.color.white));
                        tv_msg.setTypeface(null, Typeface.BOLD);
                        tv_dynamic.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_dynamic.setTextColor(getResources().getColor(R.color.black));
                        tv_dynamic.setTypeface(null, Typeface.NORMAL);
                        initComment();
                    }
                    // Runs for every parsed response, so the server's message is toasted on
                    // success and on rejection alike.
                    RxToast.info(jsonObject.getString("msg"));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    rxDialog.dismiss();
                    RxToast.error("评论失败");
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

    /**
     * 收藏
     * @param view
     */
    @Event(R.id.layout_collect)
    private void collect(View view) {
        // Toggles the collected state on the server, with the same qy_type rule as initData.
        // Unlike the other requests, no token is sent here.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.MYCOLLECT_QY);
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("qy_id", getIntent().getStringExtra("id"));

        if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
            params.addBodyParameter("qy_type", 2);
        }else {
            params.addBodyParameter("qy_type", 1);
        }


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(result);
                Log.i("BaseActivity.class", "onSuccess: " + jsonObject.getString("msg"));
                // A code other than 200 leaves the collect views unchanged and only toasts the
                // server message.
                if (jsonObject.getInteger("code") == 200) {
                    // The new state is taken from the exact message text. Only that string shows
                    // "collected", and any other message with code 200 resets the views to "not
                    // collected".
                    if (jsonObject.getString("msg").equals("收藏成功")) {
                        img_collect.setImageResource(R.mipmap.idx_19_1);
                        tv_collect.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_collect.setText("已收藏");
                    }else {
                        img_collect.setImageResource(R.mipmap.idx_19);
                        tv_collect.setTextColor(Color.parseColor("#969696"));
                        tv_collect.setText("收藏");
                    }
                } else {
                    RxToast.info(jsonObject.getString("msg"));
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
     * 点赞
     * @param view
     */
    @Event(R.id.layout_thumbs)
    private void thumbs(View view) {
        // Same toggle pattern as collect, for likes, and it also sends the token.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.SYDIANZAN_QY);
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("qy_id", getIntent().getStringExtra("id"));
        if (SpUtils.getInstance(this).getString("cl_role").equals("1")){
            params.addBodyParameter("qy_type", 2);
        }else {
            params.addBodyParameter("qy_type", 1);
        }


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(result);
                Log.i("BaseActivity.class", "onSuccess: " + jsonObject.getString("msg"));
                if (jsonObject.getInteger("code") == 200) {
                    // As in collect, the exact success text decides the look. Any other 200
                    // message is treated as "like removed".
                    if (jsonObject.getString("msg").equals("点赞成功")) {
                        img_thumbs.setImageResource(R.mipmap.idx_20_1);
                        tv_thumbs.setTextColor(getResources().getColor(R.color.m_blue));
                        tv_thumbs.setText("已点赞");
                    }else {
                        img_thumbs.setImageResource(R.mipmap.idx_20);
                        tv_thumbs.setTextColor(Color.parseColor("#969696"));
                        tv_thumbs.setText("点赞");
                    }
                } else {
                    RxToast.info(jsonObject.getString("msg"));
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
     * 展示企业动态
     */
    private void initDynamic() {
        // Loads the company's published list into msgRecyclerView, the view the comment tab also
        // uses. Each call replaces whatever list is showing.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        String role = SpUtils.getInstance(this).getString("cl_role");
        params.addBodyParameter("token",  SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        // dateType is always 0 here. qiye_id is the same intent id that the other requests send as
        // qy_id or cl_ty_id.
        params.addBodyParameter("dateType", 0);
        params.addBodyParameter("qiye_id", getIntent().getStringExtra("id"));
        // Role "1" asks for publishType "2". Other roles ask for "1" and also send dState 1, which
        // role "1" never sends.
        if (role.equals("1")) {
            params.addBodyParameter("publishType", "2");
        } else {
            params.addBodyParameter("publishType", "1");
            params.addBodyParameter("dState", 1);
        }
        // Besides onCreate, this load runs again whenever the first tab is tapped.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerListBean buyerListBean = JSON.parseObject(result, BuyerListBean.class);
                List<BuyerListBean.BuyerData.BuyerListData> dataBeans = new ArrayList<>();
                // With a code other than 200 the empty list is still handed to an adapter, so the
                // list view is cleared rather than left stale.
                if (buyerListBean.code == 200) {
                    dataBeans = buyerListBean.data.cailiao;
                }
                // The adapter choice follows the captured role: role "1" gets BuyerInfoAdapter,
                // and others get BiddinginfoAdapter with the extra argument "1".
                if (role.equals("1")){
                    BuyerInfoAdapter buyerInfoAdapter = new BuyerInfoAdapter(CompanyActivity.this, dataBeans);
                    // The divider is added only when none exists. Tab switches reuse the same
                    // RecyclerView, so adding it on every load would stack dividers.
                    if (msgRecyclerView.getItemDecorationCount() == 0) msgRecyclerView.addItemDecoration(new DividerItemDecoration(CompanyActivity.this, DividerItemDecoration.VERTICAL));
                    //设置LayoutManager为LinearLayoutManager
                    msgRecyclerView.setLayoutManager(new LinearLayoutManager(CompanyActivity.this));


//        其次为RecyclerView设置适配器
                    msgRecyclerView.setAdapter(buyerInfoAdapter);
                }else {
                    // Same setup as the other branch: divider once, a fresh LinearLayoutManager,
                    // then the new adapter.
                    BiddinginfoAdapter biddinginfoAdapter = new BiddinginfoAdapter(CompanyActivity.this, dataBeans,"1");
                    if (msgRecyclerView.getItemDecorationCount() == 0) msgRecyclerView.addItemDecoration(new DividerItemDecoration(CompanyActivity.this, DividerItemDecoration.VERTICAL));
                    //设置LayoutManager为LinearLayoutManager
                    msgRecyclerView.setLayoutManager(new LinearLayoutManager(CompanyActivity.this));


//        其次为RecyclerView设置适配器
                    msgRecyclerView.setAdapter(biddinginfoAdapter);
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
     * Holds the comment adapter most recently built by initComment. Each load replaces it.
     */
    MsgAdapter msgAdapter;

    /**
     * 展示评论，企业留言
     */
    private void initComment() {
        // Fetches comments for this company and shows them in the shared list. It runs from the
        // comment tab and after a comment is sent.
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.COMMENT_LIST);
        String role = SpUtils.getInstance(this).getString("cl_role");
        params.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("cl_ty_id", getIntent().getStringExtra("id"));
        // Uses the same type rule as sendMsg, but as strings: "3" for role "1" and "2" otherwise.
        if (role.equals("1")){
            params.addBodyParameter("type", "3");
        }else {
            params.addBodyParameter("type", "2");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                MsgBean msgBean = JSON.parseObject(result, MsgBean.class);
                List<MsgBean.DataBean.CommenBean> msgs = new ArrayList<>();
                // A code other than 200 leaves msgs empty, so the list is cleared.
                if (msgBean.code == 200) {
                    msgs = msgBean.data.commen;
                }

                // The adapter is rebuilt on every load rather than updated in place.
                msgAdapter = new MsgAdapter(CompanyActivity.this, msgs);
                // Dividers are guarded as in initDynamic, because both tabs share this
                // RecyclerView.
                if (msgRecyclerView.getItemDecorationCount() == 0) msgRecyclerView.addItemDecoration(new DividerItemDecoration(CompanyActivity.this, DividerItemDecoration.VERTICAL));
                //设置LayoutManager为LinearLayoutManager
                msgRecyclerView.setLayoutManager(new LinearLayoutManager(CompanyActivity.this));


//        其次为RecyclerView设置适配器
                msgRecyclerView.setAdapter(msgAdapter);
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
     * WeChat API handle created in onCreate with the app id below.
     */
    private IWXAPI api;
    private static final String APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * Shares a plain-text summary of the company to WeChat Moments through Umeng's ShareAction.
     */
    @Event(R.id.layout_share)
    private void share(View view) {
        // Until the profile has loaded with data, the tap does nothing.
        if (coBean == null || coBean.data == null) return; // 企业详情尚未加载成功
        // Lines are joined with "\r\n", but contact name and phone sit on one line with no
        // separator. With name A and phone B that line reads "联系人:A电话:B".
        String text = coBean.data.cl_qiyeming+"\r\n"+
                "联系人:"+ coBean.data.cl_name +
                "电话:"+coBean.data.cl_phone+
                "\r\n公司地址:"+coBean.data.cl_qiyedizhi+
                "\r\n主营材料:"+coBean.data.cl_jingyingfanwei;

        UMImage image = new UMImage(this,"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fs13.sinaimg.cn%2Fbmiddle%2F4d049168cc5e11e7fb13c&refer=http%3A%2F%2Fs13.sinaimg.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1620870412&t=4212238ece415e74521de1c318a21fe6");
        UMImage thumb = new UMImage(this,"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fs13.sinaimg.cn%2Fbmiddle%2F4d049168cc5e11e7fb13c&refer=http%3A%2F%2Fs13.sinaimg.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1620870412&t=4212238ece415e74521de1c318a21fe6");
        UMImage image1 = new UMImage(this,"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fs13.sinaimg.cn%2Fbmiddle%2F4d049168cc5e11e7fb13c&refer=http%3A%2F%2Fs13.sinaimg.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1620870412&t=4212238ece415e74521de1c318a21fe6");
        // Only the text is attached to the share. The platform is fixed, so no platform picker is
        // shown.
        new ShareAction(this)
                .withText(text)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .share();
    }

    /**
     * 查看动态
     *
     * @param view
     */
    @Event(R.id.tv_dynamic)
    private void dynamic(View view) {
            // Selects the first tab's colours and reloads its list, so every tap refetches the
            // data from the server.
            tv_dynamic.setBackgroundColor(getResources().getColor(R.color.m_blue));
            tv_dynamic.setTextColor(getResources().getColor(R.color.white));
            tv_dynamic.setTypeface(null, Typeface.BOLD);
            tv_msg.setBackgroundColor(getResources().getColor(R.color.white));
            tv_msg.setTextColor(getResources().getColor(R.color.black));
            tv_msg.setTypeface(null, Typeface.NORMAL);

            initDynamic();

    }

    /**
     * 企业留言
     *
     * @param view
     */
    @Event(R.id.tv_msg)
    private void msg(View view) {
            // Mirror of dynamic: selects the comment tab and reloads comments from the server.
            tv_msg.setBackgroundColor(getResources().getColor(R.color.m_blue));
            tv_msg.setTextColor(getResources().getColor(R.color.white));
            tv_msg.setTypeface(null, Typeface.BOLD);
            tv_dynamic.setBackgroundColor(getResources().getColor(R.color.white));
            tv_dynamic.setTextColor(getResources().getColor(R.color.black));
            tv_dynamic.setTypeface(null, Typeface.NORMAL);
            initComment();
    }


    /**
     * Opens MessageActivity aimed at the company's user. It does nothing until the profile has
     * loaded.
     */
    @Event(R.id.layout_my_msg)
    private void myMsg(View view) {
        if (coBean == null || coBean.data == null) return; // 企业详情尚未加载成功
        Intent intent = new Intent(this, MessageActivity.class);
        // to_user_id comes from the loaded profile, not from the intent id this screen was opened
        // with.
        intent.putExtra("to_user_id", coBean.data.user_id);
        startActivity(intent);
    }

    /**
     * Closes this screen. The shown code has no other cleanup on the way out.
     */
    @Event(R.id.back)
    private void back(View view) {
        finish();
    }
}
