/*
 * Helpers the Robolectric tests share: server() resets library state and starts the local server;
 * signIn and applyForEntry then drive the real API client against it with blocking calls; click,
 * type, text and await act on activities. Call server() before signIn, since the sign-in reads
 * back the SMS code the server recorded.
 */
package com.eltetor.maintenance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.util.ThrottleTimer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Test support: the local server at the app's base URL, a signed-in user, and waiting for replies. */
public final class Backend {

    /**
     * Mobiles the tests sign in with.
     */
    public static final String WORKER = "13800000001";
    public static final String NEWCOMER = "13800000002";

    private Backend() {
    }

    /**
     * The local server on the app's base URL, back at its seed data. Requests run in the order the
     * app sends them, on the calling thread, so that no reply reaches a later test.
     */
    public static LocalServer server() throws Exception {
        freshLibraryState();
        // Work the app subscribes on Schedulers.io() now runs on the subscribing thread; the hook
        // stays set for the rest of the run.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        LocalServer server = LocalServer.start(8080);
        // Returns to the seed data, so a test does not see what an earlier test created.
        server.reset();
        return server;
    }

    /** Signs the mobile in by SMS code through the app's own API, and keeps the user and token as the login screens do. */
    public static void signIn(LocalServer server, String mobile) {
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "1");
        // The reply is not used; the code the server issued is read back below by mobile and type
        // 1.
        api.sendVerifyCode(CommonUtils.md5Sign(params), mobile, 1).toBlocking().first();
        // The sign covers exactly the map it is made from, so the map is rebuilt with the login's
        // own fields before signing again.
        params.clear();
        params.put("mobile", mobile);
        params.put("code", server.lastSmsCode(mobile, 1));
        MyApplication app = MyApplication.getInstance();
        // The token is stored before the user-info call, which is signed over null because it
        // sends no fields of its own.
        app.setToken(api.loginWithSmsCode(CommonUtils.md5Sign(params), mobile, params.get("code")).toBlocking().first().getData().getToken());
        app.saveUser(api.getUserInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData());
    }

    /** Sends an entry application of the signed-in user through the app's own API, as the entry form does. */
    public static void applyForEntry(String name, String idNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("code", idNumber);
        params.put("types", "1");
        params.put("settleWay", "1");
        params.put("file1", "a.jpg");
        params.put("file2", "b.jpg");
        params.put("file4", "c.jpg");
        // The same map is signed and then turned into the parts sent, so every key, file names
        // included, falls under the sign.
        ApiClientProvider.getApiService().addEntryApply(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params)).toBlocking().first();
    }

    /**
     * Library state that outlives a test while Robolectric gives each test a new looper and new
     * directories: ButterKnife takes a click only after a message it posted has run (a test that
     * ended before would leave every later click dropped), FileProvider keeps the first test's
     * directories as its roots, and a verify-code countdown would carry into the next test.
     */
    public static void freshLibraryState() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, hence the null receiver; true lets the next click through.
        enabled.setBoolean(null, true);
        // Emptying this cache makes FileProvider build its roots again from the current test's
        // directories on next use.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ThrottleTimer.notStarted = true;
    }

    /** Presses the view and runs what the press posted (ButterKnife takes the next click only then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text the view with this id shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until done holds (replies arrive on background threads), for up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper's clock 50 ms and sleeps 20 ms of real time, so
        // delayed UI work comes due while background replies get time to arrive; the 10 s limit is
        // wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition met right at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
