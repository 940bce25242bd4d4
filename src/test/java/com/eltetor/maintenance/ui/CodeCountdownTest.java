/*
 * Checks that the get-code countdown begun on the login screen goes on running on the register
 * screen, because ThrottleTimer keeps its state in a static flag that both screens read. The
 * instrumented packages make the screens' clock follow the paused main looper, so idleFor moves
 * the countdown forward one second at a time. The test also checks that an empty mobile number
 * gives a toast and leaves the button clickable.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.SignInTest.toast;
import static com.eltetor.maintenance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.util.ThrottleTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The get-code countdown carries across screens. The screens read the wall clock, so they are instrumented
 * to read Robolectric's clock instead. The reply of the server is not needed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.eltetor.maintenance.ui", "com.eltetor.maintenance.util"})
public class CodeCountdownTest {

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives each test, so it is reset both before and after to keep
        // one test's countdown out of the next.
        ThrottleTimer.notStarted = true;
        Backend.freshLibraryState();
    }

    @After
    public void tearDown() {
        ThrottleTimer.notStarted = true;
    }

    // Runs the main looper's tasks that fall due within this many seconds; zero runs only what is
    // due now.
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownCarriesAcrossScreensAndAnEmptyMobileGetsTheToast() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        TextView button = login.findViewById(R.id.get_verify_code);
        // With no mobile number typed, the click only shows the toast and starts no countdown.
        click(button);
        assertEquals(login.getString(R.string.please_input_mobile), toast());
        assertTrue(button.isClickable());

        type(login, R.id.txt_mobile_verify, Backend.NEWCOMER);
        click(button);
        assertFalse(button.isClickable());
        // Twenty seconds pass on the login screen before the register screen opens.
        idle(20);

        RegisterActivityNew register = Robolectric.buildActivity(RegisterActivityNew.class).setup().get();
        TextView carried = register.findViewById(R.id.get_verify_code);
        assertFalse(carried.isClickable());
        // Runs the new screen's first countdown tick so that its label shows the carried time.
        idle(0);
        assertEquals("39s后重发", carried.getText().toString());

        // Forty more seconds bring the total to sixty, which ends the countdown.
        idle(40);
        assertTrue(carried.isClickable());
        assertEquals(register.getString(R.string.regain_verify_code), carried.getText().toString());
        // An ended countdown sets the shared flag back, so the next screen starts with a clickable
        // button.
        assertTrue(ThrottleTimer.notStarted);
    }
}
