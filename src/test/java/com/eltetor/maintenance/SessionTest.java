/*
 * Checks against the local server that a signed-in session survives building a fresh
 * MyApplication, and that the server serves a request only when its sign was made over the fields
 * actually sent.
 */
package com.eltetor.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** What every request rests on: the session kept across starts, and the sign over what is sent. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void theSavedUserAndTokenComeBackOnTheNextStart() throws Exception {
        Backend.signIn(Backend.server(), Backend.WORKER);
        String token = MyApplication.getInstance().getToken();

        // A second application object, attached to the same base context and then created, plays
        // the next start and must find what the first one saved.
        MyApplication next = new MyApplication();
        shadowOf(next).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        next.onCreate();

        assertSame(next, MyApplication.getInstance());
        assertEquals(Backend.WORKER, next.user.getMobile());
        assertEquals(token, next.getToken());
        // The restored token still works: a user-info request answers with code 0.
        assertEquals(0, ApiClientProvider.getApiService().getUserInfo(CommonUtils.md5Sign(null)).toBlocking().first().getCode());
    }

    @Test
    public void aRequestIsServedOnlyUnderTheSignOfWhatItSends() throws Exception {
        LocalServer server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        MaintenanceApi api = ApiClientProvider.getApiService();

        // Signed over orderId 2 but sending 1, the request gets code 100 instead of being served;
        // signed over 1 and sending 1, it returns the order with status 2.
        assertEquals(100, api.takeOrder(CommonUtils.md5Sign(Collections.singletonMap("orderId", "2")), 1).toBlocking().first().getCode());
        assertEquals(2, api.takeOrder(CommonUtils.md5Sign(Collections.singletonMap("orderId", "1")), 1).toBlocking().first().getData().getStatus());
    }
}
