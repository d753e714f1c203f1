/*
 * Robolectric checks of StartActivity's first run. A consent dialog appears; agreeing starts
 * LauncherActivity and finishes the start screen, while declining finishes it and starts nothing.
 * A second start after agreeing must skip the dialog. During the agree flow a local HttpServer
 * serves stubs/configserver/config.json, and a screenshot of the dialog over the screen is written
 * with native graphics.
 */
package cherry.video.edit.tone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cherry.video.edit.tone.TestSupport;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: the privacy consent on a first start, then the splash. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheSplashOnce() throws Exception {
        // The server is stopped in finally, so a failed assertion doesn't leave it running for
        // later tests.
        HttpServer server = TestSupport.startServer(Files.readString(Paths.get("stubs/configserver/config.json")));
        try {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            screenshot(start.get().getWindow().getDecorView(), dialog.getWindow().getDecorView(), new File("target/screenshots/start.png"));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Agreeing must also finish the start screen, not only start the launcher.
            assertTrue(start.get().isFinishing());

            // Without clearing it, the first dialog would still count as the latest and hide
            // whether the second start showed one.
            ShadowDialog.reset();
            // The consent stored by the earlier click in this same test is what lets this start
            // skip the dialog.
            StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(again.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void decliningClosesTheApp() {
        // Robolectric gives each test fresh app data, so no consent is stored and the dialog shows
        // again.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The screen with the dialog drawn over its centre. */
    private static void screenshot(View screen, View dialog, File png) throws Exception {
        // GraphicsMode NATIVE makes draw() render real pixels, and the bitmap takes the laid-out
        // screen's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // ARGB 0x80000000 is black at alpha 128 of 255, a half-transparent dim over the screen.
        canvas.drawColor(0x80000000);
        // Centring offset: a 480-wide screen with a 400-wide dialog gives (480 - 400) / 2 = 40 px,
        // and the height is centred the same way.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // Creates target/screenshots if missing, so the FileOutputStream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
