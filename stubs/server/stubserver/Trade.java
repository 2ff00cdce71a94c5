/*
 * Part of the replacement server (stubs/server): the posts as the lists and detail pages read them,
 * their likes, collections and comments, and the quotes on purchase requests with their award.
 * Quotes and awards leave a row in messages for the one they concern, a comment on a post for those
 * who commented on it before.
 */
package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.first;
import static stubserver.Server.newId;
import static stubserver.Server.now;
import static stubserver.Server.ok;
import static stubserver.Server.row;
import static stubserver.Server.table;
import static stubserver.Server.where;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Trade {

    /** The posts' fields (Server's header); a post sent without one sends it as "". */
    private static final String[] POST_FIELDS = {"zb_id", "publishtype", "user_id", "cailiaodalei", "cailiaofenlei",
            "cailiaopinlei", "cailiaoming", "cailiaopinpai", "canshuzhibiao", "chandi", "beizhu", "yjtime", "qitashuoming",
            "dizhi", "dizhi_x", "dizhi_y", "cl_sample", "cl_annex", "state", "addtime"};

    private Trade() {
    }

    static void register() {
        Server.endpoint("Tendering/listpublish", Trade::listPosts);
        Server.endpoint("Tendering/publishdetails", Trade::postDetails);
        Server.endpoint("app/sydianzan", r -> toggle(r, "post_likes", r.get("sy_id"), "成功", "取消成功"));
        Server.endpoint("app/mycollect", r -> toggle(r, "post_collects", r.get("zb_id"), "收藏成功", "取消收藏"));
        Server.endpoint("Comment/addComment", Trade::addComment);
        Server.endpoint("Comment/comment_List", Trade::comments);
        Server.endpoint("Tendering/inquiry", Trade::addQuote);
        Server.endpoint("Tendering/inquiryList", Trade::quotes);
        Server.endpoint("Tendering/inquiryDeail", Trade::quoteDetails);
        Server.endpoint("Tendering/updateInquiryState", Trade::award);
    }

    /** A user's profile without the password, or an empty one for an unknown id. */
    static Map<String, Object> profile(Object userId) {
        Map<String, Object> user = first("users", "user_id", String.valueOf(userId));
        Map<String, Object> profile = new LinkedHashMap<>(user == null ? Map.of() : user);
        profile.remove("cl_pass");
        return profile;
    }

    /** Leaves a row in messages for the user "to" (type "0" comment, "1" quote, ...). */
    static void message(Object to, String from, String type, String text, Object tyId, String qyType) {
        table("messages").add(row("id", newId(), "user_id", to, "f_user_id", from, "type", type, "message_role", text,
                "cl_ty_id", tyId, "qy_type", qyType, "add_time", now()));
    }

    private static List<Map<String, Object>> newestFirst(String table) {
        List<Map<String, Object>> rows = new ArrayList<>(table(table));
        Collections.reverse(rows);
        return rows;
    }

    /** The post as the app reads it: its author's profile, the post, its spec rows, and counts and states for the user me. */
    static Map<String, Object> post(Map<String, Object> post, String me) {
        Map<String, Object> row = profile(post.get("user_id"));
        row.putAll(post);
        for (String field : POST_FIELDS) {
            row.putIfAbsent(field, "");
        }
        Object zb = post.get("zb_id");
        List<Map<String, Object>> likes = where("post_likes", r -> zb.equals(r.get("zb_id")));
        List<Map<String, Object>> collects = where("post_collects", r -> zb.equals(r.get("zb_id")));
        List<Map<String, Object>> quotes = where("quotes", r -> zb.equals(r.get("gy_id")));
        row.put("dstate", likes.stream().anyMatch(r -> me.equals(r.get("user_id"))) ? "1" : "0");
        row.put("gstate", collects.stream().anyMatch(r -> me.equals(r.get("user_id"))) ? "1" : "0");
        row.put("ustate", quotes.stream().anyMatch(r -> me.equals(r.get("user_id"))) ? "1" : "0");
        row.put("dz_num", String.valueOf(likes.size()));
        row.put("cl_num", String.valueOf(collects.size()));
        row.put("jia", String.valueOf(quotes.size()));
        row.put("sp", where("specs", r -> zb.equals(r.get("cl_sp_gy_id"))));
        return row;
    }

    /**
     * The posts of a kind (publishType), newest first: dateType "1" those of the user (own, or
     * purchase requests they quoted on), else everyone's; qiye_id one company's (its user_id);
     * state one state; dState "1" only open ones.
     */
    private static Map<String, Object> listPosts(Server.Request request) {
        String me = request.get("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : newestFirst("posts")) {
            Object zb = post.get("zb_id");
            boolean mine = me.equals(post.get("user_id"))
                    || !where("quotes", q -> zb.equals(q.get("gy_id")) && me.equals(q.get("user_id"))).isEmpty();
            if ((request.get("publishType").isEmpty() || request.get("publishType").equals(post.get("publishtype")))
                    && (!request.get("dateType").equals("1") || mine)
                    && (request.get("qiye_id").isEmpty() || request.get("qiye_id").equals(post.get("user_id")))
                    && (request.get("state").isEmpty() || request.get("state").equals(post.get("state")))
                    && (!request.get("dState").equals("1") || "0".equals(post.get("state")))) {
                rows.add(post(post, me));
            }
        }
        return ok("获取成功", Server.page(request, "cailiao", rows));
    }

    /** One post by zb_id, of either kind (publishType names the kind the screen expects). */
    private static Map<String, Object> postDetails(Server.Request request) {
        Map<String, Object> post = first("posts", "zb_id", request.get("zb_id"));
        return post == null ? fail(400, "该信息不存在") : ok("获取成功", post(post, request.get("user_id")));
    }

    /** Likes or collects the post for the user, or takes it back: the answer's msg says which. */
    private static Map<String, Object> toggle(Server.Request request, String table, String zb, String on, String off) {
        String me = request.get("user_id");
        if (first("users", "user_id", me) == null) {
            return fail(400, "请先登录");
        }
        if (first("posts", "zb_id", zb) == null) {
            return fail(400, "该信息不存在");
        }
        return Server.toggle(table, row("user_id", me, "zb_id", zb), on, off);
    }

    /** A comment (the text in "role") on cl_ty_id of a type: "1" a post, other types a company's. */
    private static Map<String, Object> addComment(Server.Request request) {
        String me = request.get("user_id");
        Map<String, Object> user = first("users", "user_id", me);
        Map<String, Object> post = first("posts", "zb_id", request.get("cl_ty_id"));
        if (user == null) {
            return fail(400, "请先登录");
        }
        if (request.get("role").trim().isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        if (request.get("type").equals("1") && post == null) {
            return fail(400, "该信息不存在");
        }
        if (request.get("type").equals("1")) {
            // told once each: the others who commented on the post before, of the role that views its kind (tab 3 opens it so)
            String viewers = "1".equals(post.get("publishtype")) ? "2" : "1";
            Set<Object> told = new HashSet<>(List.of(me, post.get("user_id")));
            for (Map<String, Object> comment : where("comments", c -> "1".equals(c.get("type")) && post.get("zb_id").equals(c.get("cl_ty_id")))) {
                Map<String, Object> other = first("users", "user_id", String.valueOf(comment.get("user_id")));
                if (other != null && viewers.equals(other.get("cl_role")) && told.add(comment.get("user_id"))) {
                    message(comment.get("user_id"), me, "0", user.get("cl_name") + " 评论了「" + post.get("cailiaodalei") + "」：" + request.get("role"), post.get("zb_id"), "");
                }
            }
        }
        table("comments").add(row("cl_comment_id", newId(), "cl_ty_id", request.get("cl_ty_id"), "type", request.get("type"),
                "user_id", me, "role", request.get("role"), "parent_id", "0", "add_time", now()));
        return ok("评论成功", null);
    }

    /** The comments on cl_ty_id of a type, newest first, with their authors' names and logos. */
    private static Map<String, Object> comments(Server.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> comment : newestFirst("comments")) {
            if (request.get("type").equals(comment.get("type")) && request.get("cl_ty_id").equals(comment.get("cl_ty_id"))) {
                Map<String, Object> author = profile(comment.get("user_id"));
                Map<String, Object> row = new LinkedHashMap<>(comment);
                row.put("cl_name", author.getOrDefault("cl_name", ""));
                row.put("logo", author.getOrDefault("logo", ""));
                rows.add(row);
            }
        }
        return ok("获取成功", row("count", rows.size(), "commen", rows));
    }

    /**
     * A supplier's quote on another's open purchase request (gy_id), once: "list" holds a price
     * (cl_gy_bid_sp_price) for every spec row (cl_gycailiao_sp_id); the quote's price is the sum of
     * price times number.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addQuote(Server.Request request) {
        String me = request.get("user_id");
        Map<String, Object> user = first("users", "user_id", me);
        Map<String, Object> post = first("posts", "zb_id", request.get("gy_id"));
        if (user == null) {
            return fail(400, "请先登录");
        }
        if (!"2".equals(user.get("cl_role"))) {
            return fail(400, "只有供应商可以报价");
        }
        if (post == null || !"1".equals(post.get("publishtype"))) {
            return fail(400, "该采购不存在");
        }
        if (me.equals(post.get("user_id")) || !"0".equals(post.get("state"))) {
            return fail(400, "该采购不接受报价");
        }
        if (!where("quotes", q -> post.get("zb_id").equals(q.get("gy_id")) && me.equals(q.get("user_id"))).isEmpty()) {
            return fail(400, "您已报过价");
        }
        Map<Object, Object> prices = new LinkedHashMap<>();
        for (Object entry : (List<Object>) Json.parse(request.get("list").isEmpty() ? "[]" : request.get("list"))) {
            prices.put(((Map<String, Object>) entry).get("cl_gycailiao_sp_id"), ((Map<String, Object>) entry).get("cl_gy_bid_sp_price"));
        }
        String xjid = newId();
        BigDecimal total = BigDecimal.ZERO;
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Map<String, Object> spec : where("specs", s -> post.get("zb_id").equals(s.get("cl_sp_gy_id")))) {
            BigDecimal price = number(prices.get(spec.get("cl_gy_sp_id")));
            if (price == null || price.signum() <= 0) {
                return fail(400, "请填写每个规格的报价");
            }
            BigDecimal count = number(spec.get("cl_sp_number"));
            total = total.add(count == null ? price : price.multiply(count));
            specs.add(row("cl_gy_bid_id", newId(), "xjid", xjid, "cl_gycailiao_sp_id", spec.get("cl_gy_sp_id"),
                    "cl_gy_bid_sp_name", spec.get("cl_sp_name"), "cl_gy_bid_sp_number", spec.get("cl_sp_number"),
                    "cl_gy_bid_sp_company", spec.get("cl_sp_company"), "cl_gy_bid_sp_price", price.toPlainString()));
        }
        table("quote_specs").addAll(specs);
        table("quotes").add(row("xjid", xjid, "gy_id", post.get("zb_id"), "gy_type", request.get("gy_type"), "user_id", me,
                "tstate", "0", "price", total.stripTrailingZeros().toPlainString(), "supplement", request.get("supplement"), "addtime", now()));
        message(post.get("user_id"), me, "1", user.get("cl_name") + " 对您的采购「" + post.get("cailiaodalei") + "」报价", xjid, "");
        return ok("报价成功", null);
    }

    private static BigDecimal number(Object text) {
        try {
            return new BigDecimal(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A quote as the app reads it: its request, the other side's profile, the quote and its spec rows. */
    private static Map<String, Object> quote(Map<String, Object> quote, String me) {
        Map<String, Object> post = first("posts", "zb_id", (String) quote.get("gy_id"));
        Map<String, Object> row = post(post, me);
        // the quoter's name and contact for the request's owner, the owner's for the quoter
        row.putAll(profile(me.equals(quote.get("user_id")) ? post.get("user_id") : quote.get("user_id")));
        row.putAll(quote);
        row.put("id", quote.get("xjid"));
        row.put("zb_id", quote.get("gy_id"));
        row.put("create_user_id", quote.get("user_id"));
        row.put("create_time", quote.get("addtime"));
        row.put("cailiao_company", "元");
        row.put("ps", where("quote_specs", s -> quote.get("xjid").equals(s.get("xjid"))));
        return row;
    }

    /** Whether the user sent the quote or owns the request it is on. */
    private static boolean concerns(Map<String, Object> quote, String me) {
        Map<String, Object> post = first("posts", "zb_id", (String) quote.get("gy_id"));
        return me.equals(quote.get("user_id")) || post != null && me.equals(post.get("user_id"));
    }

    /** The quotes that concern the user, newest first; state one tstate ("" or "-1" every one). */
    private static Map<String, Object> quotes(Server.Request request) {
        String me = request.get("user_id");
        String state = request.get("state");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> quote : newestFirst("quotes")) {
            if (concerns(quote, me) && (state.isEmpty() || state.equals("-1") || state.equals(quote.get("tstate")))) {
                rows.add(quote(quote, me));
            }
        }
        return ok("获取成功", Server.page(request, "cailiao", rows));
    }

    private static Map<String, Object> quoteDetails(Server.Request request) {
        Map<String, Object> quote = first("quotes", "xjid", request.get("id"));
        if (quote == null || !concerns(quote, request.get("user_id"))) {
            return fail(400, "该报价不存在");
        }
        return ok("获取成功", quote(quote, request.get("user_id")));
    }

    /** state "3": the quote wins, the other quotes on its request lose, and the request is finished. */
    private static Map<String, Object> award(Server.Request request) {
        Map<String, Object> quote = first("quotes", "xjid", request.get("id"));
        if (quote == null || !request.get("state").equals("3")) {
            return fail(400, "该报价不存在");
        }
        Map<String, Object> post = first("posts", "zb_id", (String) quote.get("gy_id"));
        if (!"0".equals(post.get("state"))) {
            return fail(400, "该采购已结束");
        }
        for (Map<String, Object> other : where("quotes", q -> post.get("zb_id").equals(q.get("gy_id")))) {
            other.put("tstate", other == quote ? "3" : "4");
        }
        post.put("state", "1");
        message(quote.get("user_id"), String.valueOf(post.get("user_id")), "1", "您对「" + post.get("cailiaodalei") + "」的报价已中标", quote.get("xjid"), "");
        return ok("操作成功", null);
    }
}
