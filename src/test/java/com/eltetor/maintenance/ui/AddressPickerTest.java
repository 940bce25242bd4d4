/*
 * Tests picking a permanent address with Robolectric, in one path from a location fix through
 * nearby places, a keyword search and a city change to the picked result. A simulated GPS fix goes
 * through the location client MyApplication makes and sets LocationManager's city, which
 * SelectAddressActivity uses for its list and searches. title reads the PoiItem behind a list
 * position, and tapRow clicks a laid-out row by the name it shows. The second test checks that the
 * city picker closes with a network error when the server is down.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking the permanent address: places near the location fix, a keyword search, another city. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    private static String title(ListView list, int position) {
        // The adapter's items must be PoiItem, or the cast throws.
        return ((PoiItem) list.getAdapter().getItem(position)).getTitle();
    }

    /** Taps the row showing title (the list lays its rows out first). */
    private static void tapRow(ListView list, String title) {
        // Idling lets the list lay out its rows, and only laid-out rows are children, so a row
        // that is not laid out is reported as missing.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                click(list.getChildAt(i).findViewById(R.id.btn_item));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void pickANearbyPlaceOrOneFoundInAnotherCity() throws Exception {
        // Only the server's setup is needed here; the returned instance is not used.
        Backend.server();
        // a fix near Wangfujing reaches the app's location listener through the location client MyApplication makes
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the client and running onCreate again makes the application build a new client,
        // so the fix below reaches this test's listener.
        LocationManager.getInstance().locationClient = null;
        app.onCreate();
        LocationManager.getInstance().locationClient.startLocation();
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9140);
        fix.setLongitude(116.4080);
        // The wall time, elapsed time and accuracy make the fix complete and current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setAccuracy(20);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix sets the city the picker starts from.
        assertEquals("北京市", LocationManager.getInstance().city);

        SelectAddressActivity activity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The nearby places arrive asynchronously, so the test waits for the first rows.
        Backend.await(() -> list.getAdapter().getCount() > 0);
        // the places within 2 km, nearest first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("王府井", title(list, 0));
        assertEquals("故宫博物院", title(list, 1));
        assertEquals("天安门", title(list, 2));

        // typing searches the label's city
        ((EditText) activity.findViewById(R.id.txt_search_content)).setText("站");
        // Waiting for a first title ending in the search text tells the search results from the
        // nearby list still shown.
        Backend.await(() -> list.getAdapter().getCount() > 0 && title(list, 0).endsWith("站"));
        ListAdapter found = list.getAdapter();
        for (int i = 0; i < found.getCount(); i++) {
            assertEquals("北京市", ((PoiItem) found.getItem(i)).getCityName());
        }

        // another city from the city picker, fed by the server's city list
        click(activity.findViewById(R.id.layout_select_city));
        // The city picker is started for a result and carries the current city.
        ShadowActivity.IntentForResult toCities = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("北京市", toCities.intent.getStringExtra("currentCity"));
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, toCities.intent).setup().get();
        // The picker shows its dialog only once the server's city list arrives.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The city list is the first child of the dialog's content view.
        ListView picker = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        int shanghai = -1;
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            // Each item's text is a letter, two spaces and the city name; shanghai stays -1 when
            // no item matches.
            if (picker.getAdapter().getItem(i).toString().equals("S  上海")) {
                shanghai = i;
            }
        }
        picker.performItemClick(null, shanghai, shanghai);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The picker's result is handed back by hand so the address screen handles it as
        // onActivityResult would.
        shadowOf(activity).receiveResult(toCities.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
        // Changing the city shows the new name and empties the place list.
        assertEquals(0, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.txt_search_content)).setText("外滩");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        tapRow(list, "外滩");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        // Tapping a row finishes with RESULT_OK and the place's title as select_address.
        assertEquals("外滩", picked.getStringExtra("select_address"));
    }

    @Test
    public void withoutTheCityListTheCityPickerClosesAndSaysSo() throws Exception {
        // The server is down before the picker is built, so its city request fails while the
        // screen starts.
        Backend.server().setDown(true);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent().putExtra("currentCity", "北京市")).setup().get();
        // The picker finishes at once, cancelled, with the network error toast.
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cities).getResultCode());
        assertEquals(cities.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
