package com.valdedex.cailiaoyuan.pay.ali;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Alipay orders (app payment, API 2.0): the merchant's trade number, and the order's business
 * content (biz_content) that the server's Alipay/autograph signs into the order string for PayTask.
 */
public class OrderInfoUtil2_0 {

    /** A new trade number: the time to the millisecond and four random digits. */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + (1000 + new Random().nextInt(9000));
    }

    /** The biz_content of a new order: JSON with its amount in yuan, subject and a new trade number. */
    public static String orderInfo(String totalFee, String subject) {
        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", totalFee);
        biz.put("subject", subject);
        biz.put("out_trade_no", getOutTradeNo());
        return biz.toJSONString();
    }
}
