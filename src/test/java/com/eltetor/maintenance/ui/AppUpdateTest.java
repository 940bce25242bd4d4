/*
 * Tests the app update: MainActivity asks the local server for the latest version and starts
 * DownloadActivity only for a newer one the user has not ignored. DownloadActivity shows the
 * update dialog, asks for permission to install, downloads the apk and starts the installer.
 * DownloadLauncher is also driven on its own to check that reusing it fetches a second file. Tests
 * that download set the robolectric.bindRealServices property before building the screen or
 * launcher, and tearDown clears it.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.download.DownloadCallbacks;
import com.eltetor.maintenance.download.DownloadLauncher;
import com.eltetor.maintenance.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;


/** The update check where the app starts, the update dialog and the apk download. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
    }

    @After
    public void tearDown() {
        // The property lives in the JVM, so clearing it keeps later tests from inheriting it.
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Starts the app and returns the update screen it opens, or null (the reply has been handled on return). */
    private static Intent startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling handles the version reply before the started screens are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The queue is drained until DownloadActivity is found; other started screens are skipped,
        // and every read removes them from the queue.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (DownloadActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadsToTheEnd() throws Exception {
        // A seeded random apk gives content that is compared byte for byte after the download.
        byte[] apk = new byte[300_000];
        new Random(1).nextBytes(apk);
        server.putFile("maintenance-1.1.apk", apk, "application/vnd.android.package-archive");
        server.setVersion("1.1", "Faster order list", 0, "maintenance-1.1.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null
                && shadowOf(main).peekNextStartedActivity().getComponent().getClassName().equals(DownloadActivity.class.getName()));
        Intent update = shadowOf(main).getNextStartedActivity();
        // The update screen gets the running version 1.0 and the apk's full server address.
        assertEquals("1.0", update.getStringExtra("curVersion"));
        assertEquals("http://127.0.0.1:8080/files/maintenance-1.1.apk", update.getStringExtra("apkUrl"));

        System.setProperty("robolectric.bindRealServices", "true");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, update).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_new_version)).getText().toString().endsWith("1.1"));
        assertEquals("Faster order list", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        click(dialog.findViewById(R.id.txt_confirm));
        // installing from this app is allowed in the system settings first
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        // The permission is granted before the settings screen returns, so the result lets the
        // download go on.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);

        TextView progress = activity.findViewById(R.id.main_textView);
        // The flow ends by killing its own process after starting the installer, so waiting for
        // the kill waits for the whole download.
        Backend.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("100%", progress.getText().toString());
        File downloaded = new File(activity.getExternalCacheDir(), "maintenance-1.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the downloaded file through the FileProvider URI with the app's
        // authority.
        assertEquals(FileProvider.getUriForFile(activity, "com.eltetor.maintenance.provider", downloaded), install.getData());
    }

    @Test
    public void aSecondDownloadOnTheSameLauncherFetchesItsOwnFile() throws Exception {
        byte[] apk = new byte[1000];
        new Random(2).nextBytes(apk);
        // The first file is all zeros and the second random, so a second download returning the
        // first file's content would fail the byte comparison.
        String first = server.putFile("maintenance-1.1.apk", new byte[1000], "application/vnd.android.package-archive");
        String second = server.putFile("maintenance-1.2.apk", apk, "application/vnd.android.package-archive");
        System.setProperty("robolectric.bindRealServices", "true");
        List<File> done = new ArrayList<>();
        DownloadLauncher launcher = new DownloadLauncher(new DownloadCallbacks.DownloadCallback() {
            @Override
            public void onProgress(int percentage) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(File file) {
                // Only successes are recorded, in order, so done's size counts finished downloads.
                done.add(file);
            }
        }, RuntimeEnvironment.getApplication());
        launcher.startDownload(first);
        Backend.await(() -> done.size() == 1);
        launcher.startDownload(second);
        Backend.await(() -> done.size() == 2);
        assertEquals("maintenance-1.2.apk", done.get(1).getName());
        assertArrayEquals(apk, Files.readAllBytes(done.get(1).toPath()));
    }

    @Test
    public void onlyANewerVersionNotIgnoredIsOffered() {
        // With no version set, and with 0.9 below the running 1.0, nothing is offered; 1.0.1 is
        // newer and is.
        assertNull(startApp());
        server.setVersion("0.9", "", 0, "");
        assertNull(startApp());
        server.setVersion("1.0.1", "", 0, "");
        Intent update = startApp();
        assertEquals("1.0.1", update.getStringExtra("version"));

        // cancel ignores this version from now on, but not a later one
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, update).setup().get();
        // Cancelling finishes the screen and ignores 1.0.1, so the next start offers nothing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel));
        assertTrue(activity.isFinishing());
        assertNull(startApp());
        server.setVersion("1.10", "", 0, "");
        // 1.10 is later than the ignored 1.0.1, so it is offered again.
        assertEquals("1.10", startApp().getStringExtra("version"));
    }
}
