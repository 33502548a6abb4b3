package com.bririrex.stub.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's cloud server (www.service.example:8020) and its file server (files.example):
 * a small HTTP server on 127.0.0.1 that keeps users, sessions, profiles, SMS codes, upload tokens,
 * uploaded files, terminal reports, feedback and clips in memory and answers the requests that
 * AccountService, the paiyouq DAOs (feed) and the upload stand-in (com.a.b.a) send, at the paths of ApiUrls.
 * Sign-in is a plain stand-in: a registered phone and its password log on. The SMS step takes the
 * code this server issued (read it with issuedCode(phone), as the phone would receive it).
 * The feed part (clips, likes, comments) is kept the same way, per logged-in user. Reverse geocoding
 * answers with the nearest place registered with addPlace (within 1 km), else ZERO_RESULTS.
 * Errors are answered with a non-200 status and {"error_code": n}.
 * Runs and tests start it with start(port) (0: any free port) and point the app at it with the setting
 * ApiUrls.use(server.url(), server.url() + "/files") (or the system properties bririrex.cloud.server /
 * bririrex.files.server with those values).
 */
public class CloudServer implements HttpHandler {

    /** 会话过期（客户端收到后重新登录） */
    public static final int ERR_SESSION_EXPIRED = 629144;
    public static final int ERR_PHONE_INVALID = 65537;
    public static final int ERR_USER_EXISTS = 65538;
    public static final int ERR_VCODE = 65539;
    public static final int ERR_PASSWORD = 65540;
    public static final int ERR_NOT_FOUND = 65542;
    public static final int ERR_TOKEN = 65543;
    public static final int ERR_NO_SESSION = 65544;
    public static final int ERR_FORBIDDEN = 65545;

    private static final String API = "/app/api/v1";

    static class Account {
        long id;
        String phoneNo;
        String password;
        String name;
        String des = "";
        String location = "";
        String coverPath = "";
        int sex;
        long registerDate;
        long lastLoginDate;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private final Map<String, Account> usersByPhone = new HashMap<String, Account>();
    private final Map<Long, Account> usersById = new HashMap<Long, Account>();
    /** session id -> logged-in user id (0 while not logged in) */
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<Long, ObjectNode> frags = new LinkedHashMap<Long, ObjectNode>();
    private final Map<Long, List<Long>> favs = new HashMap<Long, List<Long>>();
    private final Map<Long, List<ObjectNode>> comments = new HashMap<Long, List<ObjectNode>>();
    /** 逆地理编码用的地点表：{lat, lng} -> 地址（由运行方/测试登记） */
    private final List<double[]> placeCoords = new ArrayList<double[]>();
    private final List<String[]> placeNames = new ArrayList<String[]>();
    public final List<JsonNode> feedbacks = new ArrayList<JsonNode>();
    public final List<JsonNode> terminals = new ArrayList<JsonNode>();
    private long nextUserId = 1;
    private long nextFragId = 1;
    private long nextCommentId = 1;

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the base the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a place for the geocoding answer: the nearest place within 1 km of a query is returned. */
    public synchronized void addPlace(double lat, double lng, String formattedAddress, String province, String city,
                                      String district, String street) {
        placeCoords.add(new double[] {lat, lng});
        placeNames.add(new String[] {formattedAddress, province, city, district, street});
    }

