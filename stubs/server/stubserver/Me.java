/*
 * Part of the replacement server (stubs/server): tab 4, "me". The user's data and avatar, the
 * company profile (cg_zltx for buyers, gh_zltx for suppliers), personal and company
 * certification papers (the state moves to "1", under review), membership tiers, orders, and the
 * signing of Alipay and WeChat orders. Payment is a billing service: the server signs orders the
 * way the payment services expect, but no payment ever reaches it, so orders stay unpaid ("0")
 * and no run makes a user a paid member.
 */
package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.first;
import static stubserver.Server.ok;
import static stubserver.Server.row;
import static stubserver.Server.table;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Me {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private static final SecureRandom random = new SecureRandom();
    /** The merchant's accounts with the payment services, and its keys (made at start). */
    private static final String ALIPAY_APP_ID = "2021000000000001";
    private static final String WX_APP_ID = "wx0000000000000001";
    private static final String WX_PARTNER_ID = "1600000001";
    private static final String WX_KEY = hex(16);
    private static final KeyPair ALIPAY_KEYS = rsaKeys();
    /** Where Alipay would report a payment; no payment happens here, so nothing answers there. */
    private static final String NOTIFY_URL = "http://127.0.0.1/cailiao/index.php/Home/Alipay/notify";

    private static final String[][] PERSONAL_PAPERS = {
            {"cl_sfz_z", "请上传身份证正面"}, {"cl_sfz_f", "请上传身份证反面"}, {"cl_sfz_s", "请上传手持身份证照片"}};
    private static final String[][] COMPANY_PAPERS = {
            {"cl_mingpian", "请上传名片"}, {"cl_weituoshu", "请上传委托书"}, {"cl_renmingshu", "请上传任命书"}};
    private static final String[] PROFILE = {"cl_qiyelianxiren", "cl_xingbie", "cl_qiyeming", "cl_youxiang",
            "cl_qiyedizhi", "cl_qiyedizhi_x", "cl_qiyedizhi_y", "cl_q_adcode", "cl_jingyingfanwei"};

    private Me() {
    }

    static void register() {
        Server.endpoint("app/get_user", Me::getUser);
        Server.endpoint("app/edit_user", Me::editUser);
        Server.endpoint("app/baseinfo", Me::baseInfo);
        Server.endpoint("app/cg_zltx", request -> profile(request, "1"));
        Server.endpoint("app/gh_zltx", request -> profile(request, "2"));
        Server.endpoint("app/cg_grrz", request -> papers(request, "1", "cl_p_status", PERSONAL_PAPERS));
        Server.endpoint("app/gh_grrz", request -> papers(request, "2", "cl_p_status", PERSONAL_PAPERS));
        Server.endpoint("app/cg_qyrz", request -> papers(request, "1", "cl_q_status", COMPANY_PAPERS));
        Server.endpoint("app/gh_qyrz", request -> papers(request, "2", "cl_q_status", COMPANY_PAPERS));
        Server.endpoint("app/gh_gmhyxx", Me::tiers);
        Server.endpoint("Order/createOrder", Me::createOrder);
        Server.endpoint("Alipay/autograph", Me::alipaySign);
        Server.endpoint("Wxpay/autograph", Me::wxpaySign);
    }

    private static Map<String, Object> getUser(Server.Request request) {
        Map<String, Object> user = Server.session(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("cl_pass");
        return ok("获取成功", data);
    }

    /** The fields that the user may change here, and the avatar when a file came. */
    private static Map<String, Object> editUser(Server.Request request) {
        Map<String, Object> user = Server.session(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        for (String field : new String[]{"cl_gyzhonglei", "cl_diqu", "cl_q_m"}) {
            user.put(field, request.get(field));
        }
        if (request.files.containsKey("logo")) {
            user.put("logo", request.files.get("logo"));
        }
        return ok("修改成功", null);
    }

    private static Map<String, Object> baseInfo(Server.Request request) {
        Map<String, Object> user = Server.session(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        return ok("获取成功", row("cl_p_status", user.get("cl_p_status"), "cl_q_status", user.get("cl_q_status")));
    }

    /** The company profile of a user of the role (the companies that tab 0 lists). */
    private static Map<String, Object> profile(Server.Request request, String role) {
        Map<String, Object> user = Server.session(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        if (!role.equals(user.get("cl_role"))) {
            return fail(400, "身份不符");
        }
        if (request.get("cl_qiyedizhi").isEmpty() || request.get("cl_jingyingfanwei").isEmpty()) {
            return fail(400, "地址和主营材料不能为空");
        }
        for (String field : PROFILE) {
            user.put(field, request.get(field));
        }
        return ok("保存成功", null);
    }

    /** Certification papers (files) of a user of the role: stored, and the state goes to "1", under review. */
    private static Map<String, Object> papers(Server.Request request, String role, String state, String[][] files) {
        Map<String, Object> user = Server.session(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        if (!role.equals(user.get("cl_role"))) {
            return fail(400, "身份不符");
        }
        for (String[] file : files) {
            if (!request.files.containsKey(file[0])) {
                return fail(400, file[1]);
            }
        }
        for (String[] file : files) {
            user.put(file[0], request.files.get(file[0]));
        }
        user.put(state, "1");
        return ok("提交成功，请等待审核", null);
    }

    /** A membership that has not run out: its tier id, else "". */
    private static String activeTier(Map<String, Object> user) {
        String until = String.valueOf(user.getOrDefault("hui_time", ""));
        boolean active = !until.isEmpty() && Long.parseLong(until) > Instant.now().getEpochSecond();
        return active ? String.valueOf(user.getOrDefault("cl_users_set_id", "")) : "";
    }

    /** Until when (seconds) a membership of the tier bought now would run: renewing adds to the present one. */
    private static String newTime(Map<String, Object> user, Map<String, Object> tier) {
        long from = tier.get("id").equals(activeTier(user)) ? Long.parseLong((String) user.get("hui_time"))
                : Instant.now().getEpochSecond();
        return String.valueOf(Instant.ofEpochSecond(from).atZone(CHINA)
                .plusYears(Long.parseLong((String) tier.get("years"))).toEpochSecond());
    }

    /** The tiers, each with what buying it means for this user: 1 renew, 2 upgrade, 0 buy. */
    private static Map<String, Object> tiers(Server.Request request) {
        Map<String, Object> user = first("users", "user_id", request.get("user_id"));
        if (user == null) {
            return fail(400, "用户不存在");
        }
        String active = activeTier(user);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Map<String, Object> tier : table("tiers")) {
            String id = (String) tier.get("id");
            int state = id.equals(active) ? 1 : !active.isEmpty() && Integer.parseInt(id) > Integer.parseInt(active) ? 2 : 0;
            lists.add(row("id", id, "cl_hymingcheng", tier.get("cl_hymingcheng"), "cl_hynianxian", tier.get("cl_hynianxian"),
                    "cl_hyjiage", tier.get("cl_hyjiage"), "state", state, "newtime", newTime(user, tier)));
        }
        Map<String, Object> answer = ok("获取成功", null);
        answer.put("lists", lists);
        return answer;
    }

    /** An unpaid order for a tier, at the tier's price; the expiry it would give is the server's own. */
    private static Map<String, Object> createOrder(Server.Request request) {
        Map<String, Object> user = first("users", "user_id", request.get("user_id"));
        Map<String, Object> tier = first("tiers", "id", request.get("users_set_id"));
        String number = request.get("out_trade_no");
        if (user == null || tier == null) {
            return fail(400, "用户或会员等级不存在");
        }
        if (number.isEmpty() || first("orders", "out_trade_no", number) != null) {
            return fail(400, "订单号无效");
        }
        BigDecimal amount = amount(request.get("total_amount"));
        if (amount == null || amount.compareTo(new BigDecimal((String) tier.get("cl_hyjiage"))) != 0) {
            return fail(400, "金额不符");
        }
        table("orders").add(row("out_trade_no", number, "user_id", user.get("user_id"), "users_set_id", tier.get("id"),
                "total_amount", tier.get("cl_hyjiage"), "hui_time", newTime(user, tier), "state", "0", "addtime", Server.now()));
        return ok("下单成功", row("out_trade_no", number, "state", "0"));
    }

    /** A positive amount of yuan with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Alipay's order string for the app's biz_content (param): the order's parameters and their
     * RSA2 signature over the ones that the app hands to PayTask, sorted, as Alipay checks it.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> alipaySign(Server.Request request) throws Exception {
        Map<String, Object> biz;
        try {
            biz = (Map<String, Object>) Json.parse(request.get("param"));
        } catch (IllegalArgumentException | ClassCastException e) {
            return fail(400, "订单信息无效");
        }
        if (String.valueOf(biz.getOrDefault("out_trade_no", "")).isEmpty()
                || String.valueOf(biz.getOrDefault("subject", "")).isEmpty()
                || amount(String.valueOf(biz.get("total_amount"))) == null) {
            return fail(400, "订单信息无效");
        }
        Map<String, String> signed = new TreeMap<>();
        signed.put("app_id", ALIPAY_APP_ID);
        signed.put("biz_content", request.get("param"));
        signed.put("charset", "utf-8");
        signed.put("method", "alipay.trade.app.pay");
        signed.put("notify_url", NOTIFY_URL);
        signed.put("sign_type", "RSA2");
        signed.put("timestamp", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.now().atZone(CHINA)));
        signed.put("version", "1.0");
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(ALIPAY_KEYS.getPrivate());
        rsa.update(joined(signed).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = new LinkedHashMap<>(signed);
        data.put("alipay_sdk", "stubserver");
        data.put("format", "json");
        data.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
        return ok("签名成功", data);
    }

    /**
     * WeChat's app payment request for an order of total_fee yuan: the prepay id that WeChat's
     * unified order would give, and the MD5 signature of the request with the merchant's key.
     */
    private static Map<String, Object> wxpaySign(Server.Request request) throws NoSuchAlgorithmException {
        if (request.get("out_trade_no").isEmpty() || amount(request.get("total_fee")) == null) {
            return row("errorCode", 1, "msg", "订单信息无效");
        }
        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", WX_APP_ID);
        signed.put("noncestr", hex(16));
        signed.put("package", "Sign=WXPay");
        signed.put("partnerid", WX_PARTNER_ID);
        signed.put("prepayid", "wx" + hex(15));
        signed.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
        String sign = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5")
                .digest((joined(signed) + "&key=" + WX_KEY).getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> app = new LinkedHashMap<>(signed);
        app.put("packagestr", app.remove("package"));
        app.put("sign", sign);
        return row("errorCode", 0, "msg", "签名成功", "responseData", row("app_response", app));
    }

    /** key=value pairs joined with "&", in the map's order. */
    private static String joined(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        values.forEach((key, value) -> text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(value));
        return text.toString();
    }

    private static String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
