/*
 * Checks that the application running is MyApplication's instance and that MainActivity builds
 * four tabs whose custom views read Home, Control, Order and Mine, in that order.
 */
package com.eltetor.maintenance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheMainScreenWithItsFourTabs() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.tabLayout;
        String[] titles = {"Home", "Control", "Order", "Mine"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // Each tab has a custom view holding txt_tab; a tab without one would make the lookup
            // throw.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_tab);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