    /** The SMS code last issued for this phone, or null. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (Exception e) {
            reply(ex, 500, "{\"error_code\":500}");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());

        if (path.startsWith("/files/")) {
            files(ex, method, key(path.substring("/files/".length())), body);
        } else if (path.equals("/app/login")) {
            if (method.equals("GET")) {
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, 0L);
                ex.getResponseHeaders().add("session", sid);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid);
                reply(ex, 200, "{}");
            } else {
                login(ex, body);
            }
        } else if (path.equals("/app/logout")) {
            String sid = sessionId(ex);
            if (sid != null) {
                sessions.remove(sid);
            }
            reply(ex, 200, "{}");
        } else if (path.equals(API + "/user/vcode")) {
            String phone = mapper.readTree(body).path("phoneNo").asText("");
            if (!validPhone(phone)) {
                error(ex, 400, ERR_PHONE_INVALID);
                return;
            }
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            reply(ex, 200, "{}");
        } else if (path.startsWith(API + "/user/exist/")) {
            String name = URLDecoder.decode(path.substring((API + "/user/exist/").length()), "UTF-8");
            if (usersByPhone.containsKey(name)) {
                error(ex, 400, ERR_USER_EXISTS);
            } else {
                reply(ex, 200, "{}");
            }
        } else if (path.equals(API + "/user/register")) {
            register(ex, body);
        } else if (path.equals(API + "/user/resetpwd")) {
            JsonNode req = mapper.readTree(body);
            String phone = req.path("phoneNo").asText("");
            Account a = usersByPhone.get(phone);
            if (a == null) {
                error(ex, 404, ERR_NOT_FOUND);
            } else if (!req.path("vcode").asText("").equals(codes.get(phone))) {
                error(ex, 400, ERR_VCODE);
            } else if (req.path("pwd").asText("").length() == 0) {
                error(ex, 400, ERR_PASSWORD);
            } else {
                codes.remove(phone);
                a.password = req.path("pwd").asText();
                reply(ex, 200, "{}");
            }
        } else if (path.equals(API + "/user")) {
            Account a = logonUser(ex);
            if (a == null) {
                return;
            }
            JsonNode u = mapper.readTree(body);
            if (u.has("name")) a.name = u.get("name").asText();
            if (u.has("des")) a.des = u.get("des").asText();
            if (u.has("location")) a.location = u.get("location").asText();
            if (u.has("sex")) a.sex = u.get("sex").asInt();
            if (u.has("coverPath")) a.coverPath = u.get("coverPath").asText();
            if (u.hasNonNull("plainPassword") && u.get("plainPassword").asText().length() > 0) {
                a.password = u.get("plainPassword").asText();
            }
            reply(ex, 200, mapper.writeValueAsString(profile(a)));
        } else if (path.startsWith(API + "/user/")) {
            if (logonUser(ex) == null) {
                return;
            }
            Account a = usersById.get(parseId(path.substring((API + "/user/").length())));
            if (a == null) {
                error(ex, 404, ERR_NOT_FOUND);
            } else {
                reply(ex, 200, mapper.writeValueAsString(profile(a)));
            }
        } else if (path.equals(API + "/uptoken")) {
            Account a = logonUser(ex);
            if (a == null) {
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, a.id);
            reply(ex, 200, "{\"uptoken\":\"" + token + "\"}");
        } else if (path.equals(API + "/geocode")) {
            if (logonUser(ex) == null) {
                return;
            }
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
            reply(ex, 200, geocode(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))));
        } else if (path.startsWith(API + "/terminal/")) {
            terminals.add(mapper.readTree(body));
            reply(ex, 200, "{}");
        } else if (path.equals(API + "/feedback")) {
            feedbacks.add(mapper.readTree(body));
            reply(ex, 200, "{}");
        } else if (path.startsWith(API + "/resfrag") || path.startsWith(API + "/fav") || path.startsWith(API + "/comment")) {
            feed(ex, method, path.substring(API.length()), body);
        } else {
            error(ex, 404, ERR_NOT_FOUND);
        }
    }

    /** 片段（拍友圈）、喜欢和评论，均需登录 */
    private void feed(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Account me = logonUser(ex);
        if (me == null) {
            return;
        }
        if (path.equals("/resfrag") && method.equals("POST")) {
            long id = nextFragId++;
            JsonNode sent = mapper.readTree(body);
            ObjectNode frag = pick(sent, "title", "des", "commitDate", "remoteLink", "location");
            com.fasterxml.jackson.databind.node.ArrayNode objs = frag.putArray("resobjs");
            for (JsonNode o : sent.path("resobjs")) {
                objs.add(pick(o, "id", "localPath", "remotePath", "name", "type", "location", "des"));
            }
            frag.put("id", id);
            frag.put("favCount", 0);
            frag.put("commentCount", 0);
            frag.set("user", mapper.valueToTree(profile(me)));
            frags.put(id, frag);
            reply(ex, 200, "{\"id\":" + id + "}");
        } else if (path.startsWith("/resfrag/count/")) {
            long uid = parseId(path.substring("/resfrag/count/".length()));
            int count = 0;
            for (ObjectNode f : frags.values()) {
                if (f.path("user").path("id").asLong() == uid) count++;
            }
            reply(ex, 200, "{\"count\":" + count + "}");
        } else if (path.equals("/resfrag/list")) {
            List<ObjectNode> list = new ArrayList<ObjectNode>(frags.values());
            Collections.sort(list, new Comparator<ObjectNode>() {
                @Override
                public int compare(ObjectNode a, ObjectNode b) {
                    return Long.compare(b.path("favCount").asLong(), a.path("favCount").asLong());
                }
            });
            int num = mapper.readTree(body).path("num").asInt();
            reply(ex, 200, mapper.writeValueAsString(list.subList(0, Math.min(num, list.size()))));
        } else if (path.equals("/resfrag/user")) {
            JsonNode req = mapper.readTree(body);
            long uid = req.path("user_id").asLong(-1);
            List<ObjectNode> list = new ArrayList<ObjectNode>();
            for (ObjectNode f : frags.values()) {
                if (uid < 0 || f.path("user").path("id").asLong() == uid) list.add(0, f);
            }
            reply(ex, 200, mapper.writeValueAsString(page(list, req)));
        } else if (path.startsWith("/resfrag/")) {
            long id = parseId(path.substring("/resfrag/".length()));
            ObjectNode frag = frags.get(id);
            if (frag == null) {
                error(ex, 404, ERR_NOT_FOUND);
            } else if (method.equals("DELETE")) {
                if (frag.path("user").path("id").asLong() != me.id) {
                    error(ex, 403, ERR_FORBIDDEN);
                    return;
                }
                frags.remove(id);
                favs.remove(id);
                comments.remove(id);
                reply(ex, 200, "{}");
            } else {
                reply(ex, 200, mapper.writeValueAsString(frag));
            }
        } else if (path.equals("/fav")) {
            long fragId = mapper.readTree(body).path("fragId").asLong();
            ObjectNode frag = frags.get(fragId);
            if (frag == null) {
                error(ex, 404, ERR_NOT_FOUND);
                return;
            }
            if (!favsOf(fragId).contains(me.id)) {
                favsOf(fragId).add(me.id);
                frag.put("favCount", favsOf(fragId).size());
            }
            reply(ex, 200, fav(fragId, me));
        } else if (path.startsWith("/fav/")) {
            long fragId = parseId(path.substring("/fav/".length()));
            if (method.equals("DELETE")) {
                favsOf(fragId).remove(Long.valueOf(me.id));
                if (frags.containsKey(fragId)) frags.get(fragId).put("favCount", favsOf(fragId).size());
                reply(ex, 200, "{}");
            } else if (favsOf(fragId).contains(me.id)) {
                reply(ex, 200, fav(fragId, me));
            } else {
                error(ex, 404, ERR_NOT_FOUND);
            }
        } else if (path.equals("/comment")) {
            JsonNode sent = mapper.readTree(body);
            ObjectNode c = pick(sent, "fragId", "comment", "commitDate");
            Account replyTo = usersById.get(sent.path("replyToUser").path("id").asLong(-1));
            c.set("replyToUser", replyTo == null ? null : mapper.valueToTree(profile(replyTo)));
            long fragId = c.path("fragId").asLong();
            ObjectNode frag = frags.get(fragId);
            if (frag == null) {
                error(ex, 404, ERR_NOT_FOUND);
                return;
            }
            c.put("id", nextCommentId++);
            c.set("user", mapper.valueToTree(profile(me)));
            List<ObjectNode> list = comments.get(fragId);
            if (list == null) {
                list = new ArrayList<ObjectNode>();
                comments.put(fragId, list);
            }
            list.add(0, c);
            frag.put("commentCount", list.size());
            reply(ex, 200, "{\"id\":" + c.get("id") + "}");
        } else if (path.startsWith("/comment/list/")) {
            List<ObjectNode> list = comments.get(parseId(path.substring("/comment/list/".length())));
            reply(ex, 200, mapper.writeValueAsString(page(list == null ? new ArrayList<ObjectNode>() : list, mapper.readTree(body))));
        } else {
            error(ex, 404, ERR_NOT_FOUND);
        }
    }

