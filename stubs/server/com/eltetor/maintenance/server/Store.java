// Local replacement of the app's backend server (stand-in): in-memory data, seed loading, crypto and the beans built from the data.
package com.eltetor.maintenance.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps users, orders and session data in memory maps rebuilt from the seed.json resource: the
 * constructor generates a 1024-bit RSA key pair, then load() clears every map, numbers seed users
 * and orders from 1, stamps the current time, builds each order serial from today's date plus its
 * five-digit id and maps a worker mobile to that user's id. Order money is built bottom-up: only
 * selected type-2 items count (times num when isNumMulti is 1), parts add num × price, and
 * moneyAll adds the work fee, each total rounded to cents. Bean methods flatten records into
 * ordered maps through map(), which turns nulls into empty strings.
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<Integer, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put(1, "Awaiting acceptance");
        STATUS_NAMES.put(2, "Awaiting service");
        STATUS_NAMES.put(3, "In service");
        STATUS_NAMES.put(4, "Serviced");
        STATUS_NAMES.put(5, "Awaiting appraisal");
        STATUS_NAMES.put(6, "Finished");
        STATUS_NAMES.put(-1, "Cancelled");
    }

    static final class Entry {
        String username = "", code = "", alipayAccount = "", wxAccount = "", platformName = "";
        String file1 = "", file2 = "", file3 = "", file4 = "", reason = "";
        List<Integer> types = new ArrayList<>();
        int settleWay, status;
    }

    static final class Record {
        String remark, statusName, creatTime, moneyStr;
        int status, orderId;
        boolean withdrawal;
    }

    static final class User {
        int userid, exp, isWorker, isSentWork, isWorking, invitedBy;
        String mobile = "", password = "", payPassword = "", nickname = "", avatar = "", contactMobile = "";
        String wxKey = "", qqKey = "", registerTime = "";
        String addressLv1 = "", addressLv2 = "", serviceArea = "", serviceAdcode = "", qualificationImages = "";
        String alipayName = "", alipayAccount = "";
        String bankName = "", bankHolder = "", userCode = "", bankCard = "", bankOpen = "";
        double money, extMoney, totalIncome, lat, lon;
        List<Integer> categories = new ArrayList<>();
        Entry entry;
        List<Record> records = new ArrayList<>();
    }

    static final class Customer {
        String nickname = "", mobile = "", avatar = "";
    }

    static final class Part {
        int id;
        String name = "", model = "";
        int num;
        double price;
        List<String> imgs = new ArrayList<>();
    }

    static final class Order {
        int id, typeId, isUrgent, customer, status = 1, reserveInHours;
        String title = "", content = "", address = "", adcode = "", worker = "";
        double lat, lon;
        List<String> contentImgs = new ArrayList<>();
        int workerId, sentTo, configId, modelId;
        boolean sentShown;
        String orderSn = "", reservationTime = "", createTime = "", takeTime = "", serviceTime = "", offerTime = "";
        String cancelTime = "", payTime = "", payType = "", payNo = "";
        String serviceContent = "", lv3 = "", lv4 = "";
        List<String> serviceImgs = new ArrayList<>();
        double moneyWork;
        List<JsonObject> items = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        int star = -1;
        String commentText = "", commentTime = "";
    }

    /** The seed file's shape; JSON parts the app gets as they stand are kept as JSON. */
    static final class Seed {
        int pageSize, serviceCategoryNum, expFinish, expFiveStars, inviteIntegral;
        int[] rangeKm, dayRange;
        JsonObject version, share, workLevels;
        String indexImg;
        JsonArray aboutUs, maintainTypes, serviceModels, areas, cities;
        Map<String, String> documents;
        Map<String, JsonArray> maintainParts;
        List<Customer> customers;
        List<User> users;
        List<Order> orders;
    }

    final Gson gson = new Gson();
    final KeyPair rsa;
    Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Every code sent, kept after use (for tests and runs: LocalServer.lastSmsCode). */
    final Map<String, String> sentCodes = new HashMap<>();
    /** Third-party identities waiting for a mobile to be bound (code 114): tempKey → {kind, key, nickname, avatar}. */
    final Map<String, String[]> pendingAuths = new HashMap<>();
    final Map<String, Integer> uploadTokens = new HashMap<>();
    final Map<String, Object[]> uploads = new HashMap<>();
    final Map<String, Object[]> files = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    int nextUserId, nextOrderId, nextPartId;

    Store() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        load();
    }

    /** (Re)loads the seed file and forgets everything else (tokens, codes, uploads, files). */
    synchronized void load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        users.clear();
        orders.clear();
        tokens.clear();
        smsCodes.clear();
        sentCodes.clear();
        pendingAuths.clear();
        uploadTokens.clear();
        uploads.clear();
        files.clear();
        feedback.clear();
        nextUserId = 1;
        nextOrderId = 1;
        nextPartId = 1;
        String now = now();
        for (User user : seed.users) {
            user.userid = nextUserId++;
            user.registerTime = now;
            users.put(user.userid, user);
        }
        for (Order order : seed.orders) {
            order.id = nextOrderId++;
            order.createTime = now;
            order.orderSn = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", order.id);
            order.reservationTime = LocalDateTime.now().plusHours(order.reserveInHours).format(MINUTE);
            if (!order.worker.isEmpty()) {
                order.workerId = byMobile(order.worker).userid;
                order.takeTime = now;
            }
            orders.put(order.id, order);
        }
        files.put("share.png", new Object[]{sharePicture(), "image/png"});
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> page(List<?> all, int pageNo, int size) {
        int totalPage = (all.size() + size - 1) / size;
        int from = Math.max(0, pageNo) * size;
        List<?> list = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return map("totalPage", totalPage, "list", new ArrayList<>(list));
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    String newKey() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    User createUser(String mobile) {
        User user = new User();
        user.userid = nextUserId++;
        user.mobile = mobile;
        user.nickname = "User" + mobile.substring(Math.max(0, mobile.length() - 4));
        user.registerTime = now();
        users.put(user.userid, user);
        return user;
    }

    Map<String, Object> login(User user) {
        String token = newKey();
        tokens.put(token, user.userid);
        return map("token", token, "tempKey", "", "expireTime", LocalDateTime.now().plusDays(30).format(TIME));
    }

    // ---- passwords: RSA-1024 pair of this server, AES/ECB/PKCS5 as crypto/AesEncryptor ----

    String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    String rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static String aesDecrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // ---- levels, money ----

    JsonObject levelOf(int exp) {
        JsonObject found = null;
        for (JsonElement element : seed.workLevels.getAsJsonArray("userWorkLevelList")) {
            JsonObject level = element.getAsJsonObject();
            if (found == null || exp >= level.get("expMix").getAsInt()) {
                found = level;
            }
        }
        return found;
    }

    Record addRecord(User user, String remark, double amount, String statusName, int status, boolean withdrawal, int orderId) {
        Record record = new Record();
        record.remark = remark;
        record.moneyStr = (amount >= 0 ? "+" : "") + String.format("%.2f", amount);
        record.statusName = statusName;
        record.status = status;
        record.withdrawal = withdrawal;
        record.orderId = orderId;
        record.creatTime = now();
        user.records.add(0, record);
        return record;
    }

    // ---- maintain types, parts, service items ----

    JsonObject type(int id) {
        for (JsonElement lv1 : seed.maintainTypes) {
            if (lv1.getAsJsonObject().get("id").getAsInt() == id) {
                return lv1.getAsJsonObject();
            }
            for (JsonElement lv2 : lv1.getAsJsonObject().getAsJsonArray("childs")) {
                if (lv2.getAsJsonObject().get("id").getAsInt() == id) {
                    return lv2.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject parentType(int lv2Id) {
        for (JsonElement lv1 : seed.maintainTypes) {
            for (JsonElement lv2 : lv1.getAsJsonObject().getAsJsonArray("childs")) {
                if (lv2.getAsJsonObject().get("id").getAsInt() == lv2Id) {
                    return lv1.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Maintain parts and scales (with the maintain fee) for a level-2 type: its level-1 type's list, else the default. */
    JsonArray maintainParts(int lv2Id) {
        JsonObject lv1 = parentType(lv2Id);
        JsonArray parts = lv1 == null ? null : seed.maintainParts.get(lv1.get("id").getAsString());
        return parts != null ? parts : seed.maintainParts.get("default");
    }

    /** The model's rows, with the order's saved choice applied and each header's money = its section's total. */
    List<JsonObject> serviceItems(Order order, JsonObject model) {
        List<JsonObject> items = new ArrayList<>();
        boolean chosen = order.modelId == model.get("id").getAsInt();
        for (JsonElement element : model.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            for (JsonObject saved : chosen ? order.items : new ArrayList<JsonObject>()) {
                if (saved.get("isCustom").getAsInt() == 0 && saved.get("id").getAsInt() == item.get("id").getAsInt()) {
                    item.addProperty("isSelect", 1);
                    item.addProperty("num", saved.get("num").getAsInt());
                }
            }
            items.add(item);
        }
        for (JsonObject saved : chosen ? order.items : new ArrayList<JsonObject>()) {
            if (saved.get("isCustom").getAsInt() == 1) {
                items.add(saved.deepCopy());
            }
        }
        JsonObject head = null;
        for (JsonObject item : items) {
            if (item.get("itemType").getAsInt() == 1) {
                head = item;
                head.addProperty("money", 0.0);
            } else if (head != null) {
                head.addProperty("money", head.get("money").getAsDouble() + itemMoney(item));
            }
        }
        return items;
    }

    static double itemMoney(JsonObject item) {
        if (item.get("itemType").getAsInt() != 2 || item.get("isSelect").getAsInt() != 1) {
            return 0;
        }
        double money = item.get("money").getAsDouble();
        return item.get("isNumMulti").getAsInt() == 1 ? money * item.get("num").getAsInt() : money;
    }

    double itemsTotal(Order order) {
        double total = 0;
        for (JsonObject item : order.items) {
            total += itemMoney(item);
        }
        return round2(total);
    }

    static double partsTotal(Order order) {
        double total = 0;
        for (Part part : order.parts) {
            total += part.num * part.price;
        }
        return round2(total);
    }

    double moneyOther(Order order) {
        return round2(partsTotal(order) + itemsTotal(order));
    }

    double moneyAll(Order order) {
        return round2(order.moneyWork + moneyOther(order));
    }

    // ---- beans (field names = the app's bean field names) ----

    Map<String, Object> userBean(User user) {
        JsonObject level = levelOf(user.exp);
        int totalOrders = 0;
        for (Order order : orders.values()) {
            if (order.workerId == user.userid && order.status >= 4) {
                totalOrders++;
            }
        }
        Map<String, Object> bean = map("userid", user.userid, "nickname", user.nickname, "avatar", user.avatar, "mobile", user.mobile,
                "level", level.get("level").getAsInt(), "workId", String.format("%06d", user.userid), "exp", user.exp,
                "expMax", level.get("expMax").getAsInt(), "totalOrders", totalOrders, "totalIncome", round2(user.totalIncome),
                "isWorker", user.isWorker, "isSentWork", user.isSentWork, "isWorking", user.isWorking,
                "isPayPasswordSet", user.payPassword.isEmpty() ? 0 : 1, "isLoginPasswordSet", user.password.isEmpty() ? 0 : 1,
                "isQQ", user.qqKey.isEmpty() ? 0 : 1, "isWeixin", user.wxKey.isEmpty() ? 0 : 1);
        // no avatar is left out (the Mine tab then shows its placeholder)
        if (user.avatar.isEmpty()) {
            bean.remove("avatar");
        }
        return bean;
    }

    String typeName(int id) {
        JsonObject type = type(id);
        return type == null ? "" : type.get("name").getAsString();
    }

    String lv1Name(Order order) {
        JsonObject lv1 = parentType(order.typeId);
        return lv1 == null ? "" : lv1.get("name").getAsString();
    }

    Map<String, Object> simpleOrder(Order order) {
        return map("orderId", order.id, "status", order.status, "title", order.title, "reservationTime", order.reservationTime,
                "typeName", lv1Name(order) + "-" + typeName(order.typeId),
                "serverTime", order.serviceTime.isEmpty() ? order.reservationTime : order.serviceTime,
                "money", moneyAll(order), "address", order.address, "lat", order.lat, "lon", order.lon);
    }

    static String timeDifference(String reservationTime) {
        long minutes = Duration.between(LocalDateTime.now(), LocalDateTime.parse(reservationTime, MINUTE)).toMinutes();
        String span = Math.abs(minutes) / 60 + "h " + Math.abs(minutes) % 60 + "min";
        return minutes >= 0 ? "in " + span : span + " ago";
    }

    Map<String, Object> orderBean(Order order, User viewer) {
        Customer customer = seed.customers.get(order.customer);
        return map("status", order.status, "statusName", STATUS_NAMES.get(order.status), "cancelTime", order.cancelTime,
                "offerTime", order.offerTime, "avatar", customer.avatar, "nickName", customer.nickname, "mobile", customer.mobile,
                "timeDifference", timeDifference(order.reservationTime), "orderSn", order.orderSn, "moneyAll", moneyAll(order),
                "orderTypeLv1Name", lv1Name(order), "orderTypeLv2Name", typeName(order.typeId),
                "orderTypeLv3Name", order.lv3, "orderTypeLv4Name", order.lv4, "reservationTime", order.reservationTime,
                "content", order.content, "contentImgs", order.contentImgs, "address", order.address,
                "isWorker", viewer.isWorker == 1 ? 1 : 0, "lat", order.lat, "lon", order.lon, "payTime", order.payTime,
                "payType", order.payType, "payNo", order.payNo, "isUrgent", order.isUrgent, "takeTime", order.takeTime,
                "serviceTime", order.serviceTime, "serviceContent", order.serviceContent, "serviceImgs", order.serviceImgs,
                "moneyWork", order.moneyWork, "moneyOther", moneyOther(order));
    }

    Map<String, Object> partBean(Part part) {
        return map("id", part.id, "name", part.name, "model", part.model, "num", part.num, "price", part.price,
                "money", round2(part.num * part.price), "partImgs", part.imgs);
    }

    /** A plain picture for the share info (the app downloads and shares it). */
    private static byte[] sharePicture() {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x2F7DE1));
            g.fillRect(0, 0, 240, 240);
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(90, 40, 60, 160);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
