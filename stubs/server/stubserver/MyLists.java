/*
 * Part of the replacement server (stubs/server): the lists of the "me" area. The user's invoice
 * titles (table invoices), and what the user collected (post_collects and company_collects, filled
 * by the collect jobs of the trade and home areas).
 */
package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.first;
import static stubserver.Server.ok;
import static stubserver.Server.row;
import static stubserver.Server.table;
import static stubserver.Server.where;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MyLists {

    private static final String[] INVOICE = {"cl_taitou", "cl_ttmingcheng", "cl_shuihao", "cl_dwdizhi", "cl_dianhua",
            "cl_khyinhang", "cl_yhzhanghu"};

    private MyLists() {
    }

    static void register() {
        Server.endpoint("app/fp_lists", MyLists::invoices);
        Server.endpoint("app/add_fp", request -> saveInvoice(request, false));
        Server.endpoint("app/edit_fp", request -> saveInvoice(request, true));
        Server.endpoint("app/detail_fp", MyLists::invoice);
        Server.endpoint("app/delete_fp", MyLists::deleteInvoice);
        Server.endpoint("app/mycollectlist", request -> ok("获取成功", collectedPosts(request)));
        Server.endpoint("Tendering/mycollectList_qy", MyLists::collections);
    }

    /** The user_id of the request when its token belongs to it, else null. */
    private static String user(Server.Request request) {
        return Server.session(request) == null ? null : request.get("user_id");
    }

    /** The user's invoice title of the request's id, or null. */
    private static Map<String, Object> ownInvoice(Server.Request request) {
        String user = user(request);
        Map<String, Object> invoice = first("invoices", "id", request.get("id"));
        return user != null && invoice != null && invoice.get("user_id").equals(user) ? invoice : null;
    }

    private static Map<String, Object> invoices(Server.Request request) {
        String user = user(request);
        return user == null ? fail(201, "登陆失效") : ok("获取成功", where("invoices", i -> i.get("user_id").equals(user)));
    }

    private static Map<String, Object> invoice(Server.Request request) {
        Map<String, Object> invoice = ownInvoice(request);
        return invoice == null ? fail(400, "发票抬头不存在") : ok("获取成功", invoice);
    }

    private static Map<String, Object> saveInvoice(Server.Request request, boolean edit) {
        String user = user(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        if (request.get("cl_ttmingcheng").isEmpty() || request.get("cl_shuihao").isEmpty()) {
            return fail(400, "名称和税号不能为空");
        }
        Map<String, Object> invoice = edit ? ownInvoice(request) : row("id", Server.newId(), "user_id", user);
        if (invoice == null) {
            return fail(400, "发票抬头不存在");
        }
        for (String field : INVOICE) {
            invoice.put(field, request.get(field));
        }
        if (!edit) {
            table("invoices").add(invoice);
        }
        return ok(edit ? "修改成功" : "添加成功", null);
    }

    private static Map<String, Object> deleteInvoice(Server.Request request) {
        Map<String, Object> invoice = ownInvoice(request);
        if (invoice == null) {
            return fail(400, "发票抬头不存在");
        }
        table("invoices").remove(invoice);
        return ok("删除成功", null);
    }

    /** The posts that the request's user_id collected (as the post lists show them), of the request's publishType if sent. */
    private static List<Map<String, Object>> collectedPosts(Server.Request request) {
        String user = request.get("user_id");
        String type = request.get("publishType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> collect : where("post_collects", c -> user.equals(c.get("user_id")))) {
            Map<String, Object> post = first("posts", "zb_id", String.valueOf(collect.get("zb_id")));
            if (post != null && (type.isEmpty() || type.equals(post.get("publishtype")))) {
                rows.add(Trade.post(post, user));
            }
        }
        return rows;
    }

    /**
     * The collection pages: with publishType, the collected posts of that type; else the
     * collected companies of qy_type (each the company user's fields, id = its user_id, and the
     * post fields that the row shows filled from its profile).
     */
    private static Map<String, Object> collections(Server.Request request) {
        String user = user(request);
        if (user == null) {
            return fail(201, "登陆失效");
        }
        List<Map<String, Object>> rows;
        if (!request.get("publishType").isEmpty()) {
            rows = collectedPosts(request);
        } else {
            rows = new ArrayList<>();
            for (Map<String, Object> collect : where("company_collects",
                    c -> user.equals(c.get("user_id")) && request.get("qy_type").equals(String.valueOf(c.get("qy_type"))))) {
                Map<String, Object> company = Trade.profile(collect.get("qy_id"));
                company.put("id", collect.get("qy_id"));
                // the row's texts: what it trades, its business, its nature, its address
                company.put("cailiaodalei", company.get("2".equals(company.get("cl_role")) ? "cl_gyzhonglei" : "cl_cgzl"));
                company.put("cailiaoming", company.get("cl_jingyingfanwei"));
                company.put("cailiaofenlei", company.get("cl_qiyexingzhi"));
                company.put("dizhi", company.get("cl_qiyedizhi"));
                rows.add(company);
            }
        }
        return ok("获取成功", row("count", rows.size(), "cailiao", rows));
    }
}
