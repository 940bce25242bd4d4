// Local replacement of the app's backend server (stand-in): account, login, worker profile, entry application, money and misc endpoints.
package com.eltetor.maintenance.server;

import com.eltetor.maintenance.server.LocalServer.Done;
import com.eltetor.maintenance.server.LocalServer.Fail;
import com.eltetor.maintenance.server.LocalServer.Req;
import com.eltetor.maintenance.server.LocalServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    // The fixed AES keys two older screens encrypt with (plain placeholders in the app code): LoginActivity's
    // login_password and BindMobileActivity's bindauths. The server decrypts with the same ones.
    private static final String LOGIN_PASSWORD_KEY = "YOUR_16_CHAR_KEY";
    private static final String BIND_AUTH_KEY = "AES_KEY_16_CHARS";

    private final LocalServer server;
    private final Store store;

    AccountApi(LocalServer server) {
        this.server = server;
        this.store = server.store;
    }

    private static Map<String, Object> empty() {
        return new LinkedHashMap<>();
    }

    private void checkMobile(String mobile) throws Fail {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(1, "Please enter a valid mobile number");
        }
    }

    /** The code sent to mobile for type; a matching code is used up. */
    private void checkCode(String mobile, int type, String code) throws Fail {
        String key = mobile + "|" + type;
        if (code.isEmpty() || !code.equals(store.smsCodes.get(key))) {
            throw new Fail(1, "Wrong verification code");
        }
        store.smsCodes.remove(key);
    }

    /** V2 password fields: encryptKey = RSA(public key, 16-char key), each field AES(key). */
    private String[] decrypt(Req req, String... fields) throws Fail {
        try {
            String key = store.rsaDecrypt(req.param("encryptKey"));
            String[] plain = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                plain[i] = Store.aesDecrypt(req.param(fields[i]), key);
            }
            return plain;
        } catch (Exception e) {
            throw new Fail(1, "Could not decrypt the password, please try again");
        }
    }

    private static String aes(String base64, String key) throws Fail {
        try {
            return Store.aesDecrypt(base64, key);
        } catch (Exception e) {
            throw new Fail(1, "Could not decrypt the password");
        }
    }

    private Store.User loginUser(String mobile, String password) throws Fail {
        Store.User user = store.byMobile(mobile);
        if (user == null || user.password.isEmpty() || !user.password.equals(password)) {
            throw new Fail(1, "Wrong mobile number or password");
        }
        return user;
    }

    /** WeChat (kind "wx", key = the auth code: there is no WeChat server to trade it for an openid) or QQ (kind "qq", key = unionid, else openid). */
    private Object thirdParty(Req req, String kind, String key, String nickname, String avatar) throws Fail {
        if (key.isEmpty()) {
            throw new Fail(1, "Authorization failed");
        }
        Store.User owner = null;
        for (Store.User user : store.users.values()) {
            if (key.equals(kind.equals("wx") ? user.wxKey : user.qqKey)) {
                owner = user;
            }
        }
        Store.User caller = req.caller();
        if (caller != null) {
            if (owner != null && owner != caller) {
                throw new Fail(1, "This account is already bound to another user");
            }
            bind(caller, kind, key);
            return Store.map("token", req.token, "tempKey", "", "expireTime", "");
        }
        if (owner != null) {
            return store.login(owner);
        }
        String tempKey = store.newKey();
        store.pendingAuths.put(tempKey, new String[]{kind, key, nickname, avatar});
        throw new Fail(114, "Please bind a mobile number", Store.map("token", "", "tempKey", tempKey, "expireTime", ""));
    }

    private static void bind(Store.User user, String kind, String key) {
        if (kind.equals("wx")) {
            user.wxKey = key;
        } else {
            user.qqKey = key;
        }
    }

    private Map<String, Object> account(int type, String account, String accountId) {
        return Store.map("type", type, "account", account, "accountId", accountId);
    }

    private Map<String, Object> entryBean(Store.Entry entry) {
        Store.Entry e = entry == null ? new Store.Entry() : entry;
        List<JsonObject> types = new ArrayList<>();
        for (int id : e.types) {
            JsonObject type = store.type(id);
            if (type != null) {
                types.add(type);
            }
        }
        return Store.map("username", e.username, "code", e.code, "types", types, "alipayAccount", e.alipayAccount,
                "wxAccount", e.wxAccount, "settleWay", e.settleWay, "platformName", e.platformName, "file1", e.file1,
                "file2", e.file2, "file3", e.file3, "file4", e.file4, "status", e.status, "reason", e.reason);
    }

    private static List<Map<String, Object>> records(Store.User user, boolean withdrawalsOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Record record : user.records) {
            if (!withdrawalsOnly || record.withdrawal) {
                list.add(Store.map("remark", record.remark, "statusName", record.statusName, "creatTime", record.creatTime,
                        "moneyStr", record.moneyStr, "status", record.status));
            }
        }
        return list;
    }

    void register(Map<String, Route> routes) {
        // ---- session and login ----
        routes.put("api/user/myinfo", r -> store.userBean(r.user()));
        routes.put("api/user/logout", r -> {
            r.user();
            store.tokens.remove(r.token);
            return empty();
        });
        routes.put("api/auth/pub", r -> store.publicKey());
        routes.put("api/user/sendcode", r -> {
            String mobile = r.param("mobile");
            int type = r.intParam("type");
            checkMobile(mobile);
            if ((type == 2 || type == 5) && store.byMobile(mobile) == null) {
                throw new Fail(1, "This mobile number is not registered");
            }
            String code = store.newCode();
            store.smsCodes.put(mobile + "|" + type, code);
            store.sentCodes.put(mobile + "|" + type, code);
            // In this stub no text message goes out: the code is only printed to standard output
            // and kept under mobile|type, where checkCode later finds and removes it.
            System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
            return new Done("The verification code has been sent");
        });
        routes.put("api/user/login_msg", r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, 1, r.param("code"));
            Store.User user = store.byMobile(mobile);
            return store.login(user != null ? user : store.createUser(mobile));
        });
        routes.put("api/user/login_passwordV2", r -> store.login(loginUser(r.param("mobile"), decrypt(r, "password")[0])));
        routes.put("api/user/login_password", r -> store.login(loginUser(r.param("mobile"), aes(r.param("password"), LOGIN_PASSWORD_KEY))));
        routes.put("api/user/register", r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, 0, r.param("code"));
            if (store.byMobile(mobile) != null) {
                throw new Fail(1, "This mobile number is already registered, please log in");
            }
            return store.login(store.createUser(mobile));
        });
        routes.put("api/user/login_auths", r -> {
            if (r.intParam("type") != 1) {
                throw new Fail(1, "Unsupported authorization type");
            }
            return thirdParty(r, "wx", r.param("code"), "", "");
        });
        routes.put("api/user/loginQQopen", r -> {
            String unionid = r.param("unionid");
            return thirdParty(r, "qq", unionid.isEmpty() ? r.param("openid") : unionid, r.param("nickName"), r.param("headingurl"));
        });
        routes.put("api/user/bindauths", r -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            checkCode(mobile, 0, r.param("mobileCode"));
            String[] pending = store.pendingAuths.get(r.param("tempKey"));
            if (pending == null) {
                throw new Fail(1, "The authorization has expired, please sign in again");
            }
            String password = aes(r.param("password"), BIND_AUTH_KEY);
            Store.User user = store.byMobile(mobile);
            if (user == null) {
                user = store.createUser(mobile);
                user.nickname = pending[2].isEmpty() ? user.nickname : pending[2];
                user.avatar = pending[3];
            }
            if (!user.password.isEmpty() && !user.password.equals(password)) {
                throw new Fail(1, "Wrong password for this mobile number");
            }
            user.password = password;
            bind(user, pending[0], pending[1]);
            store.pendingAuths.remove(r.param("tempKey"));
            return store.login(user);
        });
        routes.put("api/user/removeAuth", r -> {
            Store.User user = r.user();
            bind(user, r.intParam("type") == 1 ? "wx" : "qq", "");
            return empty();
        });
        routes.put("api/user/modifypwdV2", r -> {
            Store.User user = r.user();
            String[] passwords = decrypt(r, "password", "newPassword", "confirm");
            if (!user.password.isEmpty() && !user.password.equals(passwords[0])) {
                throw new Fail(1, "The old password is wrong");
            }
            if (passwords[1].isEmpty() || !passwords[1].equals(passwords[2])) {
                throw new Fail(1, "The new passwords do not match");
            }
            user.password = passwords[1];
            return new Done("Password changed");
        });
        routes.put("api/user/resetpwdV2", r -> {
            String mobile = r.param("mobile");
            checkCode(mobile, 2, r.param("code"));
            String[] passwords = decrypt(r, "password", "confirm");
            if (passwords[0].isEmpty() || !passwords[0].equals(passwords[1])) {
                throw new Fail(1, "The passwords do not match");
            }
            store.byMobile(mobile).password = passwords[0];
            return new Done("Password set");
        });
        routes.put("api/user/modifymobile", r -> {
            Store.User user = r.user();
            String newMobile = r.param("newMobile");
            if (!user.mobile.equals(r.param("mobile"))) {
                throw new Fail(1, "The old mobile number is wrong");
            }
            checkMobile(newMobile);
            if (store.byMobile(newMobile) != null) {
                throw new Fail(1, "The new mobile number is already registered");
            }
            checkCode(newMobile, 4, r.param("code")); // ModifyActivity sends the code to the new number
            user.mobile = newMobile;
            return new Done("Mobile number changed");
        });
        routes.put("api/user/modifyinfo/v2", r -> {
            Store.User user = r.user();
            List<Integer> categories = new ArrayList<>();
            for (String id : r.param("types").split(",")) {
                if (!id.isEmpty()) {
                    categories.add(Integer.parseInt(id.trim()));
                }
            }
            if (categories.size() > store.seed.serviceCategoryNum) {
                throw new Fail(1, "Choose at most " + store.seed.serviceCategoryNum + " service categories");
            }
            user.avatar = r.param("avatar");
            user.nickname = r.param("nickname");
            user.contactMobile = r.param("contactMobile");
            user.addressLv1 = r.params.containsKey("addressLv1") ? r.param("addressLv1") : user.addressLv1;
            user.addressLv2 = r.params.containsKey("addressLv2") ? r.param("addressLv2") : user.addressLv2;
            user.serviceArea = r.params.containsKey("serviceArea") ? r.param("serviceArea") : user.serviceArea;
            user.serviceAdcode = r.params.containsKey("serviceAdcode") ? r.param("serviceAdcode") : user.serviceAdcode;
            user.categories = categories;
            return new Done("Saved");
        });
        routes.put("api/user/getRepairOrderType", r -> store.seed.maintainTypes);

        // ---- worker profile ----
        routes.put("api/userwork/getWorkInfo", r -> {
            Store.User user = r.user();
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonElement type : store.seed.maintainTypes) {
                int id = type.getAsJsonObject().get("id").getAsInt();
                categories.add(Store.map("id", id, "name", type.getAsJsonObject().get("name").getAsString(),
                        "selected", user.categories.contains(id) ? 1 : 0));
            }
            return Store.map("userId", user.userid, "name", user.nickname, "mobile",
                    user.contactMobile.isEmpty() ? user.mobile : user.contactMobile, "avatar", user.avatar,
                    "level", store.levelOf(user.exp).get("level").getAsInt(), "exp", user.exp, "addressLv1", user.addressLv1,
                    "addressLv2", user.addressLv2, "serviceArea", user.serviceArea, "serviceAdcode", user.serviceAdcode,
                    "serviceCategoryNum", store.seed.serviceCategoryNum, "serviceCategoryList", categories);
        });
        routes.put("api/userwork/modifyworking", r -> {
            Store.User user = r.worker();
            user.isWorking = r.intParam("isWorking") == 1 ? 1 : 0;
            return store.userBean(user);
        });
        routes.put("api/userwork/uploadLatLon", r -> {
            Store.User user = r.user();
            user.lat = r.doubleParam("lat");
            user.lon = r.doubleParam("lon");
            return empty();
        });
        routes.put("api/userwork/getCities", r -> store.seed.cities);
        routes.put("api/userwork/logicAreaChoose", r -> {
            int level = r.intParam("level");
            JsonArray nodes = store.seed.areas;
            String parent = r.param("parent");
            for (int depth = 1; depth < level && nodes != null; depth++) {
                JsonArray children = null;
                for (JsonElement node : nodes) {
                    JsonObject area = node.getAsJsonObject();
                    if (parent.startsWith(area.get("code").getAsString().substring(0, 2 * depth))) {
                        children = area.getAsJsonArray("childs");
                    }
                }
                nodes = children;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement node : nodes == null ? new JsonArray() : nodes) {
                list.add(Store.map("title", node.getAsJsonObject().get("title").getAsString(), "code", node.getAsJsonObject().get("code").getAsString()));
            }
            return list;
        });
        routes.put("api/userwork/getQualificationImages", r -> r.user().qualificationImages);
        routes.put("api/userwork/setQualificationImages", r -> {
            r.user().qualificationImages = r.param("images");
            return new Done("Saved");
        });
        routes.put("api/userwork/userWorkLevelCfgList", r -> store.seed.workLevels);

        // ---- entry application ----
        routes.put("api/userworkapply/get", r -> entryBean(r.user().entry));
        routes.put("api/userworkapply/add", r -> {
            Store.User user = r.user();
            if (user.isWorker == 1) {
                throw new Fail(1, "You are already a registered worker");
            }
            for (String field : new String[]{"username", "code", "types", "file1", "file2", "file4"}) {
                if (r.param(field).isEmpty()) {
                    throw new Fail(1, "Missing " + field);
                }
            }
            Store.Entry entry = new Store.Entry();
            entry.username = r.param("username");
            entry.code = r.param("code");
            for (String id : r.param("types").split(",")) {
                entry.types.add(Integer.parseInt(id.trim()));
            }
            entry.settleWay = r.intParam("settleWay");
            entry.platformName = r.param("platformName");
            entry.wxAccount = r.param("wxAccount");
            entry.alipayAccount = r.param("alipayAccount");
            entry.file1 = r.param("file1");
            entry.file2 = r.param("file2");
            entry.file3 = r.param("file3");
            entry.file4 = r.param("file4");
            user.entry = entry;
            user.isWorker = 3;
            return new Done("Submitted, please wait for the review");
        });

        // ---- money ----
        routes.put("api/money/getmoney", r -> Store.map("money", Store.round2(r.user().money)));
        routes.put("api/money/getextmoney", r -> Store.map("money", Store.round2(r.user().extMoney)));
        routes.put("api/money/listextaccount", r -> {
            Store.User user = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            if (!user.bankCard.isEmpty()) {
                list.add(account(0, user.bankCard, "bankcard"));
            }
            if (!user.alipayAccount.isEmpty()) {
                list.add(account(1, user.alipayAccount, "alipay"));
            }
            return list;
        });
        routes.put("api/money/extsubmitV2", r -> {
            Store.User user = r.user();
            if (user.payPassword.isEmpty()) {
                throw new Fail(1, "Please set a pay password first");
            }
            if (!user.payPassword.equals(decrypt(r, "password")[0])) {
                throw new Fail(418, "Wrong pay password");
            }
            String accountId = r.param("accountId");
            String account = accountId.equals("alipay") ? user.alipayAccount : accountId.equals("bankcard") ? user.bankCard : "";
            if (account.isEmpty()) {
                throw new Fail(1, "Please choose a bound withdrawal account");
            }
            double money = Store.round2(r.doubleParam("money"));
            if (money <= 0 || money > user.extMoney) {
                throw new Fail(1, "The amount exceeds the withdrawable money");
            }
            user.extMoney = Store.round2(user.extMoney - money);
            user.money = Store.round2(user.money - money);
            store.addRecord(user, "Withdrawal to " + (accountId.equals("alipay") ? "Alipay " : "bank card ") + account,
                    -money, "Processing", 1, true, 0);
            return new Done("Withdrawal submitted");
        });
        routes.put("api/money/listall", r -> Store.page(records(r.user(), false), r.intParam("pageNo"), store.seed.pageSize));
        routes.put("api/money/listext", r -> Store.page(records(r.user(), true), r.intParam("pageNo"), store.seed.pageSize));
        routes.put("api/money/isBindList", r -> {
            Store.User user = r.user();
            return Store.map("isAlipayBind", user.alipayAccount.isEmpty() ? 0 : 1, "isWxPayBind", 0,
                    "isBankCardBind", user.bankCard.isEmpty() ? 0 : 1);
        });
        routes.put("api/money/accountInfo", r -> {
            Store.User user = r.user();
            return r.param("type").equals("alipay")
                    ? Store.map("alipayName", user.alipayName, "alipayAccount", user.alipayAccount, "name", "", "userCode", "",
                    "bankCard", "", "bankName", "", "open", "")
                    : Store.map("alipayName", "", "alipayAccount", "", "name", user.bankHolder, "userCode", user.userCode,
                    "bankCard", user.bankCard, "bankName", user.bankName, "open", user.bankOpen);
        });
        routes.put("api/money/bindAlipay", r -> {
            Store.User user = r.user();
            if (r.param("name").isEmpty() || r.param("alipayAccount").isEmpty()) {
                throw new Fail(1, "Please fill in the name and the Alipay account");
            }
            user.alipayName = r.param("name");
            user.alipayAccount = r.param("alipayAccount");
            return new Done("Alipay account bound");
        });
        routes.put("api/money/bindBankcard", r -> {
            Store.User user = r.user();
            for (String field : new String[]{"name", "userCode", "bankCard", "bankName"}) {
                if (r.param(field).isEmpty()) {
                    throw new Fail(1, "Missing " + field);
                }
            }
            user.bankHolder = r.param("name");
            user.userCode = r.param("userCode");
            user.bankCard = r.param("bankCard");
            user.bankName = r.param("bankName");
            user.bankOpen = r.param("open");
            return new Done("Bank card bound");
        });
        routes.put("api/money/modifypaypwdV2", r -> {
            Store.User user = r.user();
            String[] passwords = decrypt(r, "password", "newPassword", "confirm");
            if (user.payPassword.isEmpty() || !user.payPassword.equals(passwords[0])) {
                throw new Fail(418, "Wrong pay password");
            }
            if (!passwords[1].matches("\\d{6}") || !passwords[1].equals(passwords[2])) {
                throw new Fail(1, "The new pay password must be 6 digits, entered twice the same");
            }
            user.payPassword = passwords[1];
            return new Done("Pay password changed");
        });
        routes.put("api/money/resetpaypwdV2", r -> {
            Store.User user = r.user();
            checkCode(user.mobile, 5, r.param("code"));
            String[] passwords = decrypt(r, "password", "confirm");
            if (!passwords[0].matches("\\d{6}") || !passwords[0].equals(passwords[1])) {
                throw new Fail(1, "The pay password must be 6 digits, entered twice the same");
            }
            user.payPassword = passwords[0];
            return new Done("Pay password set");
        });

        // ---- misc ----
        routes.put("api/other/us", r -> store.seed.aboutUs);
        routes.put("api/other/document", r -> {
            if (!store.seed.documents.containsKey(r.param("name"))) {
                throw new Fail(1, "No such document");
            }
            return server.url("document/" + r.param("name"));
        });
        routes.put("api/other/back", r -> {
            if (r.param("content").isEmpty()) {
                throw new Fail(1, "Please enter your feedback");
            }
            Store.User user = r.caller();
            store.feedback.add((user == null ? "" : user.mobile + ": ") + r.param("content"));
            return new Done("Thank you for your feedback");
        });
        routes.put("api/share/getShareinfo", r -> {
            Store.User user = r.user();
            return Store.map("title", store.seed.share.get("title").getAsString(), "content", store.seed.share.get("content").getAsString(),
                    "image", server.url("files/share.png"), "url", server.url("document/shareRule?inviter=" + user.userid));
        });
        routes.put("api/share/mylist", r -> {
            Store.User user = r.user();
            List<Map<String, Object>> invites = new ArrayList<>();
            for (Store.User invitee : store.users.values()) {
                if (invitee.invitedBy == user.userid) {
                    invites.add(0, Store.map("avatar", invitee.avatar, "mobile",
                            invitee.mobile.substring(0, 3) + "****" + invitee.mobile.substring(7), "registerTime", invitee.registerTime,
                            "integral", "+" + store.seed.inviteIntegral, "note", "Registered with your invitation"));
                }
            }
            return Store.map("count", invites.size(), "total", invites.size() * store.seed.inviteIntegral,
                    "page", Store.page(invites, r.intParam("pageNo"), store.seed.pageSize));
        });
        routes.put("api/ad/getAdTopic", r -> Store.map("indexImg", store.seed.indexImg));
        routes.put("api/version/info", r -> store.seed.version);
        routes.put("api/Tool/qiniu/getQiniuToken", r -> {
            // In this stub the token is just a random key recorded against the caller's userid,
            // and the domain points back at this server, whereas a real Qiniu upload token is a
            // signed upload policy checked by Qiniu's storage service.
            String token = store.newKey();
            store.uploadTokens.put(token, r.user().userid);
            return Store.map("token", token, "domain", server.url("qiniu"));
        });
        routes.put("api/Tool/qiniu/deleteQiniuImg", r -> {
            r.user();
            List<String> deleted = new ArrayList<>();
            String prefix = server.url("qiniu/");
            for (String url : r.param("imgUrls").split(",")) {
                // In this stub deletion only drops the entry from the local upload map, and only
                // for URLs under this server's qiniu/ prefix; nothing is removed from a Qiniu
                // bucket.
                if (url.startsWith(prefix) && store.uploads.remove(url.substring(prefix.length())) != null) {
                    deleted.add(url);
                }
            }
            return deleted;
        });
    }
}
