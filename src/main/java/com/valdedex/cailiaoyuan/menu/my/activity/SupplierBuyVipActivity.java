/*
 * Lets a user buy, renew or upgrade one of three membership tiers and pay for it by Alipay or
 * WeChat Pay. Each time the screen becomes visible, onStart loads the tier list into arraylist and
 * fills three cards from it; taps on cards and payment rows only update vipId and payId. The buy
 * button reads the chosen tier's price and newtime from arraylist and asks the server to sign a
 * payment request. It then posts an order record to CREATEORDER, and only when that post succeeds
 * does it hand the signed request to the payment SDK. Alipay results come back from a worker
 * thread through mHandler and end as a toast.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.pay.ali.OrderInfoUtil2_0;
import com.valdedex.cailiaoyuan.pay.ali.PayResult;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_supplier_buy_vip)
public class SupplierBuyVipActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;//标题

    /**
     * The three tier cards. The one whose background is role_buy_vip_yes is the card matching
     * vipId.
     */
    @ViewInject(R.id.layout_vip1)
    LinearLayout layout_vip1;
    @ViewInject(R.id.layout_vip2)
    LinearLayout layout_vip2;
    @ViewInject(R.id.layout_vip3)
    LinearLayout layout_vip3;

    /**
     * Title, duration and price text for each tier, filled from entries 0, 1 and 2 of the loaded
     * list.
     */
    @ViewInject(R.id.tv_vip1_title)
    TextView tv_vip1_title;
    @ViewInject(R.id.tv_vip2_title)
    TextView tv_vip2_title;
    @ViewInject(R.id.tv_vip3_title)
    TextView tv_vip3_title;

    @ViewInject(R.id.tv_vip1_time)
    TextView tv_vip1_time;
    @ViewInject(R.id.tv_vip2_time)
    TextView tv_vip2_time;
    @ViewInject(R.id.tv_vip3_time)
    TextView tv_vip3_time;

    @ViewInject(R.id.tv_vip1_money)
    TextView tv_vip1_money;
    @ViewInject(R.id.tv_vip2_money)
    TextView tv_vip2_money;
    @ViewInject(R.id.tv_vip3_money)
    TextView tv_vip3_money;

    /**
     * Action label for each tier, chosen from the entry's state field.
     */
    @ViewInject(R.id.tv_vip1_icon)
    TextView tv_vip1_icon;
    @ViewInject(R.id.tv_vip2_icon)
    TextView tv_vip2_icon;
    @ViewInject(R.id.tv_vip3_icon)
    TextView tv_vip3_icon;

    /**
     * Payment method markers. Whichever method payId selects shows icon_72 and the other shows
     * icon_71.
     */
    @ViewInject(R.id.img_choose_wechatpay)
    ImageView img_choose_wechatpay;
    @ViewInject(R.id.img_choose_alipay)
    ImageView img_choose_alipay;


    /**
     * vipId runs from 1 to 3 and picks arraylist entry vipId - 1. payId 1 means Alipay, and buy
     * sends every other value to WeChat Pay.
     */
    int vipId = 1;
    int payId = 1;

    String total_amount = "0";

    // 关于状态： 1 续费，2 升级，其他为购买

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before any view is touched, so the injected fields are in place.
        super.onCreate(savedInstanceState);

        tv_title.setText("购买会员");
        tv_title.setTextColor(getResources().getColor(R.color.white));

        // Starts with tier 1 highlighted and the Alipay marker shown. payId keeps its field value
        // of 1.
        initUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including a return from a payment app, so the state labels are
        // reloaded each time the screen comes back.
        initDate();
    }


    /**
     * Stays null until the first successful load. aliPay and wechatPay return without doing
     * anything while it is null or holds fewer than three entries.
     */
    JSONArray arraylist;

    private void initDate() {
        // The dialog cannot be cancelled, so it blocks taps on tiers and buy until onSuccess or
        // onError dismisses it.
        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        String Url = UrlPoints.GH_GMHYXX;
        RequestParams params = new RequestParams(Url);
        // The server chooses tier states for this user, read from SpUtils under "user_id".
        params.addBodyParameter("user_id", SpUtils.getInstance(SupplierBuyVipActivity.this).getString("user_id"));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                JSONObject object = JSON.parseObject(result);
                int errorCode = object.getInteger("code");
                String message = object.getString("msg");
                // Only code 200 updates the cards. Any other code leaves them as they were, and
                // msg is read but not shown.
                if (errorCode == 200) {
                    // Only entries 0 to 2 reach a card, because the i == chain has no branch for
                    // larger indexes. A list of five fills three cards and skips the last two.
                    arraylist = JSON.parseArray(object.getString("lists"));
                    for (int i = 0; i < arraylist.size(); i++) {
                        final JSONObject obj = arraylist.getJSONObject(i);
                        if (i == 0) {
                            tv_vip1_title.setText(obj.getString("cl_hymingcheng"));
                            tv_vip1_time.setText(obj.getString("cl_hynianxian"));
                            tv_vip1_money.setText(obj.getString("cl_hyjiage"));
                            // state 1 gives 续费, 2 gives 升级, and any other value gives 购买. For
                            // example, state 0 shows 购买.
                            int state = obj.getInteger("state");
                            if (state == 1) {
                                tv_vip1_icon.setText("续费");
                            } else if (state == 2) {
                                tv_vip1_icon.setText("升级");
                            } else {
                                tv_vip1_icon.setText("购买");
                            }
                        } else if (i == 1) {
                            tv_vip2_title.setText(obj.getString("cl_hymingcheng"));
                            tv_vip2_time.setText(obj.getString("cl_hynianxian"));
                            tv_vip2_money.setText(obj.getString("cl_hyjiage"));
                            int state = obj.getInteger("state");
                            if (state == 1) {
                                tv_vip2_icon.setText("续费");
                            } else if (state == 2) {
                                tv_vip2_icon.setText("升级");
                            } else {
                                tv_vip2_icon.setText("购买");
                            }
                        } else if (i == 2) {
                            tv_vip3_title.setText(obj.getString("cl_hymingcheng"));
                            tv_vip3_time.setText(obj.getString("cl_hynianxian"));
                            tv_vip3_money.setText(obj.getString("cl_hyjiage"));
                            int state = obj.getInteger("state");
                            if (state == 1) {
                                tv_vip3_icon.setText("续费");
                            } else if (state == 2) {
                                tv_vip3_icon.setText("升级");
                            } else {
                                tv_vip3_icon.setText("购买");
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only closes the dialog, so the cards keep their layout text.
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


    /**
     * Resets the tier highlight to card 1 and the payment markers to Alipay. Called once from
     * onCreate.
     */
    public void initUi() {
        vipId = 1;
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.role_buy_vip_yes));
        layout_vip2.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
        layout_vip3.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));


        img_choose_alipay.setImageResource(R.mipmap.icon_72);
        img_choose_wechatpay.setImageResource(R.mipmap.icon_71);
    }


    /**
     * Picks Alipay and swaps the markers so icon_72 sits on the Alipay row.
     */
    @Event(R.id.layout_alipay)
    private void layoutAlipay(View view) {
        payId = 1;
        img_choose_alipay.setImageResource(R.mipmap.icon_72);
        img_choose_wechatpay.setImageResource(R.mipmap.icon_71);
    }

    /**
     * Picks WeChat Pay, setting payId to 2, and moves icon_72 to the WeChat row.
     */
    @Event(R.id.layout_wechatpay)
    private void layoutWechatpay(View view) {
        payId = 2;
        img_choose_alipay.setImageResource(R.mipmap.icon_71);
        img_choose_wechatpay.setImageResource(R.mipmap.icon_72);
    }

    /**
     * Each tier handler sets vipId and gives only its own card the role_buy_vip_yes background, so
     * exactly one card looks selected.
     */
    @Event(R.id.layout_vip1)
    private void vip1(View view) {
        vipId = 1;
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.role_buy_vip_yes));
        layout_vip2.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
        layout_vip3.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
    }

    @Event(R.id.layout_vip2)
    private void vip2(View view) {
        vipId = 2;
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
        layout_vip2.setBackground(getResources().getDrawable(R.drawable.role_buy_vip_yes));
        layout_vip3.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
    }

    @Event(R.id.layout_vip3)
    private void vip3(View view) {
        vipId = 3;
        layout_vip1.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
        layout_vip2.setBackground(getResources().getDrawable(R.drawable.role_buy_vip));
        layout_vip3.setBackground(getResources().getDrawable(R.drawable.role_buy_vip_yes));

    }

    /**
     * Dispatches on payId alone. The tier is read later inside aliPay or wechatPay.
     */
    @Event(R.id.layout_buy)
    private void buy(View view) {
        if (payId == 1) {
            aliPay();
        } else {
            wechatPay();
        }
    }

    /**
     * Reads the price from cl_hyjiage and the time value from newtime for the chosen tier. For
     * example, vipId 2 reads arraylist entry 1. A vipId outside 1 to 3 would leave both values at
     * "0".
     */
    private void wechatPay() {
        if (arraylist == null || arraylist.size() < 3) return;
        String total_fee = "0";
        String hui_time = "0";
        if (vipId == 1) {
            total_fee = arraylist.getJSONObject(0).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(0).getString("newtime");
        } else if (vipId == 2) {
            total_fee = arraylist.getJSONObject(1).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(1).getString("newtime");
        } else if (vipId == 3) {
            total_fee = arraylist.getJSONObject(2).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(2).getString("newtime");
        }
        // The trade number is made on the client here, and the same value later goes to both the
        // signing call and the order record.
        String out_trade_no = OrderInfoUtil2_0.getOutTradeNo();
        // total_fee and hui_time are reassigned above, so they are not effectively final. The
        // anonymous callback needs these final copies to capture them.
        String finalTotal_fee = total_fee;
        String finalHui_time = hui_time;
        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        // WAUTOGRAPH receives the trade number and amount, and its response carries the signed
        // WeChat request parsed in createWxOrder.
        RequestParams params = new RequestParams(UrlPoints.WAUTOGRAPH);
        params.addBodyParameter("out_trade_no", out_trade_no);
        params.addBodyParameter("total_fee", finalTotal_fee);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // vipId is read from the field when the response arrives. The modal dialog keeps
                // the user from changing it in between.
                createWxOrder(result, out_trade_no, finalTotal_fee, vipId, finalHui_time);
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

    /**
     * Continues only when errorCode is 0; otherwise nothing further happens and no dialog stays
     * open. Signed fields come from responseData.app_response. The order is recorded at
     * CREATEORDER with users_set_id set to the tier number, and WeChat Pay is launched only after
     * that post succeeds.
     */
    private void createWxOrder(String sign_info, String out_trade_no, String total_amount, int users_set_id, String hui_time) {
        JSONObject object = JSON.parseObject(sign_info);
        int errorCode = object.getInteger("errorCode");
        if (errorCode == 0) {
            JSONObject object2 = object.getJSONObject("responseData");
            JSONObject object3 = object2.getJSONObject("app_response");
            final String appid = object3.getString("appid");
            final String noncestr = object3.getString("noncestr");
            final String partnerid = object3.getString("partnerid");
            final String prepayid = object3.getString("prepayid");
            final String timestamp = object3.getString("timestamp");
            final String sign = object3.getString("sign");
            final String packagestr = object3.getString("packagestr");

            final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
            rxDialog.setLoadingText("拼命加载中.....");
            rxDialog.setCancelable(false);
            rxDialog.show();

            String Url = UrlPoints.CREATEORDER;
            RequestParams params = new RequestParams(Url);
            params.addBodyParameter("out_trade_no", out_trade_no);
            params.addBodyParameter("total_amount", total_amount);
            // The tier number 1 to 3 is sent as users_set_id, taken from vipId at the time of the
            // signing callback.
            params.addBodyParameter("users_set_id", users_set_id);
            params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
            params.addBodyParameter("hui_time", hui_time);
            Log.i("BaseActivity.class", "hui_time: " + hui_time);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    rxDialog.dismiss();

                    // The API is created and registered with the appid returned by the server
                    // before sendReq, so the request is tied to that app id.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(SupplierBuyVipActivity.this, appid);
                    wxapi.registerApp(appid);
                    // Every PayReq field is copied unchanged from app_response, and packagestr
                    // maps to packageValue.
                    PayReq request = new PayReq(); //调用微信支付sdk支付方法，
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.packageValue = packagestr;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestamp;
                    request.sign = sign;
                    wxapi.sendReq(request);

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
    }

    /**
     * Like wechatPay, but it also picks a subject per tier, such as tier 3 giving 材料员会员购买高级会员一年.
     * The generic subject stays only when vipId is outside 1 to 3.
     */
    private void aliPay() {
        if (arraylist == null || arraylist.size() < 3) return;
        String total_fee = "0";
        String hui_time = "0";
        String subject = "材料员会员购买";
        if (vipId == 1) {
            total_fee = arraylist.getJSONObject(0).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(0).getString("newtime");
            subject = "材料员会员购买初级会员一年";
        } else if (vipId == 2) {
            total_fee = arraylist.getJSONObject(1).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(1).getString("newtime");
            subject = "材料员会员购买中级会员一年";
        } else if (vipId == 3) {
            total_fee = arraylist.getJSONObject(2).getString("cl_hyjiage");
            hui_time = arraylist.getJSONObject(2).getString("newtime");
            subject = "材料员会员购买高级会员一年";
        }

        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        // The unsigned order text is built locally from amount and subject, then sent as "param"
        // to AAUTOGRAPH for signing.
        String param = OrderInfoUtil2_0.orderInfo(total_fee, subject);
        RequestParams params = new RequestParams(UrlPoints.AAUTOGRAPH);
        params.addBodyParameter("param", param);
        String finalTotal_fee = total_fee;
        String finalHui_time = hui_time;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                // createOrder parses the signed reply. The tier, amount and time value travel
                // along to the order record.
                createOrder(result, finalTotal_fee, vipId, finalHui_time);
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

    /**
     * Takes the signed Alipay request fields from the data object. code and msg are read but do
     * not gate the flow. An order record is posted to CREATEORDER, and the Alipay SDK is started
     * only after that post succeeds.
     */
    private void createOrder(String sign_info, String total_amount, int users_set_id, String hui_time) {
        JSONObject object = JSON.parseObject(sign_info);
        int errorCode = object.getInteger("code");
        String message = object.getString("msg");
        JSONObject object2 = object.getJSONObject("data");
        final String alipay_sdk = object2.getString("alipay_sdk");
        final String app_id = object2.getString("app_id");
        final String biz_content = object2.getString("biz_content");
        final String charset = object2.getString("charset");
        final String format = object2.getString("format");
        final String method = object2.getString("method");
        final String notify_url = object2.getString("notify_url");
        final String sign_type = object2.getString("sign_type");
        final String timestamp = object2.getString("timestamp");
        final String version = object2.getString("version");
        final String sign = object2.getString("sign");

        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        // out_trade_no is pulled from the signed biz_content, so the stored order and the Alipay
        // payment carry the same trade number.
        JSONObject object3 = JSON.parseObject(biz_content);
        String out_trade_no = object3.getString("out_trade_no");
        String Url = UrlPoints.CREATEORDER;
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("out_trade_no", out_trade_no);
        params.addBodyParameter("total_amount", total_amount);
        params.addBodyParameter("users_set_id", users_set_id);
        params.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("hui_time", hui_time);
        Log.i("BaseActivity.class", "hui_time: " + hui_time);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                try {
                    // biz_content, timestamp and sign are URL-encoded as UTF-8 because they can
                    // hold characters such as spaces, '+' or '=', which would break the
                    // key=value&... string. The other values are appended as they are. If encoding
                    // throws, the catch below just prints the trace.
                    String orderInfo = "app_id=" + app_id + "&biz_content="
                            + URLEncoder.encode(biz_content, "UTF-8")
                            + "&charset=" + charset
                            + "&method=" + method
                            + "&sign_type=" + sign_type
                            + "&timestamp=" + URLEncoder.encode(timestamp, "UTF-8")
                            + "&version=" + version
                            + "&notify_url=" + notify_url
                            + "&sign=" + URLEncoder.encode(sign, "UTF-8");
                    // payV2 blocks until the payment finishes, so it runs on a new thread. Its
                    // result map is passed back to the main thread through mHandler.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(SupplierBuyVipActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            // what = 1 is the only case mHandler handles.
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Built during field initialisation on the main thread, so the no-argument Handler uses the
     * main looper and handleMessage can show toasts safely.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult wraps the map returned by payV2. Only resultStatus decides the
                    // toast: 6001 shows the user-cancelled message, and any status other than 9000
                    // or 6001 shows 支付失败.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                    }else if(TextUtils.equals(resultStatus, "6001")){
                        RxToast.info("用户取消");
                    }
                    else {
                        RxToast.info("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Closes the screen without waiting for any request still running.
     */
    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }
}
