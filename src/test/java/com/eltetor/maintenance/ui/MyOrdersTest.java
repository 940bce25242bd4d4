/*
 * Signs a worker in against the local server and follows one taken order, TAKEN, through
 * my-orders, its detail screen and the service record. The helpers build each screen from the
 * intent the previous screen recorded, or build it straight from a hand-made intent when a test
 * starts further on. The tests check paging of the awaiting-service list, starting the service,
 * which moves the order to status 3, and recording the service's part, text and photo. They also
 * check what a failed load or submit leaves on screen.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.text;
import static com.eltetor.maintenance.ui.Orders.TAKEN;
import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.Orders.order;
import static com.eltetor.maintenance.ui.Orders.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.Order;
import com.eltetor.maintenance.fragment.HomeTabTest;
import com.eltetor.maintenance.server.LocalServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My orders from the Mine tab, one of my orders, its screens, and the service record, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
    }

    /**
     * The service screen needs the order id, the other fee and the type name in its intent; it is
     * built fresh on each call.
     */
    private static ActivityController<ServiceDetailActivity> service() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("orderId", TAKEN).putExtra("moneyOther", 0.0).putExtra("orderTypeLv1AndLv2Name", "Repair-Door");
        return Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup();
    }

    /**
     * Fails unless the recorded intent targets the expected screen, then builds that screen from
     * the intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the detail of TAKEN in the given status and waits until its order has loaded.
     */
    private static MyOrderDetailActivity detail(int status) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
                .putExtra("status", status).putExtra("orderId", TAKEN);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        Backend.await(() -> detail.order != null);
        return detail;
    }

    @Test
    public void myOrdersListByStatusAndAnOrderOpensItsScreensAndStartsService() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth tab holds the my-orders button, which is pressed only once the worker's name
        // has loaded.
        main.tabLayout.getTabAt(3).select();
        Backend.await(() -> text(main, R.id.name).equals("Worker Zhang"));
        click(main.findViewById(R.id.btn_my_order));
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);
        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        // The tabs are built from the server's counts, six in all, and the first tab includes its
        // count of one order.
        Backend.await(() -> tabs.getTabCount() == 6);
        assertEquals("Awaiting service(1)", tabs.getTabAt(0).getText().toString());

        // The first tab's list lives in its fragment's view, reached through the pager adapter.
        RecyclerView list = orders.pagerAdapter.getItem(0).getView().findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the loaded row so that its view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Landing door lock check", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        click(row.itemView.findViewById(R.id.layout_content));
        Intent open = shadowOf(orders).getNextStartedActivity();
        // Rows of the awaiting-service tab open the detail with status 2.
        assertEquals(2, open.getIntExtra("status", 0));
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get();
        Backend.await(() -> text(detail, R.id.txt_order_sn).equals(order(TAKEN).getOrderSn()));

        click(detail.findViewById(R.id.layout_content_detail));
        OrderContentActivity content = next(detail, OrderContentActivity.class);
        assertEquals("Door lock contact reported loose.", text(content, R.id.txt_content));
        click(detail.findViewById(R.id.layout_parts));
        Intent parts = shadowOf(detail).getNextStartedActivity();
        assertEquals(PartsDetailActivity.class.getName(), parts.getComponent().getClassName());
        // Opened from the detail, the parts screen is read-only.
        assertFalse(parts.getBooleanExtra("canEdit", true));
        click(detail.findViewById(R.id.layout_service_description));
        ServiceContentActivity record = next(detail, ServiceContentActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_content), text(record, R.id.txt_service_content));
        click(detail.findViewById(R.id.layout_mobile));
        assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.layout_address));
        // The emulated device has no navigation app, so the address only shows this toast.
        assertEquals("请先安装手机导航软件", ShadowToast.getTextOfLatestToast());

        // The flag is cleared first so that only the start of the service can set it again.
        orders.needsReload = false;
        click(detail.findViewById(R.id.btn_right));
        Backend.await(detail::isFinishing);
        assertTrue(orders.needsReload);
        // Starting the service moves the order to status 3 on the server.
        assertEquals(3, order(TAKEN).getStatus());
    }

    @Test
    public void aFailedPageSaysSoKeepsTheListAndTheNextPullInsertsThatPage() throws Exception {
        // ten more taken: "Awaiting service" has two pages
        for (int i = 0; i < 10; i++) {
            // Ten more orders are placed and taken, giving eleven awaiting service, a full page of
            // ten and one more.
            int id = server.placeOrder(11, "Annual check " + i, "北京市东城区东长安街 天安门", 39.9088, 116.3976, "110101", 24, 0);
            Orders.api().takeOrder(Orders.sign("orderId", "" + id), id).toBlocking().first();
        }
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        Backend.await(() -> orders.pagerAdapter != null && orders.pagerAdapter.getItem(0).getView() != null);
        View page = orders.pagerAdapter.getItem(0).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        List<int[]> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        list.scrollToPosition(9);
        // The next page is asked for with the server down, and the list already shown must stay
        // visible.
        server.setDown(true);
        HomeTabTest.pull(page.findViewById(R.id.layout_refresh), -600);
        Backend.await(() -> orders.getString(R.string.network_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, list.getVisibility());

        server.setDown(false);
        HomeTabTest.pull(page.findViewById(R.id.layout_refresh), -600);
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        // After the failure the retry inserts the eleventh row at position 10 and does not reload
        // the page.
        assertArrayEquals(new int[]{10, 1}, inserted.get(0));
    }

    @Test
    public void recordsTheServiceDoneWithItsPartScaleTextAndPhoto() throws Exception {
        // The order is already started, so the detail opens in status 3, and its right button
        // leads to the service screen.
        Orders.start(TAKEN);
        MyOrderDetailActivity detail = detail(3);
        click(detail.findViewById(R.id.btn_right));
        ServiceDetailActivity service = next(detail, ServiceDetailActivity.class);
        Backend.await(() -> !service.maintainParts.isEmpty());

        click(service.findViewById(R.id.layout_maintain_part));
        ((ListView) service.partSheetDialog.findViewById(R.id.wheel_view0)).performItemClick(null, 1, 1);
        click(service.partSheetDialog.findViewById(R.id.confirm));
        assertEquals("Door system,Door sensor repair", text(service, R.id.txt_maintenance_part));
        assertEquals("120.0元", text(service, R.id.total_fee));
        ((EditText) service.findViewById(R.id.txt_feedback)).setText("Cleaned the door lock contact");
        assertEquals("15/200", text(service, R.id.feedback_words_num));
        Orders.pickPhoto(service, R.id.btn_camera_1);
        // The delete button for the first photo slot shows once the photo is accepted.
        Backend.await(() -> shown(service, R.id.btn_delete_1));

        click(service.findViewById(R.id.btn_commit));
        Backend.await(service::isFinishing);
        // The commit saves the text, the part's third-level name, the work fee and one photo on
        // the order.
        Order order = order(TAKEN);
        assertEquals("Cleaned the door lock contact", order.getServiceContent());
        assertEquals("Door system", order.getOrderTypeLv3Name());
        assertEquals(120.0, order.getMoneyWork(), 0);
        assertEquals(1, order.getServiceImgs().size());
    }

    @Test
    public void theServiceRecordWaitsForItsPartsAndAFailedSubmitLetsTheUserTryAgain() throws Exception {
        Orders.start(TAKEN);
        server.setDown(true);
        // With the parts not loaded, tapping the part row opens no sheet.
        ServiceDetailActivity failed = service().get();
        click(failed.findViewById(R.id.layout_maintain_part));
        assertNull(failed.partSheetDialog);

        server.setDown(false);
        ServiceDetailActivity service = service().get();
        Backend.await(() -> !service.maintainParts.isEmpty());
        click(service.findViewById(R.id.layout_maintain_part));
        // Confirming without a choice keeps the default part, so the submit can go ahead.
        click(service.partSheetDialog.findViewById(R.id.confirm));
        server.setDown(true);
        click(service.findViewById(R.id.btn_commit));
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed submit closes its dialog and keeps the screen open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(service.isFinishing());
    }

    @Test
    public void theCameraNeedsOnlyItsOwnPermissionAndPhotosShowAfterARecreation() throws Exception {
        Orders.start(TAKEN);
        // The check is shared, so it runs on a freshly built service screen for the already
        // started order.
        Orders.cameraNeedsOnlyItsOwnPermissionAndPhotosShowAfterARecreation(service());
    }
}
