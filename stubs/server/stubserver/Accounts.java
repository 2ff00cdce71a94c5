/*
 * Part of the replacement server (stubs/server): accounts. app/duanxin stands in for the SMS
 * gateway: it keeps the code under a session_id and prints it on the server's log instead of
 * sending it.
 */
package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.first;
import static stubserver.Server.ok;
import static stubserver.Server.row;
import static stubserver.Server.table;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    static void register() {
        Server.endpoint("app/duanxin", Accounts::sms);
        Server.endpoint("app/register", Accounts::registerUser);
        Server.endpoint("app/login", Accounts::login);
        Server.endpoint("app/wjmima", Accounts::resetPassword);
    }

    /** type 1: a code to register a new phone; type 2: a code to reset the password of a known phone. */
    private static Map<String, Object> sms(Server.Request request) {
        String phone = request.get("cl_phone");
        String type = request.get("type");
        if (phone.isEmpty()) {
            return fail(400, "手机号不能为空");
        }
        boolean known = first("users", "cl_phone", phone) != null;
        if (type.equals("1") && known) {
            return fail(400, "该手机号已注册");
        }
        if (type.equals("2") && !known) {
            return fail(400, "该手机号未注册");
        }
        if (!type.equals("1") && !type.equals("2")) {
            return fail(400, "类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String session = UUID.randomUUID().toString();
        table("sms").add(row("session_id", session, "cl_phone", phone, "type", type, "code", code));
        System.out.println("[server] SMS to " + phone + ": code " + code);
        Map<String, Object> answer = ok("发送成功", null);
        answer.put("session_id", session);
        return answer;
    }

    /** True when the session holds this code, sent to this phone for this type; the code is used up. */
    private static boolean codeMatches(Server.Request request, String type) {
        Map<String, Object> sms = first("sms", "session_id", request.get("session_id"));
        if (sms == null || !sms.get("type").equals(type) || !sms.get("cl_phone").equals(request.get("cl_phone"))
                || !sms.get("code").equals(request.get("cl_yzm"))) {
            return false;
        }
        table("sms").remove(sms);
        return true;
    }

    private static Map<String, Object> registerUser(Server.Request request) {
        String name = request.get("cl_name");
        String pass = request.get("cl_pass");
        String role = request.get("cl_role");
        if (name.isEmpty() || pass.isEmpty() || request.get("cl_phone").isEmpty()) {
            return fail(400, "请填写完整");
        }
        if (!role.equals("1") && !role.equals("2")) {
            return fail(400, "身份错误");
        }
        if (first("users", "cl_name", name) != null) {
            return fail(400, "用户名已存在");
        }
        if (first("users", "cl_phone", request.get("cl_phone")) != null) {
            return fail(400, "该手机号已注册");
        }
        if (!codeMatches(request, "1")) {
            return fail(400, "验证码错误");
        }
        table("users").add(row("user_id", Server.newId(), "cl_name", name, "cl_pass", pass, "cl_role", role,
                "cl_phone", request.get("cl_phone"), "cl_zsname", "", "cl_parent_id", "0", "xm_id", "0",
                "cl_dengji", "1", "ci", "3", "cl_p_status", "0", "cl_q_status", "0", "cl_jinyong", "0",
                "cl_test", "0", "cl_time", Server.now(), "cl_ppid", "", "logo", "", "cl_q_m", "", "cl_diqu", "",
                "cl_gyzhonglei", "", "cl_cgzl", "", "cl_users_set_id", "", "cl_qiyelianxiren", request.get("cl_qiyelianxiren")));
        return ok("注册成功", null);
    }

    private static Map<String, Object> login(Server.Request request) {
        Map<String, Object> user = first("users", "cl_name", request.get("cl_name"));
        if (user == null || !user.get("cl_pass").equals(request.get("cl_pass"))) {
            return fail(400, "用户名或密码错误");
        }
        Publish.today(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        table("tokens").add(row("token", token, "user_id", user.get("user_id")));
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("cl_pass");
        data.put("token", token);
        return ok("登录成功", data);
    }

    private static Map<String, Object> resetPassword(Server.Request request) {
        Map<String, Object> user = first("users", "cl_phone", request.get("cl_phone"));
        if (user == null) {
            return fail(400, "该手机号未注册");
        }
        if (request.get("cl_pass").isEmpty()) {
            return fail(400, "密码不能为空");
        }
        if (!codeMatches(request, "2")) {
            return fail(400, "验证码错误");
        }
        user.put("cl_pass", request.get("cl_pass"));
        return ok("修改成功", null);
    }
}
