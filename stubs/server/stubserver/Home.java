/*
 * Part of the replacement server (stubs/server): the home tab. Banners and news come from the
 * seed; companies are the users that have a company name (cl_qiyeming), listed for the other
 * role (qy_type); likes and collects of a company are toggles.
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

final class Home {

    private Home() {
    }

    static void register() {
        Server.endpoint("Tendering/bannerList", r -> ok("获取成功", where("banners", b -> "1".equals(b.get("sfxs")))));
        Server.endpoint("Tendering/xinwenList", Home::newsList);
        Server.endpoint("Tendering/xinwen", Home::news);
        Server.endpoint("Tendering/enterpriseList", Home::companies);
        Server.endpoint("Tendering/enterprise", Home::company);
        Server.endpoint("Tendering/sydianzan_qy", r -> toggle(r, "company_likes", "点赞成功", "取消点赞"));
        Server.endpoint("Tendering/mycollect_qy", r -> toggle(r, "company_collects", "收藏成功", "取消收藏"));
    }

    private static Map<String, Object> newsList(Server.Request request) {
        return ok("获取成功", Server.page(request, "xinwen", table("news")));
    }

    private static Map<String, Object> news(Server.Request request) {
        Map<String, Object> news = first("news", "xw_id", request.get("id"));
        return news == null ? fail(400, "新闻不存在") : ok("获取成功", news);
    }

    private static boolean isCompany(Map<String, Object> user, String role) {
        return role.equals(user.get("cl_role")) && !String.valueOf(user.getOrDefault("cl_qiyeming", "")).isEmpty();
    }

    /** The company with this user_id and role, or null. */
    private static Map<String, Object> findCompany(String id, String role) {
        Map<String, Object> user = first("users", "user_id", id);
        return user != null && isCompany(user, role) ? user : null;
    }

    /** The company as the app reads it: its profile (no password), id, and its likes and collects, also by the asking user. */
    private static Map<String, Object> companyView(Map<String, Object> user, String asking) {
        Object id = user.get("user_id");
        Map<String, Object> view = Trade.profile(id);
        List<Map<String, Object>> likes = where("company_likes", l -> id.equals(l.get("qy_id")));
        List<Map<String, Object>> collects = where("company_collects", c -> id.equals(c.get("qy_id")));
        view.put("id", id);
        view.put("q_dz_num", String.valueOf(likes.size()));
        view.put("q_cl_num", String.valueOf(collects.size()));
        view.put("dstate", likes.stream().anyMatch(l -> asking.equals(l.get("user_id"))) ? "1" : "0");
        view.put("gstate", collects.stream().anyMatch(c -> asking.equals(c.get("user_id"))) ? "1" : "0");
        return view;
    }

    private static Map<String, Object> companies(Server.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : where("users", u -> isCompany(u, request.get("qy_type")))) {
            list.add(companyView(user, request.get("user_id")));
        }
        return ok("获取成功", Server.page(request, "cailiao", list));
    }

    private static Map<String, Object> company(Server.Request request) {
        Map<String, Object> user = findCompany(request.get("qy_id"), request.get("qy_type"));
        return user == null ? fail(400, "企业不存在") : ok("获取成功", companyView(user, request.get("user_id")));
    }

    /** Switches the user's like or collect of the company: on with msg `on`, off with msg `off`. */
    private static Map<String, Object> toggle(Server.Request request, String table, String on, String off) {
        String user = request.get("user_id");
        String company = request.get("qy_id");
        if (first("users", "user_id", user) == null) {
            return fail(400, "请先登录");
        }
        if (findCompany(company, request.get("qy_type")) == null) {
            return fail(400, "企业不存在");
        }
        return Server.toggle(table, row("user_id", user, "qy_id", company), on, off, "qy_type", request.get("qy_type"));
    }
}
