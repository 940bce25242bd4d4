/*
 * Drives the worker profile screen under Robolectric against a local server that each test signs
 * into as the worker, then checks what the screen shows and what the server kept. openProfile
 * builds DocumentActivity and waits until its service categories and province list have loaded,
 * because the area wheels and the category sheet are built from those lists. turn and position
 * find a wheel row by its title and click it once the asynchronous load has filled that wheel, and
 * openCategories opens the category sheet and waits for its grid to fill. Saved values are read
 * back through the API client with a blocking call, so the assertions check the server's copy
 * rather than the screen's. Certificates and level tables are tested by building the next activity
 * from the intent the profile screen fired.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.EntryRegistrationTest.pickPhoto;
import static com.eltetor.maintenance.ui.EntryRegistrationTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.ServiceCategory;
import com.eltetor.maintenance.bean.UserWorkInfo;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A worker's profile and what it opens: certificates and the level tables. */
@RunWith(RobolectricTestRunner.class)
public class WorkerProfileTest {
    /**
     * Set in setUp and kept so a test can switch the server off with setDown before building a
     * screen.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Sign-in comes before any activity is built, so each screen a test creates loads as the
        // worker.
        Backend.signIn(server, Backend.WORKER);
    }

    private static DocumentActivity openProfile() throws InterruptedException {
        // setup() drives the activity through create, start and resume, which starts its loads
        // from the server.
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // serviceCategories stays null and provinceList empty until their responses arrive, so the
        // wait needs both.
        Backend.await(() -> activity.serviceCategories != null && !activity.provinceList.isEmpty());
        return activity;
    }

    private static UserWorkInfo savedProfile() {
        // toBlocking().first() waits for the first response of the signed request, so the test
        // sees what the save actually stored.
        return ApiClientProvider.getApiService().getWorkInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData();
    }

    /** Turns the wheel to the row showing title, once that row has come. */
    private static void turn(WheelView wheel, String title) throws InterruptedException {
        // Wheel rows come from the server after the dialog is shown, so the wait lasts until
        // position finds the title.
        Backend.await(() -> position(wheel, title) >= 0);
        int position = position(wheel, title);
        // The row index is passed as both position and id, with no view, which is enough to select
        // it.
        wheel.performItemClick(null, position, position);
    }

    private static int position(WheelView wheel, String title) {
        // Linear scan over the adapter; calling equals on title rather than on the item means a
        // null item cannot throw, and -1 tells turn the row has not loaded yet.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (title.equals(wheel.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static Dialog openCategories(DocumentActivity activity) throws InterruptedException {
        click(activity.findViewById(R.id.layout_service_category));
        // The sheet opened by the click is the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = sheet.findViewById(R.id.service_scope);
        // The grid fills asynchronously; four children covers the four categories the tests use.
        Backend.await(() -> grid.getChildCount() == 4);
        return sheet;
    }

    private static void tap(Dialog sheet, String name) {
        // withText finds the grid child showing name; clicking it toggles that category under the
        // sheet's rules.
        click(withText(sheet.findViewById(R.id.service_scope), name));
    }

    @Test
    public void workerSetsUpTheProfile() throws Exception {
        DocumentActivity activity = openProfile();
        // The nickname field is filled from the signed-in worker's saved profile.
        assertEquals("Worker Zhang", ((EditText) activity.findViewById(R.id.txt_nickname)).getText().toString());

        // avatar: picked, cropped by the crop app into the output the screen asked for, uploaded
        pickPhoto(activity, R.id.layout_avatar);
        // After the photo pick, the screen asks the crop app for a result, naming the output file
        // in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 160x160 JPEG at quality 90 into the external cache dir under the output's last
        // path segment, the file the screen will read after the crop.
        try (OutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK makes the screen read that file and upload it; the wait ends when
        // avatarUrl holds the uploaded name.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Backend.await(() -> activity.avatarUrl.contains("userWorkAvatar_"));

        // permanent address from the address picker
        click(activity.findViewById(R.id.layout_permanent_address));
        ShadowActivity.IntentForResult address = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), address.intent.getComponent().getClassName());
        // The address picker's reply carries the chosen address under the select_address extra.
        shadowOf(activity).receiveResult(address.intent, Activity.RESULT_OK, new Intent().putExtra("select_address", "三里屯"));

