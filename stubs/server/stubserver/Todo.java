/*
 * Part of the replacement server (stubs/server): the to-do tab's messages, which the other
 * endpoints leave for the user they concern (Trade: comments, quotes, awards).
 */
package stubserver;

import static stubserver.Server.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Todo {

    private Todo() {
    }

    static void register() {
        Server.endpoint("Message/messageList", Todo::messageList);
    }

    /** The user's messages, newest first, paged; type one type only ("3" the system messages). */
    private static Map<String, Object> messageList(Server.Request request) {
        String me = request.get("user_id");
        String type = request.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : table("messages")) {
            if (me.equals(message.get("user_id")) && (type.isEmpty() || type.equals(message.get("type")))) {
                rows.add(0, message);
            }
        }
        Map<String, Object> page = Server.page(request, "message", rows);
        page.put("limit", request.get("size"));
        return Server.ok("获取成功", page);
    }
}