    private String geocode(double lat, double lng) throws IOException {
        int best = -1;
        double bestDist = 1000;
        for (int i = 0; i < placeCoords.size(); i++) {
            double[] c = placeCoords.get(i);
            double dy = (c[0] - lat) * 111320;
            double dx = (c[1] - lng) * 111320 * Math.cos(Math.toRadians(lat));
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d <= bestDist) {
                best = i;
                bestDist = d;
            }
        }
        Map<String, Object> ret = new LinkedHashMap<String, Object>();
        if (best < 0) {
            ret.put("status", "ZERO_RESULTS");
            return mapper.writeValueAsString(ret);
        }
        String[] n = placeNames.get(best);
        Map<String, Object> comp = new LinkedHashMap<String, Object>();
        comp.put("province", n[1]);
        comp.put("city", n[2]);
        comp.put("district", n[3]);
        comp.put("street", n[4]);
        Map<String, Object> loc = new LinkedHashMap<String, Object>();
        loc.put("lat", placeCoords.get(best)[0]);
        loc.put("lng", placeCoords.get(best)[1]);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("formatted_address", n[0]);
        result.put("addressComponent", comp);
        result.put("location", loc);
        ret.put("status", "OK");
        ret.put("result", result);
        return mapper.writeValueAsString(ret);
    }

