/*
 * Checks the frames BluetoothButton builds, comparing them with FrameBuilder.buildFrame results,
 * except for the old-device codes, which are literals. The first test covers toggle write and read
 * codes, the second the level codes at the lamp bounds.
 */
package com.eltetor.maintenance.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.eltetor.maintenance.bluetooth.FrameBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothButtonTest {

    /**
     * Builds n fresh ImageViews on the test application to pass as the lamp array.
     */
    private static ImageView[] lamps(int n) {
        ImageView[] views = new ImageView[n];
        for (int i = 0; i < n; i++) {
            views[i] = new ImageView(RuntimeEnvironment.getApplication());
        }
        return views;
    }

    @Test
    public void toggleCodeAsksForTheOtherStateExceptFlush() {
        BluetoothButton cover = new BluetoothButton(null, 0, 0, "", "0301", false, false, 0, null, null);
        // A closed cover writes data 01; once isOpen is set it writes 00.
        assertEquals(FrameBuilder.buildFrame("1e", "0301", "01"), cover.getWriteCode());
        cover.isOpen = true;
        assertEquals(FrameBuilder.buildFrame("1e", "0301", "00"), cover.getWriteCode());
        BluetoothButton flush = new BluetoothButton(null, 0, 0, "", "0300", true, false, 0, null, null);
        // Flush writes 01 whatever its state, and its read code is a 1f frame with empty data.
        assertEquals(FrameBuilder.buildFrame("1e", "0300", "01"), flush.getWriteCode());
        assertEquals(FrameBuilder.buildFrame("1f", "0300", ""), flush.getReadCode());

        BluetoothButton oldMassage = new BluetoothButton(null, 0, 0, "AA", "0202", true, false, 0, null, null);
        oldMassage.isNew = false;
        // With isNew false the write is a fixed frame and there is no read code.
        assertEquals("88016709A818", oldMassage.getWriteCode());
        assertNull(oldMassage.getReadCode());
    }

    @Test
    public void levelCodesStopAtTheLampsAndConvertPressureToLamps() {
        BluetoothButton seat = new BluetoothButton(null, 0, 0, "", "0001", false, true, 3, null, lamps(3));
        // Level 3 with 3 lamps: add returns null and reduce sends 02; at level 0 reduce is null
        // too.
        assertNull(seat.getAddLevelCode());
        assertEquals(FrameBuilder.buildFrame("1e", "0001", "02"), seat.getReduceLevelCode());
        seat.setLevel(0);
        assertNull(seat.getReduceLevelCode());

        BluetoothButton pressure = new BluetoothButton(null, 0, 0, "", "0100", false, true, 1, null, lamps(4));
        // level 2 is sent as 2 lit lamps
        assertEquals(FrameBuilder.buildFrame("1e", "0100", "02"), pressure.getAddLevelCode());
        assertNull(pressure.getReduceLevelCode());
        // Level 4 is kept as curLevel 3.
        pressure.setLevel(4);
        assertEquals(3, pressure.curLevel);
    }
}
