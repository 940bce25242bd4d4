/*
 * Drives the charge-standard screen from the main activity's fourth tab through the local server,
 * choosing a first-level type and then a second-level type from two popup lists. A fetch that
 * fails while the server is down must show the network-error toast, and choosing the same
 * second-level type again must still load. The chosen type fills the nested price table, where
 * each row can hold its own list of prices.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** ChargeStandardActivity from the Mine tab against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChargeStandardTest {

    /**
     * Robolectric's shadow application records the most recent popup window, so this returns
     * whichever list was opened last, or null before any popup has shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the text of a view inside a row that the RecyclerView has already laid out; the holder
     * must not be null.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void levelOneThenLevelTwoShowsThePriceTable() throws Exception {
        LocalServer server = Backend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).select();
        click(main.findViewById(R.id.btn_charge_standard));
        // The button only starts the activity on the shadow, so the recorded intent is used to
        // build the activity under test.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChargeStandardActivity activity = Robolectric.buildActivity(ChargeStandardActivity.class, intent).setup().get();

        // the level-1 list opens once the types have come
        Backend.await(() -> {
            // The click is part of the condition, so each evaluation clicks again until a popup is
            // showing once the types have loaded.
            click(activity.findViewById(R.id.layout_type_level_1));
            return popup() != null && popup().isShowing();
        });
        ((ListView) popup().getContentView()).performItemClick(null, 0, 0);
        assertEquals("Elevator repair", ((TextView) activity.findViewById(R.id.txt_type_level_1)).getText().toString());
        click(activity.findViewById(R.id.layout_type_level_2));
        ListView level2 = (ListView) popup().getContentView();
        // The chosen first-level type offers three second-level types.
        assertEquals(3, level2.getAdapter().getCount());
        // a failed fetch tells so, and the same type fetches again
        server.setDown(true);
        // Choosing while the server is down must fail; the list is reopened afterwards because the
        // failed choice must not block a second fetch of the same type.
        level2.performItemClick(null, 0, 0);
        Backend.await(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        server.setDown(false);
        click(activity.findViewById(R.id.layout_type_level_2));
        ((ListView) popup().getContentView()).performItemClick(null, 0, 0);

        RecyclerView table = activity.findViewById(R.id.recycler_view);
        // The table counts header, scale and price rows together, nine in all.
        Backend.await(() -> table.getAdapter() != null && table.getAdapter().getItemCount() == 9);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the main looper runs its pending layout first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Traction system", text(table.findViewHolderForAdapterPosition(0), R.id.txt_specification));
        RecyclerView.ViewHolder scale = table.findViewHolderForAdapterPosition(1);
        assertEquals("Minor adjustment", text(scale, R.id.txt_title));
        // A scale row holds its own RecyclerView of prices, searched under that row's item view
        // and not under the activity.
        RecyclerView prices = scale.itemView.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder price = prices.findViewHolderForAdapterPosition(0);
        assertEquals("80 yuan", text(price, R.id.txt_price));
        assertEquals("Maintenance fee", text(price, R.id.txt_subtitle));
    }
}