        // service area: province, city, district, each level fetched when the one above is chosen
        click(activity.findViewById(R.id.layout_service_area));
        Dialog areas = ShadowDialog.getLatestDialog();
        // Each wheel is filled only after the one above it is chosen, which is why every turn
        // waits for its own row.
        turn(areas.findViewById(R.id.wheel_view1), "北京市");
        turn(areas.findViewById(R.id.wheel_view2), "北京市");
        turn(areas.findViewById(R.id.wheel_view3), "朝阳区");
        click(areas.findViewById(R.id.confirm));

        // one more category, up to the limit of 3
        Dialog categories = openCategories(activity);
        // Two categories are preset, so this pick brings the count to the limit of 3.
        tap(categories, "Doors and locks");
        click(categories.findViewById(R.id.confirm));
        assertEquals("Elevator repair,Elevator maintenance,Doors and locks",
                ((TextView) activity.findViewById(R.id.txt_service_category)).getText().toString());

        click(activity.findViewById(R.id.btn_save));
        // The screen finishes only once the save has succeeded, so the toast and read-back checks
        // run after it.
        Backend.await(activity::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        UserWorkInfo saved = savedProfile();
        assertEquals(activity.avatarUrl, saved.getAvatar());
        assertEquals("三里屯", saved.getAddressLv1());
        assertEquals("北京市,北京市,朝阳区", saved.getServiceArea());
        assertEquals("110105", saved.getServiceAdcode());
        List<String> chosen = new ArrayList<>();
        // The saved list holds every category with selected set to 1 for the chosen ones, so the
        // loop keeps those names in list order.
        for (ServiceCategory category : saved.getServiceCategoryList()) {
            if (category.getSelected() == 1) {
                chosen.add(category.getName());
            }
        }
        assertEquals(List.of("Elevator repair", "Elevator maintenance", "Doors and locks"), chosen);
    }

