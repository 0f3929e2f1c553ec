/*
 * Stand-in for the servers the app talks to, which cannot be had here: one small HTTP server
 * (JDK com.sun.net.httpserver) on 127.0.0.1 with two parts.
 *  - The app's own API under baseUrl(): accounts (register, login, password, delete), user and
 *    VIP info, VIP prices, coupons and activity config, orders, switches, policy pages, ad
 *    config, VIP card config, app update, the plant and herbal encyclopedias and their search,
 *    and the SMS code. Backed by server-data.json beside this file; users, orders and search
 *    counts live in memory.
 *  - The image-recognition API under recognitionUrl() (see Recognition.java).
 * Every answer is computed from the request and the data. Orders stay unpaid: only markPaid, a
 * test's own call, pays one. Not part of the app: tests and the README's start command run it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * One HTTP handler serves every path. handle parses the query, form or JSON parameters into a Req
 * and answers in this order: HTTP 500 while failing is set, then recognition/ paths, then the
 * routes table, then img/ PNGs, and otherwise 404. Map answers become JSON with {base} replaced by
 * baseUrl(). Users, orders and search counts live only in memory, so they are lost when the
 * process ends.
 */
public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    final JsonObject data;
    private final Recognition recognition;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Integer> searchCounts = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1000;
    private volatile boolean failing;

    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind 127.0.0.1:" + port, e);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("app API:         " + server.baseUrl());
        System.out.println("recognition API: " + server.recognitionUrl());
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("server-data.json")) {
            if (in == null) throw new IOException("server/server-data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        recognition = new Recognition(this);
        addRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String recognitionUrl() {
        return baseUrl() + "recognition/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** While on, every request is answered with HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * The test hook: pays an order that the pay page or createOrderOnPackageName registered. Its
     * user becomes VIP for the goods' days (type "0": with no end).
     */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) throw new IllegalArgumentException("no such order: " + orderNo);
        if (order.paid) return;
        order.paid = true;
        User user = userById(order.userId);
        if (user == null) return;
        JsonObject goods = order.goods;
        long base = Math.max(System.currentTimeMillis(), user.deadline);
        user.vipType = str(goods, "productKey");
        user.deadline = "0".equals(user.vipType) ? Long.MAX_VALUE : base + goods.get("days").getAsLong() * DAY;
        user.orderNo = orderNo;
        user.updateDate = now();
    }

    // ---- HTTP plumbing ----

    /** One request: path below the root, and the parameters of its query, form or JSON body. */
    static final class Req {
        String path;
        String method;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer that is not JSON. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            Object answer;
            if (failing) {
                answer = new Raw(500, "application/json;charset=utf-8",
                        "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
            } else if (req.path.startsWith("recognition/")) {
                answer = recognition.handle(req.path.substring("recognition/".length()), req);
            } else {
                Function<Req, Object> route = routes.get(req.path);
                answer = route != null ? route.apply(req) : req.path.startsWith("img/") ? Recognition.solidPng(req.path) : null;
            }
            if (answer == null) {
                answer = new Raw(404, "text/plain;charset=utf-8", ("not found: /" + req.path).getBytes(StandardCharsets.UTF_8));
            }
            Raw raw = answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json;charset=utf-8", withBase(GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        } catch (RuntimeException e) {
            byte[] body = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    String withBase(String text) {
        return text.replace("{base}", baseUrl());
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
        putForm(req.params, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String body = buf.toString(StandardCharsets.UTF_8);
        String type = req.headers.getOrDefault("content-type", "");
        if (type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            putForm(req.params, body);
        }
        req.params.replaceAll((k, v) -> Crypto.openParam(data, v));
        return req;
    }

    private static void putForm(Map<String, String> into, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- answers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> ok(String field, Object value) {
        return map("code", 200, "msg", "success", field, value);
    }

    /** {code, msg, obj}; with the object also as the signed text "data" and its "objKey". */
    private Map<String, Object> okSigned(Object obj) {
        String text = withBase(GSON.toJson(obj));
        Map<String, Object> m = ok("obj", obj);
        m.put("data", text);
        m.put("objKey", Crypto.sign(data, text));
        return m;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean knownKey(String key) {
        for (JsonElement e : list("appKeys")) if (e.getAsString().equals(key)) return true;
        return false;
    }

    /** The page of a list: page from 1, limit rows. */
    private static <T> List<T> page(List<T> all, Req req) {
        int limit = Math.max(1, parseInt(req.get("limit"), 20));
        int from = (Math.max(1, parseInt(req.get("page"), 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private void addRoutes() {
        routes.put("api/doRegisterOnNew", this::register);
        routes.put("api/doLoginOnNew", this::login);
        routes.put("api/updatePswOnNew", this::changePassword);
        routes.put("api/delAccount", this::deleteAccount);
        routes.put("api/userIsVip", this::userIsVip);
        routes.put("api/queryVipPriceByKey", this::vipPrices);
        routes.put("api/vip/queryActivityConfig", this::activityConfig);
        routes.put("api/vip/queryVipCardConfig", this::vipCardConfig);
        routes.put("api/switch/getSwitchValueByParam", this::switches);
        routes.put("api/appIsRenew", this::appUpdate);
        routes.put("api/queryAdIdByPackage", this::adConfig);
        routes.put("api/getPolicyInfo", req -> policy("privacy"));
        routes.put("api/getUser/PackageName", req -> policy("user"));
        routes.put("api/getVip/PackageName", req -> policy("vip"));
        routes.put("policy/page", this::policyPage);
        routes.put("wxPayOnConfig/viewNewOnLoading", this::payPage);
        routes.put("wxPayOnConfig/createOrderOnPackageName", this::createWechatOrder);
        routes.put("wxPayOnConfig/queryOrderStatusOnPackageName", this::wechatOrderStatus);
        routes.put("orderApi/getOrderStatus", this::orderStatus);
        routes.put("sms/sendcode.action", this::sendSmsCode);
        routes.put("api/herbal/plants/get/group", this::plantGroups);
        routes.put("api/herbal/plants/getPage/title", this::plantPage);
        routes.put("api/herbal/plants/get/popular", this::popularPlants);
        routes.put("api/herbal/plants/get/new/name", this::searchPlants);
        routes.put("api/herbal/plants/get/plan", this::plantByName);
        routes.put("api/herbal/plants/getPlantsDeatil", this::plantDetail);
        routes.put("api/medicine/get/efficacy", this::herbEfficacies);
        routes.put("api/medicine/get/typeData", this::herbTypes);
        routes.put("api/medicine/get/page/typeData", this::herbsOfType);
        routes.put("api/medicine/get/type", this::searchHerbs);
        routes.put("api/medicine/popular/searches", this::popularHerbSearches);
        routes.put("api/medicine/get/section", this::herbSections);
    }

    // ---- accounts ----

    /**
     * An account, as the app's User model reads it (vipDay and vipTimes: VIP days left); pwd, the
     * MD5 text the app sends, is never sent back.
     */
    static final class User {
        String id, appid, username, nickName, loginType, vipType = "", vipDay = "", vipDeadline = "", orderNo = "";
        String vipTimes = "0", mobilePhoneNumber = "", createDate, updateDate;
        int isVip;
        transient String pwd;
        transient long deadline;
    }

    private synchronized User userById(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    /** The user as sent: VIP state worked out from the deadline at this moment. */
    private static User view(User u) {
        long left = u.deadline - System.currentTimeMillis();
        u.isVip = left > 0 ? 1 : 0;
        boolean forever = u.deadline == Long.MAX_VALUE;
        u.vipDeadline = u.deadline == 0 || forever ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(u.deadline));
        u.vipDay = left <= 0 || forever ? "" : String.valueOf((left + DAY - 1) / DAY);
        u.vipTimes = u.vipDay.isEmpty() ? "0" : u.vipDay;
        return u;
    }

    private synchronized Object register(Req req) {
        String name = req.get("username").trim(), pwd = req.get("pwd");
        if (name.isEmpty() || pwd.isEmpty()) return fail(0, "账号或密码不能为空");
        if (users.containsKey(name)) return fail(1, "用户已存在");
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.appid = req.get("appid");
        u.username = name;
        u.pwd = pwd;
        u.nickName = req.get("nickName").isEmpty() ? name : req.get("nickName");
        u.loginType = req.get("loginType");
        if ("5".equals(u.loginType) || "6".equals(u.loginType)) u.mobilePhoneNumber = name;
        u.createDate = u.updateDate = now();
        users.put(name, u);
        return okSigned(view(u));
    }

    private synchronized Object login(Req req) {
        User u = users.get(req.get("username").trim());
        if (u == null || !u.pwd.equals(req.get("pwd"))) return fail(-1, "账号或密码错误");
        return okSigned(view(u));
    }

    private synchronized Object changePassword(Req req) {
        User u = users.get(req.get("username").trim());
        if (u == null) return fail(0, "用户不存在");
        if (!u.pwd.equals(req.get("oldPsw"))) return fail(0, "原密码错误");
        if (req.get("newPsw").isEmpty()) return fail(0, "新密码不能为空");
        u.pwd = req.get("newPsw");
        u.updateDate = now();
        return okSigned(view(u));
    }

    private synchronized Object deleteAccount(Req req) {
        User u = users.get(req.get("username").trim());
        if (u == null || !u.pwd.equals(req.get("password"))) return fail(0, "账号或密码错误");
        users.remove(u.username);
        return map("code", 200, "msg", "注销成功");
    }

    private synchronized Object userIsVip(Req req) {
        User u = userById(req.get("userId"));
        return u == null ? fail(-1, "用户不存在") : okSigned(view(u));
    }

    private Object sendSmsCode(Req req) {
        String mobile = req.get("mobile");
        if (!mobile.matches("1\\d{10}")) return map("code", 414, "msg", "mobile is invalid", "desc", "手机号格式不正确");
        int len = Math.max(4, Math.min(10, parseInt(req.get("codeLen"), 4)));
        StringBuilder code = new StringBuilder();
        // The real SMS service delivers the code to the phone. This stub sends no message and only
        // returns the random digits in obj.
        for (int i = 0; i < len; i++) code.append(random.nextInt(10));
        return map("code", 200, "msg", "sent", "obj", code.toString());
    }

    // ---- VIP, orders, config ----

    private Object vipPrices(Req req) {
        if (!knownKey(req.get("key"))) return fail(0, "未找到价格配置");
        return ok("obj", list("vipGoods"));
    }

    private Object activityConfig(Req req) {
        if (!knownKey(req.get("key"))) return fail(0, "未找到活动配置");
        Map<String, Object> m = ok("obj", data.get("activity"));
        m.put("couponList", list("coupons"));
        return m;
    }

    private Object vipCardConfig(Req req) {
        return knownKey(req.get("key")) ? ok("obj", data.get("vipCard")) : fail(0, "未找到配置");
    }

    private Object switches(Req req) {
        JsonObject sw = data.getAsJsonObject("switches");
        JsonObject values = sw.getAsJsonObject("default").deepCopy();
        JsonObject channel = sw.getAsJsonObject("channels").getAsJsonObject(req.get("channel"));
        if (channel != null) channel.entrySet().forEach(e -> values.add(e.getKey(), e.getValue()));
        return ok("data", values);
    }

    private Object appUpdate(Req req) {
        JsonObject v = data.getAsJsonObject("appVersion");
        if (parseInt(req.get("versionCode"), 0) >= v.get("versionCode").getAsInt()) return fail(0, "已是最新版本");
        return ok("obj", v);
    }

    private Object adConfig(Req req) {
        JsonObject ad = find("ads", "packageName", req.get("packageName"));
        if (ad == null) return map("code", 0, "msg", "未配置广告", "closeAd", 1);
        Map<String, Object> m = map("code", 200, "msg", "success");
        ad.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        return m;
    }

    private Object policy(String kind) {
        JsonObject p = find("policies", "kind", kind);
        return ok("obj", map("id", p.get("id").getAsInt(), "pageUrl", "policy/page?id=" + p.get("id").getAsInt()));
    }

    private Object policyPage(Req req) {
        JsonObject p = find("policies", "id", req.get("id"));
        if (p == null) return null;
        StringBuilder html = new StringBuilder("<h3>").append(str(p, "title")).append("</h3>");
        for (JsonElement line : p.getAsJsonArray("text")) html.append("<p>").append(line.getAsString()).append("</p>");
        return html(200, str(p, "title"), html.toString());
    }

    private static Raw html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Raw(status, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static final class Order {
        String orderNo, userId, type, price;
        JsonObject goods;
        boolean paid;
    }

    /** Registers an unpaid order from the pay parameters; null when user or goods are unknown. */
    private synchronized Order newOrder(Req req) {
        String no = req.get("code");
        if (no.isEmpty() || userById(req.get("userid")) == null) return null;
        JsonObject goods = find("vipGoods", "id", req.get("vipPriceId"));
        if (goods == null) return null;
        Order old = orders.get(no);
        if (old != null) return old;
        Order o = new Order();
        o.orderNo = no;
        o.userId = req.get("userid");
        o.type = req.get("type");
        o.goods = goods;
        double price = Double.parseDouble(str(goods, "productPrice"));
        JsonObject coupon = find("coupons", "id", req.get("bsVipRetentionId"));
        if (coupon != null && str(coupon, "vipType").equals(str(goods, "productKey"))) {
            price = Math.max(0, price - Double.parseDouble(str(coupon, "price")));
        }
        o.price = String.format(Locale.ROOT, "%.2f", price);
        orders.put(no, o);
        return o;
    }

    private Object payPage(Req req) {
        Order o = newOrder(req);
        if (o == null) return html(400, "支付", "<p>订单参数错误</p>");
        String way = "alipay".equals(o.type) ? "支付宝" : "微信";
        return html(200, "支付", "<h3>" + str(o.goods, "productName") + "</h3><p>订单号：" + o.orderNo + "</p><p>金额：¥" + o.price
                + "</p><p>" + (o.paid ? "已支付" : "等待" + way + "支付") + "</p>");
    }

    private Object createWechatOrder(Req req) {
        Order o = newOrder(req);
        if (o == null) return fail(0, "订单参数错误");
        String nonce = Long.toHexString(random.nextLong());
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // sign is the upper-case MD5 of only the order number, nonce and timestamp. WeChat Pay's
        // app-payment sign is instead computed over the sorted parameters together with the
        // merchant key.
        Map<String, Object> pay = map("appId", "YOUR_WECHAT_APP_ID", "partnerId", "stand-in", "prepayId", "prepay_" + o.orderNo,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", stamp,
                "sign", Crypto.md5Upper(o.orderNo + nonce + stamp));
        return ok("data", pay);
    }

    private Object wechatOrderStatus(Req req) {
        Order o = orders.get(req.get("orderCode"));
        if (o == null) return fail(0, "订单不存在");
        return ok("data", map("out_trade_no", o.orderNo, "trade_state", o.paid ? "SUCCESS" : "NOTPAY"));
    }

    /** data: 2 paid, 1 not paid. */
    private Object orderStatus(Req req) {
        Order o = orders.get(req.get("orderNo"));
        if (o == null || !o.userId.equals(req.get("userId"))) return fail(0, "订单不存在");
        return ok("data", o.paid ? 2 : 1);
    }

    // ---- plant encyclopedia ----

    private List<Map<String, Object>> plants(java.util.function.Predicate<JsonObject> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : list("plants")) {
            JsonObject p = e.getAsJsonObject();
            if (!filter.test(p)) continue;
            out.add(map("dataId", str(p, "dataId"), "name", str(p, "name"), "academicName", str(p, "academicName"),
                    "plantType", str(p, "plantType"), "type", str(p, "type"), "url", str(p, "url"),
                    "heat", String.valueOf(p.get("heat").getAsInt() + searchCounts.getOrDefault("1:" + str(p, "name"), 0))));
        }
        return out;
    }

    private Object plantGroups(Req req) {
        List<String> groups = new ArrayList<>();
        for (JsonElement e : list("plants")) {
            String t = str(e.getAsJsonObject(), "type");
            if (!groups.contains(t)) groups.add(t);
        }
        return ok("data", groups);
    }

    private Object plantPage(Req req) {
        return ok("data", page(plants(p -> str(p, "type").equals(req.get("title"))), req));
    }

    private Object popularPlants(Req req) {
        List<Map<String, Object>> all = plants(p -> true);
        all.sort((a, b) -> Integer.parseInt((String) b.get("heat")) - Integer.parseInt((String) a.get("heat")));
        return ok("data", all.subList(0, Math.min(6, all.size())));
    }

    private Object searchPlants(Req req) {
        String q = req.get("name").trim();
        if (q.isEmpty()) return fail(0, "请输入名称");
        List<Map<String, Object>> found = plants(p -> str(p, "name").contains(q) || str(p, "academicName").toLowerCase(Locale.ROOT)
                .contains(q.toLowerCase(Locale.ROOT)));
        for (Map<String, Object> p : found) searchCounts.merge("1:" + p.get("name"), 1, Integer::sum);
        return ok("data", found);
    }

    private Object plantByName(Req req) {
        List<Map<String, Object>> found = plants(p -> str(p, "name").equals(req.get("name")));
        return found.isEmpty() ? fail(0, "暂无百科数据") : ok("data", found.get(0));
    }

    private Object plantDetail(Req req) {
        JsonObject p = find("plants", "dataId", req.get("dataId"));
        if (p == null) return fail(0, "暂无百科数据");
        List<Object> sections = new ArrayList<>();
        int i = 0;
        for (JsonElement e : p.getAsJsonArray("sections")) {
            JsonArray s = e.getAsJsonArray();
            sections.add(map("dataDeatilId", str(p, "dataId") + "-" + (++i), "title", s.get(1).getAsString(), "content", s.get(2).getAsString(),
                    "createTime", "", "url", "", "type", s.get(0).getAsString()));
        }
        return ok("data", map("aid", p.get("aid").getAsInt(), "deatilList", sections));
    }

    // ---- herbal encyclopedia ----

    private String fatherOf(String type) {
        for (JsonElement e : list("herbTypes")) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsString().equals(type)) return str(e.getAsJsonObject(), "fatherName");
            }
        }
        return "";
    }

    private static Map<String, Object> herbItem(JsonObject h) {
        return map("aid", h.get("aid").getAsInt(), "name", str(h, "name"), "cover", str(h, "cover"));
    }

    private Object herbEfficacies(Req req) {
        List<String> all = new ArrayList<>();
        for (JsonElement e : list("herbs")) {
            String ef = str(e.getAsJsonObject(), "efficacy");
            if (!all.contains(ef)) all.add(ef);
        }
        return ok("data", page(all, req));
    }

    private Object herbTypes(Req req) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list("herbTypes")) {
            List<Object> items = new ArrayList<>();
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) items.add(map("name", item.getAsString()));
            out.add(map("fatherName", str(e.getAsJsonObject(), "fatherName"), "items", items));
        }
        return ok("data", out);
    }

    private Object herbsOfType(Req req) {
        List<Object> all = new ArrayList<>();
        for (JsonElement e : list("herbs")) {
            if (str(e.getAsJsonObject(), "type").equals(req.get("name"))) all.add(herbItem(e.getAsJsonObject()));
        }
        return ok("data", page(all, req));
    }

    /** Herbs whose name, efficacy or type holds the words, grouped by first-level type. */
    private Object searchHerbs(Req req) {
        String q = req.get("name").trim();
        if (q.isEmpty()) return fail(0, "请输入名称");
        searchCounts.merge("2:" + q, 1, Integer::sum);
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (JsonElement e : list("herbs")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "name").contains(q) || str(h, "efficacy").contains(q) || str(h, "type").contains(q)) {
                groups.computeIfAbsent(fatherOf(str(h, "type")), k -> new ArrayList<>()).add(herbItem(h));
            }
        }
        List<Object> out = new ArrayList<>();
        groups.forEach((father, items) -> {
            boolean covers = items.stream().allMatch(i -> !((String) i.get("cover")).isEmpty());
            out.add(map("sectionName", father, "allHaveCover", covers, "haveMore", false, "items", items, "showItems", items));
        });
        return ok("data", out);
    }

    /** Searched words by count, then the other herbs by heat. */
    private Object popularHerbSearches(Req req) {
        String prefix = (req.get("type").isEmpty() ? "2" : req.get("type")) + ":";
        List<Map<String, Object>> out = new ArrayList<>();
        searchCounts.forEach((k, v) -> {
            if (k.startsWith(prefix)) out.add(map("name", k.substring(prefix.length()), "count", v));
        });
        List<JsonObject> herbs = new ArrayList<>();
        list("herbs").forEach(e -> herbs.add(e.getAsJsonObject()));
        herbs.sort((a, b) -> b.get("heat").getAsInt() - a.get("heat").getAsInt());
        for (JsonObject h : herbs) {
            if (out.stream().noneMatch(m -> m.get("name").equals(str(h, "name")))) out.add(map("name", str(h, "name"), "count", 0));
        }
        out.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
        return ok("data", out.subList(0, Math.min(8, out.size())));
    }

    private Object herbSections(Req req) {
        JsonObject h = find("herbs", "aid", req.get("aid"));
        if (h == null) return fail(0, "暂无数据");
        List<Object> out = new ArrayList<>();
        out.add(map("sectionName", "图片", "type", "image", "url", str(h, "cover"), "value", null));
        out.add(map("sectionName", "分类", "type", "text", "url", null,
                "value", List.of(fatherOf(str(h, "type")) + " · " + str(h, "type"), "功效：" + str(h, "efficacy"))));
        for (Map.Entry<String, JsonElement> s : h.getAsJsonObject("sections").entrySet()) {
            List<String> lines = new ArrayList<>();
            s.getValue().getAsJsonArray().forEach(v -> lines.add(v.getAsString()));
            out.add(map("sectionName", s.getKey(), "type", "text", "url", null, "value", lines));
        }
        return ok("data", out);
    }
}
