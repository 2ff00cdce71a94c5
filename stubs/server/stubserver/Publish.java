/*
 * Part of the replacement server (stubs/server): publishing. Tendering/cgcailiao stores a buyer's
 * purchase request with its spec list, Tendering/gycailiao a supplier's supply post; both as rows
 * of posts (and specs), with the uploaded photos sample0.. in cl_sample and annex0.. in cl_annex.
 * A supplier below level 3 may publish DAILY supply posts a day: the count left is the user's
 * ci, which gycailiao answers in data; today(user) gives it back on the first request of a new day.
 */
package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.first;
import static stubserver.Server.ok;
import static stubserver.Server.row;
import static stubserver.Server.table;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Publish {

    static final int DAILY = 3;

    private Publish() {
    }

    static void register() {
        Server.endpoint("Tendering/cgcailiao", Publish::purchase);
        Server.endpoint("Tendering/gycailiao", Publish::supply);
    }

    /** Sets ci back to DAILY when the user's ci_day, the day ci counts for, is not today; call it before reading ci. */
    static void today(Map<String, Object> user) {
        String today = LocalDate.now().toString();
        Object day = user.put("ci_day", today);
        if (day != null && !day.equals(today)) {
            user.put("ci", String.valueOf(DAILY));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> purchase(Server.Request request) {
        if (first("users", "user_id", request.get("user_id")) == null) {
            return fail(400, "用户不存在");
        }
        if (request.get("cailiaodalei").isEmpty() || request.get("cailiaoming").isEmpty()
                || request.get("cailiaopinlei").isEmpty() || request.get("dizhi").isEmpty()) {
            return fail(400, "请填写完整");
        }
        Object specs;
        try {
            specs = Json.parse(request.get("list"));
        } catch (RuntimeException e) {
            specs = null;
        }
        if (!(specs instanceof List) || ((List<?>) specs).isEmpty()) {
            return fail(400, "材料规格不能为空");
        }
        Map<String, Object> post = post(request, "1");
        for (Object spec : (List<Object>) specs) {
            Map<String, Object> fields = (Map<String, Object>) spec;
            table("specs").add(row("cl_gy_sp_id", Server.newId(), "cl_sp_gy_id", post.get("zb_id"),
                    "cl_sp_name", text(fields.get("cl_sp_name")), "cl_sp_number", text(fields.get("cl_sp_number")),
                    "cl_sp_company", text(fields.get("cl_sp_company"))));
        }
        return ok("发布成功", null);
    }

    private static Map<String, Object> supply(Server.Request request) {
        Map<String, Object> user = first("users", "user_id", request.get("user_id"));
        if (user == null) {
            return fail(400, "用户不存在");
        }
        today(user);
        boolean limited = !"3".equals(user.get("cl_dengji"));
        int left = limited ? number(user.get("ci")) : 0;
        if (limited && left <= 0) {
            return fail(400, "今天的发布次数已用完");
        }
        if (request.get("cailiaodalei").isEmpty() || request.get("dizhi").isEmpty()) {
            return fail(400, "请填写完整");
        }
        post(request, "2");
        if (limited) {
            user.put("ci", String.valueOf(left - 1));
        }
        return ok("发布成功", text(user.get("ci")));
    }

    /** Stores the post of the request, with every field of the posts table. */
    private static Map<String, Object> post(Server.Request request, String type) {
        Map<String, Object> post = row("zb_id", Server.newId(), "publishtype", type, "state", "0", "addtime", Server.now(),
                "cl_sample", files(request, "sample"), "cl_annex", files(request, "annex"));
        for (String field : new String[]{"user_id", "cailiaodalei", "cailiaofenlei", "cailiaopinlei", "cailiaoming",
                "cailiaopinpai", "canshuzhibiao", "chandi", "beizhu", "yjtime", "qitashuoming", "dizhi", "dizhi_x",
                "dizhi_y", "adcode"}) {
            post.put(field, request.get(field));
        }
        table("posts").add(post);
        return post;
    }

    /** The stored names of the files prefix0, prefix1, ..., joined by ",". */
    private static String files(Server.Request request, String prefix) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < request.files.size(); i++) {
            if (request.files.containsKey(prefix + i)) {
                names.add(request.files.get(prefix + i));
            }
        }
        return String.join(",", names);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(Object value) {
        try {
            return Integer.parseInt(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
