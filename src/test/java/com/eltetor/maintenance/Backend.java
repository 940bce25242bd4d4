package com.eltetor.maintenance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support: the local server at the app's base URL, a signed-in user, and waiting for replies. */
public final class Backend {

    public static final String WORKER = "13800000001";
    public static final String NEWCOMER = "13800000002";

    private Backend() {
    }

    /** The local server on the app's base URL, back at its seed data. */
    public static LocalServer server() throws Exception {
        LocalServer server = LocalServer.start(8080);
        server.reset();
        return server;
    }

    /** Signs the mobile in by SMS code through the app's own API, and keeps the user and token as the login screens do. */
    public static void signIn(LocalServer server, String mobile) {
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "1");
        api.sendVerifyCode(CommonUtils.md5Sign(params), mobile, 1).toBlocking().first();
        params.clear();
        params.put("mobile", mobile);
        params.put("code", server.lastSmsCode(mobile, 1));
        MyApplication app = MyApplication.getInstance();
        app.setToken(api.loginWithSmsCode(CommonUtils.md5Sign(params), mobile, params.get("code")).toBlocking().first().getData().getToken());
        app.saveUser(api.getUserInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData());
    }

    /** Runs the main looper until done holds (replies arrive on background threads), for up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
