/*
 * Robolectric tests for the shared helpers. They check createDirs and from against shadowed
 * storage and a shadowed content resolver, and the resizer's scaling under two screen
 * configurations. They also check the start, end and midpoint values of six easing curves, plus
 * fixed halfway values of several of them.
 */
package com.lorriza.videofaceanimator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.lorriza.videofaceanimator.croper.easing.Easing;
import com.lorriza.videofaceanimator.croper.easing.Expo;
import com.lorriza.videofaceanimator.croper.easing.Linear;
import com.lorriza.videofaceanimator.croper.easing.Quad;
import com.lorriza.videofaceanimator.croper.easing.Quart;
import com.lorriza.videofaceanimator.croper.easing.Quint;
import com.lorriza.videofaceanimator.croper.easing.Sine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_HelpersTest {

    @Test
    public void createDirsMakesTheFolderAndFromCopiesThePickedContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected folder is built separately from the same storage root, so a wrong join of
        // ROOT_DIR and WALLPAPER_DIR fails the first assert.
        File folder = new File(Environment.getExternalStorageDirectory(), "AI Facify/VideoMask");
        // Callers append file names, so the path ends in a separator.
        assertEquals(folder.getAbsolutePath() + File.separator,
                AI_YEARD_Help.createDirs(context, AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.WALLPAPER_DIR));
        assertTrue(folder.isDirectory());

        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 127, (byte) 0xD9};
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The shadow resolver serves these bytes for the made-up URI, and from must copy them
        // unchanged into its cache file.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        assertArrayEquals(picture, Files.readAllBytes(AI_YEARD_Help.from(context, uri).toPath()));
    }

    @Test
    public void resizerScalesTheDesignToTwoScreens() {
        // 720x1280: both axes at 2/3; 540x1440: width at 1/2, height at 3/4.
        assertResized("w360dp-h640dp-xhdpi", 133, 128, 133, 128);
        assertResized("w540dp-h1440dp-mdpi", 100, 144, 100, 96);
    }

    private void assertResized(String qualifiers, int w, int h, int wAsWidth, int hAsWidth) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        View view = new View(context);
        // Weight 2 and the assertSame check show that the helpers change the view's own
        // LinearLayout params in place rather than putting in new ones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1, 2f);
        parent.addView(view, params);

        // On a 720x1280 screen, 200*720/1080 is 133.3, cut to 133 by integer division, and
        // 192*1280/1920 is 128. On 540x1440 the same gives 100 and 144, and the as-width variant
        // gives 96 for 192*540/1080.
        AI_YEARD_HelperResizer.setHeightWidth(context, view, 200, 192);
        assertSame(params, view.getLayoutParams());
        assertEquals(w, params.width);
        assertEquals(h, params.height);
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(context, view, 200, 192);
        assertEquals(wAsWidth, params.width);
        assertEquals(hAsWidth, params.height);
        assertEquals(2f, params.weight, 0);
    }

    @Test
    public void easingCurvesStartAtBeginEndAtBeginPlusChangeAndMeetHalfWay() {
        Easing[] curves = {new Expo(), new Linear(), new Quad(), new Quart(), new Quint(), new Sine()};
        for (Easing e : curves) {
            String name = e.getClass().getSimpleName();
            // Expo's ends are checked exactly, since its power of two never reaches them by itself.
            double delta = e instanceof Expo ? 0 : 1e-9;
            assertEquals(name, 10, e.easeIn(0, 10, 100, 4), delta);
            assertEquals(name, 10, e.easeOut(0, 10, 100, 4), 1e-9);
            assertEquals(name, 10, e.easeInOut(0, 10, 100, 4), delta);
            assertEquals(name, 110, e.easeIn(4, 10, 100, 4), 1e-9);
            assertEquals(name, 110, e.easeOut(4, 10, 100, 4), delta);
            assertEquals(name, 110, e.easeInOut(4, 10, 100, 4), delta);
            // Halfway through the in-out curve, every curve must sit at begin plus half the
            // change, 10 + 50.
            assertEquals(name, 60, e.easeInOut(2, 10, 100, 4), 1e-9);
        }
        assertEquals(50, new Linear().easeIn(5, 0, 100, 10), 0);
        // At t/d = 0.5, Quad in gives 0.25 of the change and Quad out 0.75, Quart in 0.0625, Quint
        // out 1 - 0.03125, and Sine out sin(pi/4).
        assertEquals(25, new Quad().easeIn(5, 0, 100, 10), 1e-9);
        assertEquals(75, new Quad().easeOut(5, 0, 100, 10), 1e-9);
        assertEquals(6.25, new Quart().easeIn(5, 0, 100, 10), 1e-9);
        assertEquals(96.875, new Quint().easeOut(5, 0, 100, 10), 1e-9);
        assertEquals(100 * Math.sin(Math.PI / 4), new Sine().easeOut(5, 0, 100, 10), 1e-9);
    }
}