    /** 只保留本服务数据模型中的字段 */
    private ObjectNode pick(JsonNode src, String... keys) {
        ObjectNode dst = mapper.createObjectNode();
        for (String k : keys) {
            if (src.has(k)) {
                dst.set(k, src.get(k));
            }
        }
        return dst;
    }

    /** page_num 从 1 开始 */
    private static List<ObjectNode> page(List<ObjectNode> list, JsonNode req) {
        int size = Math.max(1, req.path("page_size").asInt(10));
        int from = Math.max(0, (req.path("page_num").asInt(1) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private List<Long> favsOf(long fragId) {
        List<Long> list = favs.get(fragId);
        if (list == null) {
            list = new ArrayList<Long>();
            favs.put(fragId, list);
        }
        return list;
    }

    private String fav(long fragId, Account a) throws IOException {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("fragId", fragId);
        f.put("user", profile(a));
        return mapper.writeValueAsString(f);
    }

    private void login(HttpExchange ex, byte[] body) throws IOException {
        String sid = sessionId(ex);
        if (sid == null || !sessions.containsKey(sid)) {
            error(ex, 401, ERR_NO_SESSION);
            return;
        }
        Map<String, String> form = parseForm(new String(body, "UTF-8"));
        Account a = usersByPhone.get(form.get("username"));
        if (a == null || !a.password.equals(form.get("password"))) {
            error(ex, 401, ERR_PASSWORD);
            return;
        }
        a.lastLoginDate = System.currentTimeMillis();
        sessions.put(sid, a.id);
        reply(ex, 200, "{\"user_id\":\"" + a.id + "\",\"data\":\"" + a.id + "\"}");
    }

    private void register(HttpExchange ex, byte[] body) throws IOException {
        JsonNode req = mapper.readTree(body);
        String phone = req.path("loginName").asText("");
        String pwd = req.path("pwd").asText("");
        String vcode = req.path("vcode").asText("");
        if (!validPhone(phone)) {
            error(ex, 400, ERR_PHONE_INVALID);
        } else if (usersByPhone.containsKey(phone)) {
            error(ex, 400, ERR_USER_EXISTS);
        } else if (!vcode.equals(codes.get(phone))) {
            error(ex, 400, ERR_VCODE);
        } else if (pwd.length() == 0) {
            error(ex, 400, ERR_PASSWORD);
        } else {
            codes.remove(phone);
            Account a = new Account();
            a.id = nextUserId++;
            a.phoneNo = phone;
            a.password = pwd;
            a.name = phone;
            a.registerDate = System.currentTimeMillis();
            usersByPhone.put(phone, a);
            usersById.put(a.id, a);
            reply(ex, 200, "{\"id\":" + a.id + "}");
        }
    }

    /** 上传（PUT，需 UpToken 头）与下载（GET）文件 */
    private void files(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        if (method.equals("PUT")) {
            String token = ex.getRequestHeaders().getFirst("UpToken");
            if (token == null || !tokens.containsKey(token)) {
                error(ex, 401, ERR_TOKEN);
                return;
            }
            files.put(key, body);
            Map<String, Object> ret = new LinkedHashMap<String, Object>();
            ret.put("hash", sha1(body));
            ret.put("key", key);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                ret.putAll(parseForm(query));
            }
            reply(ex, 200, mapper.writeValueAsString(ret));
        } else {
            byte[] data = files.get(key);
            if (data == null) {
                error(ex, 404, ERR_NOT_FOUND);
                return;
            }
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private Account logonUser(HttpExchange ex) throws IOException {
        String sid = sessionId(ex);
        Long uid = sid == null ? null : sessions.get(sid);
        Account a = uid == null ? null : usersById.get(uid);
        if (a == null) {
            error(ex, 401, ERR_SESSION_EXPIRED);
        }
        return a;
    }

    private Map<String, Object> profile(Account a) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("id", a.id);
        p.put("loginName", a.phoneNo);
        p.put("name", a.name);
        p.put("phoneNo", a.phoneNo);
        p.put("location", a.location);
        p.put("sex", a.sex);
        p.put("des", a.des);
        p.put("coverPath", a.coverPath);
        p.put("registerDate", a.registerDate);
        p.put("lastLoginDate", a.lastLoginDate);
        return p;
    }

    private static String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                return kv[1];
            }
        }
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone.matches("\\d{11}");
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 文件 key 不带前导的 "/"（头像 key 以 "/avatar/" 开头） */
    static String key(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private void error(HttpExchange ex, int status, int code) throws IOException {
        reply(ex, status, "{\"error_code\":" + code + "}");
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] data = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
