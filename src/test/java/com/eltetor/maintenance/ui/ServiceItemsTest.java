/*
 * Drives the add-service screen in Robolectric against the in-process LocalServer, signed in as
 * the worker with the TAKEN order started, then reads the stored result back on the show-service
 * screen. Each test reaches the screen as a user does: the order detail starts it, a model is
 * picked from the bottom-sheet wheel, and rows are tapped by adapter position. All helpers read
 * the shared activity field, so openAndPickTheFirstModel (or a direct build) must run before text,
 * row, tap, assertTotal or partDialog. Totals are checked as the label's formatted text, not as
 * numbers.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.ui.Orders.TAKEN;
import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.Orders.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** AddServiceActivity (from the order detail) and ShowServiceActivity against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceItemsTest {

    /**
     * Kept so a test can change the server's behaviour, as the failed-load test does with setDown.
     */
    private LocalServer server;
    /**
     * Set by openAndPickTheFirstModel or built directly in a test; every helper below reads it, so
     * it is null until one of those has run.
     */
    private AddServiceActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server comes first because signIn is handed this same instance, and the order is
        // started only after the worker is signed in.
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        Orders.start(TAKEN);
    }

    /** The screen as the order detail opens it, with the first model (the one with the groups) picked. */
    private void openAndPickTheFirstModel() throws InterruptedException {
        // The detail is opened with the same extras a caller would give it: status 3 as passed and
        // the TAKEN order id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("status", 3).putExtra("orderId", TAKEN);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The add-service row only becomes usable once the detail has loaded, so the click waits
        // for Orders.shown rather than firing at once.
        Backend.await(() -> Orders.shown(detail, R.id.layout_add_service));
        click(detail.findViewById(R.id.layout_add_service));
        // The screen is built from the intent the detail really started, so whatever extras the
        // detail passes are part of what is tested.
        activity = Robolectric.buildActivity(AddServiceActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // A non-null serviceBean marks that the models have arrived; picking a model before then
        // would open no wheel.
        Backend.await(() -> activity.serviceBean != null);
        // The prompt text shows that no model is chosen yet, so the label change asserted at the
        // end comes from this pick.
        assertEquals(activity.getString(R.string.please_select_model), text(R.id.txt_select_type));

        click(activity.findViewById(R.id.layout_select_type));
        // The wheel lives in the bottom-sheet dialog, not in the activity layout, so it is looked
        // up there.
        ListView wheel = activity.bottomSheetDialog.findViewById(R.id.wheel_view);
        // the wheel opens on the first row: a tap on it chooses it
        wheel.performItemClick(null, 0, 0);
        // The choice only reaches the label after this confirm, which the assertion below checks.
        click(activity.bottomSheetDialog.findViewById(R.id.confirm));
        assertEquals("Traction passenger elevator", text(R.id.txt_select_type));
    }

    /**
     * Throws ClassCastException if the id is not a TextView; returns the displayed text as a plain
     * String.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row, scrolled into view. */
    private RecyclerView.ViewHolder row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why the list is scrolled first.
        RecyclerView list = activity.findViewById(R.id.service_recycler_view);
        // Idling before the scroll lets pending adapter and layout work finish; idling after it
        // lets the scrolled-to row be bound before its holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tap(int position) {
        // The click goes to layout_item inside the row, which is the view the row reacts to, not
        // the holder's root.
        click(row(position).itemView.findViewById(R.id.layout_item));
    }

    private void assertTotal(String total) {
        // The label is a fixed prefix plus the amount with one decimal, so a total of 320 must be
        // passed as "320.0".
        assertEquals("合计：￥" + total, text(R.id.txt_total_price));
    }

    /** Fills the part dialog (add or edit) and saves it. */
    private void partDialog(String name, String price, int more) {
        // A null name leaves the fields as the dialog shows them, which is how the edit dialog
        // keeps a part's name and price while only its quantity changes; name and price are always
        // set together.
        if (name != null) {
            ((EditText) activity.bottomSheetDialog.findViewById(R.id.part_name)).setText(name);
            ((EditText) activity.bottomSheetDialog.findViewById(R.id.part_price)).setText(price);
        }
        // Each btn_add raises the quantity by one: in the add dialog more=2 gives Cable*2 at 30,
        // totalling 60; in the edit dialog it adds to the saved quantity, so more=1 takes 2 to 3
        // and 60 to 90.
        for (int i = 0; i < more; i++) {
            click(activity.bottomSheetDialog.findViewById(R.id.btn_add));
        }
        click(activity.bottomSheetDialog.findViewById(R.id.btn_commit));
    }

    @Test
    public void addsServiceItemsAndACustomPartAndShowsWhatWasSubmitted() throws Exception {
        openAndPickTheFirstModel();
        // 260 for the door sensor plus the part, 2 × 30 = 60, gives the 320.0 asserted below.
        tap(5);   // door sensor replacement, 260
        click(activity.findViewById(R.id.layout_add_part));
        partDialog("Cable", "30", 2);
        assertTotal("320.0");

        // The commit sends the items to the server; the screen only finishes after that succeeds,
        // and the toast confirms it.
        click(activity.findViewById(R.id.btn_commit));
        Backend.await(activity::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Opened directly with only the order id, so everything it shows comes from what the
        // server stored.
        ShowServiceActivity show = Robolectric.buildActivity(ShowServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowServiceActivity.class).putExtra("orderId", TAKEN)).setup().get();
        TextView total = show.findViewById(R.id.txt_total_price);
        // The show screen fills its total asynchronously and without the prefix used on the add
        // screen, hence the wait on the bare amount.
        Backend.await(() -> total.getText().toString().equals("￥320.0"));
        assertEquals("Traction passenger elevator", ((TextView) show.findViewById(R.id.txt_select_type)).getText().toString());
        // Lets the recycler lay out its rows so the holder at position 2 exists when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = show.findViewById(R.id.service_recycler_view);
        // the section header with its sum, the chosen item, the custom part
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 2 holds the custom part, whose content reads name*quantity.
        TextView part = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content);
        assertEquals("Cable*2", part.getText().toString());
    }

    @Test
    public void groupRulesDecideWhatMayBeChosenAndTheTotalFollows() throws Exception {
        openAndPickTheFirstModel();
        // rows: 0 header, 1-2 packages (single group "pkg", multi group "1"), 3 header,
        // 4-5 door items (single group "door"), 6 lining (per piece), 7 lubrication
        tap(4);
        // Items 4 and 5 share the single group "door", so tapping 5 clears 4, and 260.0 is item
        // 5's price alone.
        tap(5);
        assertEquals(0, activity.items.get(4).getIsSelect());
        assertTotal("260.0");
        // The lining is counted per piece: one tap sets its quantity to 1 and adds 45, taking 260
        // to 305.
        tap(6);
        assertEquals(1, activity.items.get(6).getNum());
        assertTotal("305.0");

        // a "1" package clears the single items, which then stay blocked, as does adding a part
        tap(1);
        assertEquals(0, activity.items.get(5).getIsSelect());
        // 300.0 is the package alone: the door item and the lining no longer count once it is
        // chosen.
        assertTotal("300.0");
        tap(7);
        // While a "1" package is chosen, item 7 is refused with this toast and stays unchosen.
        assertEquals(activity.getString(R.string.please_cancel_select_goto_door_fee_2), ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.layout_add_part));
        assertEquals(activity.getString(R.string.please_cancel_select_goto_door_fee_1), ShadowToast.getTextOfLatestToast());
        tap(2);
        // Package 2 shares the single group "pkg" with package 1, so choosing it clears 1 and the
        // total becomes its 200.
        assertEquals(0, activity.items.get(1).getIsSelect());
        assertTotal("200.0");
        // A second tap on a chosen package unchooses it, leaving nothing counted.
        tap(2);
        assertTotal("0.0");

        // a custom part blocks the "1" packages until it is deleted; editing it reprices
        click(activity.findViewById(R.id.layout_add_part));
        partDialog("Cable", "30", 2);
        // The part is appended after the eight fixed rows and costs 2 × 30 = 60.
        assertTotal("60.0");
        tap(1);
        // The package tap is refused while the custom part exists, so the total stays at 60.
        assertEquals(activity.getString(R.string.please_delete_custom_part_first), ShadowToast.getTextOfLatestToast());
        // Row 8 is the custom part, the only row after positions 0 to 7.
        click(row(8).itemView.findViewById(R.id.btn_edit));
        // Null keeps name and price; one btn_add takes the quantity from 2 to 3, so 3 × 30 = 90.
        partDialog(null, null, 1);
        assertTotal("90.0");
        click(row(8).itemView.findViewById(R.id.btn_edit));
        // With more at 0 only the name and price are rewritten; the quantity stays 3 and the price
        // is still 30, so the total stays 90.
        partDialog("Rope", "30", 0);
        assertEquals("Rope", activity.items.get(8).getTitle());
        assertTotal("90.0");
        click(row(8).itemView.findViewById(R.id.btn_delete));
        // Deleting asks for confirmation first; confirm accepts it, and the part row is removed.
        confirm();
        assertEquals(8, activity.items.size());
        assertTotal("0.0");
    }

    @Test
    public void theModelPickerWaitsForAFailedLoad() throws Exception {
        // The server is taken down before the screen is built, so its model load fails from the
        // start.
        server.setDown(true);
        activity = Robolectric.buildActivity(AddServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddServiceActivity.class).putExtra("orderId", TAKEN)).setup().get();
        click(activity.findViewById(R.id.layout_select_type));
        // With no models loaded the picker opens no bottom sheet, and the screen stays open
        // instead of giving up.
        assertNull(activity.bottomSheetDialog);
        assertFalse(activity.isFinishing());
    }
}
