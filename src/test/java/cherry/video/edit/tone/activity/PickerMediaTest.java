/*
 * Robolectric checks of PickerMediaActivity. The @Before fills MediaRows with two videos, three
 * images and one audio. One flow runs from the MainActivity tile to the picker and back:
 * openPicker builds the picker from the intent the click started, and backTo hands the picker's
 * result code and data to MainActivity's onActivityResult. Other checks cover selection limits and
 * a denied storage permission. hideAd is restored after each test, because one test turns it on.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cherry.video.edit.tone.*;
import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.util.picker.*;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {
    /**
     * grant() gives only this permission; deniedPermissionOffersTheSettings skips it to get the
     * denial path.
     */
    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    @Before
    public void setUp() {
        MediaRows.install().add("video", "/v/a.mp4", 2000).add("video", "/v/b.mp4", 3000).add("images", "/i/p.jpg", 0)
                .add("images", "/i/q.jpg", 0).add("images", "/i/r.jpg", 0).add("audio", "/m/s.mp3", 4000);
    }

    @After
    public void showAds() {
        AppConfig.hideAd = false;
    }

    // Compress tile: backing out of the picker opens nothing, a picked video opens compress on it, though home was recreated meanwhile.
    @Test
    public void pickedVideoOpensTheTilesScreen() {
        // Ads stay off for this test and are turned back on in showAds.
        AppConfig.hideAd = true;
        grant();
        var home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Activity picker = openPicker(main);
        // Backing out sets no result data, and delivering that must start nothing.
        picker.onBackPressed();
        backTo(main, picker);
        assertNull(shadowOf(main).getNextStartedActivity());

        picker = openPicker(main);
        // recreate() swaps in a new MainActivity instance, so the picked result must reach the new
        // instance's registration, not the old one's.
        main = home.recreate().get();
        ViewGroup grid = picker.findViewById(R.id.recycler_picker_media);
        // 2000 ms shows as "00:02" and 3000 ms as "00:03"; only the videos are listed for this
        // tile.
        assertEquals(List.of("a.mp4", "00:02", "b.mp4", "00:03"), TestSupport.texts(grid));
        grid.getChildAt(1).performClick();
        confirm(picker);
        backTo(main, picker);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/v/b.mp4", next.getStringExtra("path"));
    }

    // Images: confirming needs a selection and minCount items; a tap past maxCount selects nothing.
    @Test
    public void selectionRules() {
        grant();
        // Type 1 lists the three images, with min and max both 2; the second text of each image
        // item is empty.
        Activity picker = picker(1, 2).setup().get();
        ViewGroup grid = picker.findViewById(R.id.recycler_picker_media);
        assertEquals(List.of("p.jpg", "", "q.jpg", "", "r.jpg", ""), TestSupport.texts(grid));
        confirm(picker);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        confirm(picker);
        assertEquals("最少2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // After items 0 and 2, the selection is at max, so tapping item 1 must only toast; the
        // result of 2 items shows it added nothing.
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        assertEquals("最多2张图片", ShadowToast.getTextOfLatestToast());
        confirm(picker);
        assertEquals(2, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("PickerMediaOptions").size());
    }

    // Audio, permission denied: the empty view offers "去授权"; granted later, the audios show on return.
    @Test
    public void deniedPermissionOffersTheSettings() {
        // Type 3 lists the audio. No permission is granted here, so setup is expected to ask for
        // it.
        var controller = picker(3, 1).setup();
        Activity picker = controller.get();
        // Robolectric records a permission request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(picker).getNextStartedActivity().getAction());
        // -1 is PackageManager.PERMISSION_DENIED. The denial goes straight to the first attached
        // framework fragment with request code 1025.
        picker.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(1025, new String[]{MANAGE}, new int[]{-1});
        assertEquals(List.of("未授予访问存储权限，无法访问本地音频！", "去授权"), TestSupport.texts(picker.findViewById(R.id.emptyView)));
        grant();
        // Once granted, a pause and resume must reload and show s.mp3 at 4000 ms, "00:04".
        controller.pause().resume();
        assertEquals(List.of("s.mp3", "00:04"), TestSupport.texts(picker.findViewById(R.id.recycler_picker_media)));
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MANAGE);
    }

    /**
     * Min and max are set equal, so one count gives an exact number to pick.
     */
    private static ActivityController<PickerMediaActivity> picker(int type, int count) {
        PickerMediaParameter parameter = new PickerMediaParameter();
        parameter.setType(type);
        parameter.setMinCount(count);
        parameter.setMaxCount(count);
        // The intent is built through PickerContract, so the parameter travels in the extras the
        // picker reads.
        return Robolectric.buildActivity(PickerMediaActivity.class, new PickerContract().createIntent(RuntimeEnvironment.getApplication(), parameter));
    }

    private static Activity openPicker(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.recycler_main)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities but does not launch them, so the picker is built
        // from the recorded intent.
        return Robolectric.buildActivity(PickerMediaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void backTo(MainActivity main, Activity picker) {
        // picker.getIntent() is the intent main started, which lets Robolectric find the request
        // code. The code and data are whatever the picker set with setResult.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void confirm(Activity picker) {
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
    }
}
