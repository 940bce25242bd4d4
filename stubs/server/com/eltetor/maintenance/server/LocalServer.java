// Local replacement of the app's backend server (stand-in): HTTP on 127.0.0.1, routing, request parsing, sign and token checks, uploads, files and the customer/platform entry (Java + /admin/).
package com.eltetor.maintenance.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    /** A failed call: the reply carries this code and msg (and data, for 114). */
    static final class Fail extends Exception {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A successful reply with its own msg (the app toasts it) and an empty object as data. */
    record Done(String msg) {
    }

    interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One parsed request: query + form + multipart text parts in params, multipart file parts in files. */
    static final class Req {
        final Store store;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Object[]> files = new HashMap<>();
        String token;
        byte[] body;

        Req(Store store) {
            this.store = store;
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int intParam(String key) throws Fail {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                throw new Fail(1, "Bad parameter: " + key);
            }
        }

        double doubleParam(String key) throws Fail {
            try {
                return Double.parseDouble(param(key));
            } catch (NumberFormatException e) {
                throw new Fail(1, "Bad parameter: " + key);
            }
        }

        /** The caller known by the "token" header, or null. */
        Store.User caller() {
            Integer id = token == null ? null : store.tokens.get(token);
            return id == null ? null : store.users.get(id);
        }

        Store.User user() throws Fail {
            Store.User user = caller();
            if (user == null) {
                throw new Fail(103, token == null ? "Please log in first" : "Your login has expired, please log in again");
            }
            return user;
        }

        Store.User worker() throws Fail {
            Store.User user = user();
            if (user.isWorker != 1) {
                throw new Fail(111, "You are not a registered worker yet, please register first");
            }
            return user;
        }
    }

    private static LocalServer instance;
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    final Store store = new Store();
    final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    /** While set, every /api/ call fails as an unreachable server would (HTTP 503), to try the app's error paths. */
    private volatile boolean down;

    private LocalServer(int port) throws IOException {
        this.port = port;
        new AccountApi(this).register(routes);
        new OrderApi(this).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized LocalServer start(int port) throws IOException {
        if (instance == null) {
            instance = new LocalServer(port);
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        start(8080);
        System.out.println("Local server on http://127.0.0.1:8080/ (admin: /admin/<action>?...)");
    }

    String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = parse(ex);
            if (down && path.startsWith("/api/")) {
                reply(ex, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(api(path.substring(1), req, ex)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/admin/")) {
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(admin(path.substring(7), req)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/qiniu/upload") && ex.getRequestMethod().equals("POST")) {
                upload(ex, req);
            } else {
                Object[] file;
                synchronized (store) {
                    file = path.startsWith("/qiniu/") ? store.uploads.get(path.substring(7))
                            : path.startsWith("/files/") ? store.files.get(path.substring(7))
                            : path.startsWith("/document/") && store.seed.documents.containsKey(path.substring(10))
                            ? new Object[]{store.seed.documents.get(path.substring(10)).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"}
                            : null;
                }
                if (file == null) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, (String) file[1], (byte[]) file[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> api(String path, Req req, HttpExchange ex) {
        Route route = routes.get(path);
        String sign = ex.getRequestHeaders().getFirst("sign");
        if (route == null) {
            return Store.map("code", 404, "msg", "No such endpoint: " + path);
        }
        if (!md5Sign(req.params).equals(sign)) {
            return Store.map("code", 100, "msg", "sign error");
        }
        synchronized (store) {
            try {
                Object data = route.handle(req);
                return data instanceof Done done ? Store.map("code", 0, "msg", done.msg(), "data", new LinkedHashMap<>())
                        : Store.map("code", 0, "msg", "ok", "data", data);
            } catch (Fail fail) {
                // a refusal carries no data unless it has some to hand back (114's tempKey)
                return fail.data == null ? Store.map("code", fail.code, "msg", fail.getMessage())
                        : Store.map("code", fail.code, "msg", fail.getMessage(), "data", fail.data);
            } catch (Exception e) {
                e.printStackTrace();
                return Store.map("code", 1, "msg", "Server error: " + e);
            }
        }
    }

    /** CommonUtils.md5Sign's rule: md5 hex of "k=v&k2=v2" over the text params sorted by key. */
    static String md5Sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(store);
        req.token = ex.getRequestHeaders().getFirst("token");
        req.body = ex.getRequestBody().readAllBytes();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query, req.params);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type != null && type.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) {
                multipart(req, boundary.group(1));
            }
        }
        return req;
    }

    private static void decodeForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** Parts are "--boundary CRLF headers CRLF CRLF content CRLF", closed by "--boundary--". */
    private static void multipart(Req req, String boundary) {
        byte[] body = req.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    Matcher type = CONTENT_TYPE.matcher(headers);
                    req.files.put(name.group(1), new Object[]{content, filename.group(1), type.find() ? type.group(1) : ""});
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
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

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The image store's form upload (token, key, file), as upload.QiniuUploader posts it; served back at /qiniu/<key>. */
    private void upload(HttpExchange ex, Req req) throws IOException {
        Object[] file = req.files.get("file");
        String key = req.param("key");
        synchronized (store) {
            // A token passes when it is a key of store.uploadTokens, with no check of its
            // signature, scope or deadline, unlike Qiniu, which verifies all three. A missing or
            // empty key is refused here, while Qiniu accepts a form upload without a key and names
            // the file by its hash.
            if (!store.uploadTokens.containsKey(req.param("token")) || file == null || key.isEmpty()) {
                reply(ex, 401, "application/json", "{\"error\":\"bad token or missing file\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = (String) file[2];
            if (type.isEmpty() || type.startsWith("application/octet-stream")) {
                type = URLConnection.guessContentTypeFromName(key);
            }
            store.uploads.put(key, new Object[]{file[0], type == null ? "application/octet-stream" : type});
        }
        // The returned hash is the md5 of "k=" plus the key, so it never depends on the uploaded
        // bytes, unlike Qiniu, whose hash is computed from the file's content.
        reply(ex, 200, "application/json", gson.toJson(Store.map("key", key, "hash", md5Sign(Map.of("k", key)))).getBytes(StandardCharsets.UTF_8));
    }

    // ---- what the customer's and the platform's sides do (Java entry; the same under /admin/<action>) ----

    private Map<String, Object> admin(String action, Req req) {
        try {
            Object data = switch (action) {
                case "reset" -> {
                    reset();
                    yield "";
                }
                case "placeOrder" -> placeOrder(req.intParam("typeId"), req.param("title"), req.param("address"), req.doubleParam("lat"), req.doubleParam("lon"),
                        req.param("adcode"), req.intParam("reserveInHours"), req.params.containsKey("isUrgent") ? req.intParam("isUrgent") : 0);
                case "dispatch" -> {
                    dispatch(req.intParam("orderId"), req.param("mobile"));
                    yield "";
                }
                case "pay" -> {
                    pay(req.intParam("orderId"));
                    yield "";
                }
                case "appraise" -> {
                    appraise(req.intParam("orderId"), req.intParam("stars"), req.param("text"));
                    yield "";
                }
                case "approveEntry" -> {
                    approveEntry(req.param("mobile"));
                    yield "";
                }
                case "refuseEntry" -> {
                    refuseEntry(req.param("mobile"), req.param("reason"));
                    yield "";
                }
                case "credit" -> {
                    credit(req.param("mobile"), req.doubleParam("money"));
                    yield "";
                }
                case "invite" -> {
                    invite(req.param("inviter"), req.param("mobile"));
                    yield "";
                }
                case "setVersion" -> {
                    setVersion(req.param("version"), req.param("description"), req.intParam("updateStatus"), req.param("apk"));
                    yield "";
                }
                case "setAdvertisement" -> {
                    setAdvertisement(req.param("indexImg"));
                    yield "";
                }
                case "putFile" -> putFile(req.param("name"), req.body, req.param("type"));
                case "smsCode" -> lastSmsCode(req.param("mobile"), req.intParam("type"));
                default -> throw new Fail(404, "No such action: " + action);
            };
            return Store.map("code", 0, "msg", "ok", "data", data);
        } catch (Fail fail) {
            return Store.map("code", fail.code, "msg", fail.getMessage(), "data", "");
        } catch (IllegalArgumentException | IllegalStateException e) {
            return Store.map("code", 1, "msg", e.getMessage(), "data", "");
        }
    }

    /** Back to the seed data: users, orders, money, documents, version, advertisement; tokens, codes and uploads are dropped. */
    public void reset() {
        down = false;
        store.load();
    }

    /** The server stops (true) or starts again (false) answering /api/ calls. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The last SMS code sent to mobile for type (0 register/bind, 1 login, 2 reset password, 4 change mobile, 5 pay password), or null. */
    public String lastSmsCode(String mobile, int type) {
        synchronized (store) {
            return store.sentCodes.get(mobile + "|" + type);
        }
    }

    /** The last position (lat, lon) the user's app uploaded; 0, 0 before any. */
    public double[] position(String mobile) {
        synchronized (store) {
            Store.User user = user(mobile);
            return new double[]{user.lat, user.lon};
        }
    }

    /** A customer posts an open order (status 1) of a level-2 maintain type; returns its id. */
    public int placeOrder(int typeId, String title, String address, double lat, double lon, String adcode, int reserveInHours, int isUrgent) {
        synchronized (store) {
            if (store.parentType(typeId) == null) {
                throw new IllegalArgumentException("No level-2 maintain type " + typeId);
            }
            Store.Order order = new Store.Order();
            order.id = store.nextOrderId++;
            order.typeId = typeId;
            order.title = title;
            order.content = title;
            order.address = address;
            order.lat = lat;
            order.lon = lon;
            order.adcode = adcode;
            order.isUrgent = isUrgent;
            order.customer = order.id % store.seed.customers.size();
            order.createTime = Store.now();
            order.orderSn = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", order.id);
            order.reservationTime = java.time.LocalDateTime.now().plusHours(reserveInHours).format(Store.MINUTE);
            store.orders.put(order.id, order);
            return order.id;
        }
    }

    private Store.Order order(int orderId, int status) {
        Store.Order order = store.orders.get(orderId);
        if (order == null || order.status != status) {
            throw new IllegalStateException("Order " + orderId + " is not in status " + status);
        }
        return order;
    }

    private Store.User user(String mobile) {
        Store.User user = store.byMobile(mobile);
        if (user == null) {
            throw new IllegalArgumentException("No user " + mobile);
        }
        return user;
    }

    /** The platform sends an open order to a registered worker: it leaves the public list and the worker's checkOrder reports it once. */
    public void dispatch(int orderId, String mobile) {
        synchronized (store) {
            Store.Order order = order(orderId, 1);
            Store.User worker = user(mobile);
            if (worker.isWorker != 1) {
                throw new IllegalStateException(mobile + " is not a registered worker");
            }
            order.sentTo = worker.userid;
            order.sentShown = false;
        }
    }

    /** The customer pays a serviced order (4 → 5); the worker's income for it becomes withdrawable. */
    public void pay(int orderId) {
        synchronized (store) {
            Store.Order order = order(orderId, 4);
            order.status = 5;
            order.payTime = Store.now();
            order.payType = "WeChat Pay";
            order.payNo = "PAY" + order.orderSn + String.format("%04d", Store.RANDOM.nextInt(10000));
            Store.User worker = store.users.get(order.workerId);
            worker.extMoney = Store.round2(worker.extMoney + store.moneyAll(order));
            for (Store.Record record : worker.records) {
                if (record.orderId == orderId && !record.withdrawal) {
                    record.statusName = "Settled";
                    record.status = 1;
                }
            }
        }
    }

    /** The customer appraises a paid order (5 → 6) with 0..5 stars; five stars earn the worker experience. */
    public void appraise(int orderId, int stars, String text) {
        synchronized (store) {
            Store.Order order = order(orderId, 5);
            order.status = 6;
            order.star = Math.max(0, Math.min(5, stars));
            order.commentText = text;
            order.commentTime = Store.now();
            if (order.star == 5) {
                store.users.get(order.workerId).exp += store.seed.expFiveStars;
            }
        }
    }

    /** The platform approves the user's entry application: a registered worker who receives sent orders. */
    public void approveEntry(String mobile) {
        synchronized (store) {
            Store.User user = user(mobile);
            if (user.entry == null) {
                throw new IllegalStateException(mobile + " has no entry application");
            }
            user.entry.status = 1;
            user.entry.reason = "";
            user.isWorker = 1;
            user.isSentWork = 1;
            user.categories = new java.util.ArrayList<>(user.entry.types.subList(0, Math.min(user.entry.types.size(), store.seed.serviceCategoryNum)));
        }
    }

    public void refuseEntry(String mobile, String reason) {
        synchronized (store) {
            Store.User user = user(mobile);
            if (user.entry == null) {
                throw new IllegalStateException(mobile + " has no entry application");
            }
            user.entry.status = 2;
            user.entry.reason = reason;
            user.isWorker = 2;
        }
    }

    /** The platform credits income to the user (balance and withdrawable), with a money record. */
    public void credit(String mobile, double money) {
        synchronized (store) {
            Store.User user = user(mobile);
            user.money = Store.round2(user.money + money);
            user.extMoney = Store.round2(user.extMoney + money);
            user.totalIncome = Store.round2(user.totalIncome + money);
            store.addRecord(user, "Platform credit", money, "Settled", 1, false, 0);
        }
    }

    /** A new user registers through the inviter's share link. */
    public void invite(String inviterMobile, String mobile) {
        synchronized (store) {
            Store.User inviter = user(inviterMobile);
            if (store.byMobile(mobile) != null) {
                throw new IllegalStateException(mobile + " is already registered");
            }
            store.createUser(mobile).invitedBy = inviter.userid;
        }
    }

    /** The version api/version/info reports; apk names a file put with putFile (served at /files/<apk>), or "". */
    public void setVersion(String version, String description, int updateStatus, String apk) {
        synchronized (store) {
            store.seed.version = new Gson().toJsonTree(Store.map("version", version, "updateDescription", description,
                    "updateStatus", updateStatus, "apkUrl", apk.isEmpty() ? "" : url("files/" + apk))).getAsJsonObject();
        }
    }

    /** The start-up advertisement's image URL ("" = none). */
    public void setAdvertisement(String indexImg) {
        synchronized (store) {
            store.seed.indexImg = indexImg;
        }
    }

    /** Serves bytes at /files/<name> (an update apk, a picture); returns the URL. */
    public String putFile(String name, byte[] bytes, String contentType) {
        synchronized (store) {
            String type = contentType.isEmpty() ? URLConnection.guessContentTypeFromName(name) : contentType;
            store.files.put(name, new Object[]{bytes, type == null ? "application/octet-stream" : type});
            return url("files/" + name);
        }
    }
}
