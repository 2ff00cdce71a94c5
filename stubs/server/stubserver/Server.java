/*
 * The replacement server (stubs/server): a small working stand-in for the app's backend, which
 * cannot be had. JDK only. It answers the form POSTs under /cailiao/index.php/Home/<controller>/
 * <action> with JSON computed from its in-memory data, seeded from ../seed.json, and serves
 * uploaded and seeded files at /cailiao/Image/<name>. Each area of the app registers its
 * endpoints in its own class (Accounts, ...).
 *
 * Start: javac -d target/server stubs/server/stubserver/*.java && java -cp target/server stubserver.Server [port]
 *
 * Tables (every value a String unless said; ids come from newId(), times from now()):
 *  users        user_id, cl_name, cl_pass, cl_role ("1" buyer, "2" supplier), cl_phone, the other
 *               LoginData fields (cl_dengji level "1".."3", ci publishes left on the day ci_day
 *               (yyyy-MM-dd; Publish.today(user) renews both, call it before answering ci), cl_p_status and
 *               cl_q_status "0" none, "1" under review, "2" certified, "3" refused, logo, ...), and
 *               the company profile (cl_qiyeming, cl_qiyelianxiren, cl_xingbie, cl_youxiang,
 *               cl_qiyedizhi, cl_qiyedizhi_x, cl_qiyedizhi_y, cl_q_adcode, cl_jingyingfanwei,
 *               cl_mingpian, cl_qiyexingzhi its nature (seeded only), ...; a user with a cl_qiyeming
 *               is a company, Home lists them), the certification papers (stored file names:
 *               cl_sfz_z, cl_sfz_f, cl_sfz_s of the person; cl_mingpian, cl_weituoshu, cl_renmingshu
 *               of the company) and the membership (cl_users_set_id the tier's id, hui_time until
 *               when, seconds; both "" or absent for none)
 *  tokens       token, user_id
 *  sms          session_id, cl_phone, type ("1" register, "2" reset), code
 *  posts        zb_id, publishtype ("1" a buyer's purchase request, "2" a supplier's supply post),
 *               user_id, cailiaodalei, cailiaofenlei, cailiaopinlei, cailiaoming, cailiaopinpai,
 *               canshuzhibiao, chandi, beizhu, yjtime, qitashuoming, dizhi, dizhi_x, dizhi_y,
 *               adcode, cl_sample and cl_annex (stored file names joined by ","), state ("0" open,
 *               "1" finished), addtime; fields a kind of post is not sent are ""
 *  specs        cl_gy_sp_id, cl_sp_gy_id (the post's zb_id), cl_sp_name, cl_sp_number, cl_sp_company
 *  post_likes, post_collects          user_id, zb_id
 *  company_likes, company_collects    user_id, qy_id (the company's user_id), qy_type
 *  comments     cl_comment_id, cl_ty_id, type, user_id, role (the text), parent_id, add_time
 *  quotes       xjid, gy_id (the post's zb_id), gy_type, user_id (who quoted), tstate ("0" bidding
 *               .. "3" won, "4" lost), price, supplement, addtime
 *  quote_specs  cl_gy_bid_id, xjid, cl_gycailiao_sp_id (the spec's cl_gy_sp_id), cl_gy_bid_sp_name,
 *               cl_gy_bid_sp_number, cl_gy_bid_sp_company, cl_gy_bid_sp_price
 *  messages     id, user_id (to whom), f_user_id (from whom), type ("0" comment, "1" quote, "2" chat,
 *               "3" system), message_role (the text), cl_ty_id, qy_type, add_time
 *  tiers        (seeded) id ("1".."3", the order of the app's cards), cl_hymingcheng, cl_hynianxian,
 *               cl_hyjiage (price, yuan), years
 *  orders       out_trade_no, user_id, users_set_id (the tier), total_amount, hui_time (until
 *               when the membership would run), state ("0" unpaid; no run pays), addtime
 *  banners      (seeded) banner_id, file_dir (the image's path under /cailiao/, e.g. "Image/a.png"),
 *               sfxs ("1" shown), file_size, file_ininame, file_newname, file_filesrc, time, addtime, banner
 *  news         (seeded) xw_id, biaoti (title), type, wenben (HTML text), tuijian, laiyuan, zuozhe, time, addtime
 *  invoices     id, user_id, cl_taitou ("1" personal, "2" company), cl_ttmingcheng, cl_shuihao,
 *               cl_dwdizhi, cl_dianhua, cl_khyinhang, cl_yhzhanghu
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class Server {

    /** One endpoint: the answer to a request, written as JSON. */
    public interface Endpoint {
        Map<String, Object> answer(Request request) throws Exception;
    }

    /** The form fields of a request, and the names under which its uploaded files were stored. */
    public static final class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();

        /** The field's value, or "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final String API = "/cailiao/index.php/Home/";
    private static final String IMAGES = "/cailiao/Image/";
    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The data: table name to rows. */
    public static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private static HttpServer http;
    private static Path uploads;
    private static Path seedDir;
    private static int lastId = 1000;

    private Server() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("[server] listening on http://127.0.0.1:" + port + " (app setting: -Dcailiao.server=http://127.0.0.1:" + port + ")");
    }

    /** Starts the server once on 127.0.0.1:port; later calls return the port it runs on. */
    public static synchronized int start(int port) throws IOException {
        if (http == null) {
            seedDir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
            uploads = Files.createTempDirectory("stubserver-uploads");
            seed();
            Accounts.register();
            Me.register();
            Home.register();
            Trade.register();
            Publish.register();
            Todo.register();
            MyLists.register();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", Server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
        }
        return http.getAddress().getPort();
    }

    /** Serves the path (under Home/) with the endpoint; the one it served before. */
    public static Endpoint endpoint(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    @SuppressWarnings("unchecked")
    private static void seed() throws IOException {
        Path file = seedDir.resolve("seed.json");
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> entry : seed.entrySet()) {
            for (Object row : (List<Object>) entry.getValue()) {
                table(entry.getKey()).add((Map<String, Object>) row);
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(API)) {
                Endpoint endpoint = endpoints.get(path.substring(API.length()));
                Map<String, Object> answer;
                if (endpoint == null) {
                    answer = fail(404, "没有这个接口: " + path);
                } else {
                    Request request = read(exchange);
                    synchronized (Server.class) {
                        answer = endpoint.answer(request);
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(IMAGES) && !path.contains("..")) {
                String name = path.substring(IMAGES.length());
                Path file = Files.isRegularFile(uploads.resolve(name)) ? uploads.resolve(name) : seedDir.resolve("files").resolve(name);
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the query and the body: url-encoded or multipart (fields and files). */
    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readEncoded(query, request);
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toByteArray();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            readMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), request);
        } else {
            readEncoded(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void readEncoded(String text, Request request) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void readMultipart(byte[] body, byte[] boundary, Request request) throws IOException {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName == null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (content.length > 0) {
                String stored = newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploads.resolve(stored), content);
                request.files.put(name, stored);
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- helpers for the endpoint classes ----

    public static List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** Seconds since 1970, as the app's add times are. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    static Map<String, Object> first(String table, String field, String value) {
        List<Map<String, Object>> rows = where(table, r -> value.equals(String.valueOf(r.get(field))));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user whose session the request's token and user_id are, or null. */
    static Map<String, Object> session(Request request) {
        Map<String, Object> token = first("tokens", "token", request.get("token"));
        if (token == null || !token.get("user_id").equals(request.get("user_id"))) {
            return null;
        }
        return first("users", "user_id", request.get("user_id"));
    }

    /** {"count": all, name: the page asked for (page from 1; every row when no size is sent)}. */
    static Map<String, Object> page(Request request, String name, List<?> rows) {
        int size = request.get("size").isEmpty() ? rows.size() : Integer.parseInt(request.get("size"));
        int page = request.get("page").isEmpty() ? 1 : Integer.parseInt(request.get("page"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return row("count", rows.size(), name, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /**
     * Switches the row that matches every field of key in the table: removes it when it is there
     * (answer off), else adds it with the extra fields (answer on).
     */
    static Map<String, Object> toggle(String table, Map<String, Object> key, String on, String off, Object... extra) {
        List<Map<String, Object>> rows = where(table, r -> r.entrySet().containsAll(key.entrySet()));
        if (!rows.isEmpty()) {
            table(table).removeAll(rows);
            return ok(off, null);
        }
        Map<String, Object> added = new LinkedHashMap<>(key);
        added.putAll(row(extra));
        table(table).add(added);
        return ok(on, null);
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = row("code", 200, "msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    static Map<String, Object> fail(int code, String msg) {
        return row("code", code, "msg", msg);
    }
}
