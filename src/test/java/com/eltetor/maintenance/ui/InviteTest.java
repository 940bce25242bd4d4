/*
 * Signs a worker in against the local server and tests the invite screen and its records. Sharing
 * goes through a bottom sheet to WeChat, where the request is rebuilt from the outgoing intent to
 * check the scene and the link with the inviter's user id. The records list loads ten rows per
 * page, and touch drags on the pull-to-refresh frame ask for a refresh or the next page. The tests
 * check that a refused or failed load ends its pull and that a new page arrives as inserted rows.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Inviting other workers: the share and its link, the rule, and the invite records. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
    }

    /** Shares through the bottom sheet's row and returns the request WeChat is handed. */
    private static SendMessageToWX.Req share(InviteActivity activity, int row) {
        // The invite image opens the share sheet; row picks between WeChat sessions and moments.
        click(activity.findViewById(R.id.img_invite));
        click(ShadowDialog.getLatestDialog().findViewById(row));
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The SDK request is rebuilt from the intent's extras so that its scene and message can be
        // checked.
        return new SendMessageToWX.Req(toWeChat.getExtras());
    }

    @Test
    public void workerSharesTheInviteLinkToWeChatAndReadsTheRule() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The share waits for the thumbnail, so sharing before it loads would check a half-ready
        // message.
        Backend.await(() -> activity.thumbnail != null);
        // The link ends with the signed-in worker's user id as the inviter.
        String link = "http://127.0.0.1:8080/document/shareRule?inviter=" + MyApplication.getInstance().user.getUserid();

        SendMessageToWX.Req friends = share(activity, R.id.layout_wechat);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals(link, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        assertEquals("Join us as an elevator worker", friends.message.title);
        SendMessageToWX.Req moments = share(activity, R.id.layout_moments);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(link, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);

        click(activity.findViewById(R.id.txt_activity_rule));
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), rule.getComponent().getClassName());
        // The rule screen gets the rule's key, not the full text.
        assertEquals("shareRule", rule.getStringExtra("content"));
    }

    /** Drags the finger from y to y + dy inside the view. */
    private static void drag(View view, int y, int dy) {
        // All events share one down time and move 10 ms apart: one down, ten moves and an up at
        // 120 ms.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move covers a tenth of dy; with y 400 and dy -600, step 5 reaches y 100 and
            // step 10 reaches y -200.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 10, y + dy * step / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void inviteRecordsComeAPageAtATime() throws Exception {
        // Eleven invitees with numbers 13900000100 to 13900000110 make one full page of ten and
        // one row more.
        for (int i = 0; i < 11; i++) {
            server.invite(Backend.WORKER, String.format("1390000%04d", 100 + i));
        }
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        click(invite.findViewById(R.id.btn_invite_detail));
        InviteDetailActivity activity = Robolectric.buildActivity(InviteDetailActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(((TextView) activity.findViewById(R.id.txt_count)).getText().toString().startsWith("11"));
        // The totals cover all eleven invites even while the list shows only the first page of
        // ten.
        assertEquals("110", ((TextView) activity.findViewById(R.id.txt_total_integral)).getText().toString());

        View refresh = activity.findViewById(R.id.layout_refresh);
        // Only a pull made while the last row is on screen asks for the next page, so the list
        // scrolls there first and settles.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drag(refresh, 400, -600);
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With all eleven rows loaded, another upward pull finds nothing more and only shows the
        // toast.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drag(refresh, 400, -600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.these_is_no_more_data), ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the list to the row, then pulls the frame down (dy > 0) or up, and lets it settle. */
    private static void pull(RecyclerView list, View refresh, int row, int dy) {
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A downward pull starts near the top at y 100 and an upward pull lower at y 400, so the
        // finger stays inside the frame.
        drag(refresh, dy > 0 ? 100 : 400, dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Whether the pull frame's header or footer tells this state. */
    private static boolean tells(ViewGroup refresh, String state) {
        // Only the frame's direct TextView children are checked, and only the start of their text.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof TextView && ((TextView) refresh.getChildAt(i)).getText().toString().startsWith(state)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRefusedOrFailedLoadEndsItsPullAndANewPageComesAsInsertedRows() throws Exception {
        for (int i = 0; i < 11; i++) {
            server.invite(Backend.WORKER, String.format("1390000%04d", 100 + i));
        }
        InviteDetailActivity activity = Robolectric.buildActivity(InviteDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ViewGroup refresh = activity.findViewById(R.id.layout_refresh);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert adds its start and count to the flat list, so one insert of one row
                // at 10 reads 10, 1.
                inserted.addAll(List.of(start, count));
            }
        });

        // the login has expired: the server refuses the next page
        MyApplication.getInstance().setToken("expired");
        pull(list, refresh, 9, -600);
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // A refused load must end the pull, so the header text for loading is no longer shown.
        assertFalse(tells(refresh, "正在加载..."));

        // signed in again, a refresh and then the next page
        Backend.signIn(server, Backend.WORKER);
        // The refresh reloads the first page before the next page is asked for.
        pull(list, refresh, 0, 600);
        pull(list, refresh, 9, -600);
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        // The next page is inserted after the ten rows that are already shown, not loaded as a
        // whole new list.
        assertEquals(List.of(10, 1), inserted);

        server.setDown(true);
        pull(list, refresh, 0, 600);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // A failed refresh also ends its pull, so the header text for refreshing is no longer
        // shown.
        assertFalse(tells(refresh, "正在刷新..."));
    }
}