    @Test
    public void withoutTheProfileSaveAndCategoriesAskToTryLater() throws Exception {
        // The server is off before the screen is built, so the profile never loads.
        server.setDown(true);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_save));
        click(activity.findViewById(R.id.layout_service_category));
        // Saving and opening categories each show the try-later toast instead of acting, giving
        // exactly 2 toasts, and the screen stays open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.please_operate_later), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondProvinceBeforeTheFirstOnesCitiesTakesTheirPlace() throws Exception {
        DocumentActivity activity = openProfile();
        click(activity.findViewById(R.id.layout_service_area));
        Dialog areas = ShadowDialog.getLatestDialog();
        // both picks are made before either province's cities reach the screen
        turn(areas.findViewById(R.id.wheel_view1), "北京市");
        // The second pick on the first wheel replaces the first before any cities have arrived;
        // the confirmed text must hold only the second chain, so cities that arrive for the first
        // pick are not kept.
        turn(areas.findViewById(R.id.wheel_view1), "广东省");
        turn(areas.findViewById(R.id.wheel_view2), "深圳市");
        turn(areas.findViewById(R.id.wheel_view3), "南山区");
        click(areas.findViewById(R.id.confirm));
        assertEquals("广东省,深圳市,南山区", ((TextView) activity.findViewById(R.id.txt_service_area)).getText().toString());
    }

    @Test
    public void categoriesStopAtTheLimitAndPresetOnesStay() throws Exception {
        DocumentActivity activity = openProfile();
        Dialog sheet = openCategories(activity);
        tap(sheet, "Doors and locks");
        // With two preset and one new pick, a fourth is refused with the limit toast.
        tap(sheet, "Electrical");
        assertEquals("最多只能选择3个选项，先取消其他服务品类。", ShadowToast.getTextOfLatestToast());
        // Preset categories cannot be unticked; only picks made in this sheet can.
        tap(sheet, "Elevator repair");
        assertEquals("不能取消原先选择的服务品类", ShadowToast.getTextOfLatestToast());
        // a new pick can be taken back, which frees its place
        tap(sheet, "Doors and locks");
        tap(sheet, "Electrical");
        click(sheet.findViewById(R.id.confirm));
        assertEquals("Elevator repair,Elevator maintenance,Electrical",
                ((TextView) activity.findViewById(R.id.txt_service_category)).getText().toString());
    }

    @Test
    public void certificatesAreAddedReplacedAndRemoved() throws Exception {
        DocumentActivity profile = openProfile();
        click(profile.findViewById(R.id.layout_identity));
        Intent started = shadowOf(profile).getNextStartedActivity();
        // Building from the started intent gives the certificate screen the extras the profile
        // screen set.
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class, started).setup().get();
        // The first slot's notice becomes visible once the stored certificates have loaded.
        Backend.await(() -> activity.findViewById(R.id.layout_qualification_notice_0).getVisibility() == View.VISIBLE);
        int[] slots = {R.id.img_qualification_0, R.id.img_qualification_1, R.id.img_qualification_2};
        // the first by the camera, the others from the album
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PartsTest.takePhoto(activity, slots[0]);
        Backend.await(() -> activity.qualificationImages.size() == 1);
        for (int i = 1; i < slots.length; i++) {
            // count is copied on each pass because the lambda needs an effectively final value;
            // each pick uploads and adds one image.
            int count = i + 1;
            pickPhoto(activity, slots[i]);
            Backend.await(() -> activity.qualificationImages.size() == count);
        }
        // Copies the list so the later replacement can be compared with the earlier URLs.
        List<String> added = new ArrayList<>(activity.qualificationImages);
        // tapping a filled slot replaces it
        pickPhoto(activity, R.id.img_qualification_1);
        // Picking into a filled slot uploads a new image in place, so index 1 changes while the
        // size stays 3.
        Backend.await(() -> !activity.qualificationImages.get(1).equals(added.get(1)));
        String replaced = activity.qualificationImages.get(1);
        // removing the first shifts the later ones left; the slot after the last becomes the add slot
        click(activity.findViewById(R.id.img_close_0));
        assertEquals(List.of(replaced, added.get(2)), activity.qualificationImages);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_qualification_notice_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_qualification_3).getVisibility());

        click(activity.findViewById(R.id.btn_save));
        Backend.await(activity::isFinishing);
        // The server stores the certificates as one comma-joined string in slot order.
        assertEquals(replaced + "," + added.get(2),
                ApiClientProvider.getApiService().getQualificationImages(CommonUtils.md5Sign(null)).toBlocking().first().getData());
    }

    @Test
    public void levelTablesShowTheServerConfig() throws Exception {
        DocumentActivity profile = openProfile();
        click(profile.findViewById(R.id.layout_experience));
        Intent started = shadowOf(profile).getNextStartedActivity();
        ExperienceLevelActivity activity = Robolectric.buildActivity(ExperienceLevelActivity.class, started).setup().get();
        RecyclerView levels = activity.findViewById(R.id.recycler_view_level);
        RecyclerView rewards = activity.findViewById(R.id.recycler_view_reward);
        // Both tables fill after server responses; the wait needs four level rows and at least one
        // reward row.
        Backend.await(() -> levels.getChildCount() == 4 && rewards.getAdapter() != null && rewards.getChildCount() > 0);
        assertEquals(2, rewards.getAdapter().getItemCount());
        assertEquals("Apprentice", ((TextView) levels.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // The last level row shows its experience range from the server config.
        assertEquals("800-2000 experience", ((TextView) levels.getChildAt(3).findViewById(R.id.txt_right)).getText().toString());
        assertEquals("Finish an order", ((TextView) rewards.getChildAt(0).findViewById(R.id.txt_left)).getText().toString());
    }
}
