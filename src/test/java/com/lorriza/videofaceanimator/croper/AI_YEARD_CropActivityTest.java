/*
 * Robolectric tests for the crop screen. The @Before method writes a 400x200 PNG into the cache,
 * left half red and right half blue, sets AI_YEARD_Help.path to it, and resolves the wallpaper
 * folder where saved faces land. open sets AI_YEARD_Util_New.actfrom, builds the activity and
 * drains the main looper. With actfrom 1, saves go through saveFace, which expects the preview
 * screen to start and one 300x300 jpg to be written. With actfrom 0, the test checks the temp file
 * and the UnityPlayer log line. path and actfrom are static, so each test sets them before open.
 */
package com.lorriza.videofaceanimator.croper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorriza.videofaceanimator.AI_YEARD_Help;
import com.lorriza.videofaceanimator.AI_YEARD_PreviewActivity;
import com.lorriza.videofaceanimator.AI_YEARD_Util_New;
import com.lorriza.videofaceanimator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_CropActivityTest {
    private File faces;

    @Before
    public void picture() throws Exception {
        // wider than high: left half red, right half blue; small enough for the display (Robolectric's
        // legacy graphics, the one that runs on every machine, decodes no pixels when sampling down)
        int[] pixels = new int[400 * 200];
        // Row y covers indexes y*400 to y*400+399, and the first 200 of them are red; for y=1,
        // indexes 400..599 are red and 600..799 are blue.
        for (int y = 0; y < 200; y++) {
            Arrays.fill(pixels, y * 400, y * 400 + 200, Color.RED);
            Arrays.fill(pixels, y * 400 + 200, y * 400 + 400, Color.BLUE);
        }
        Bitmap bmp = Bitmap.createBitmap(pixels, 400, 200, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity reads this static path, so it must be set before open builds the activity.
        AI_YEARD_Help.path = file.getAbsolutePath();
        // createDirs gives the folder's path; the tests list this folder to find saved faces.
        faces = new File(AI_YEARD_Help.createDirs(RuntimeEnvironment.getApplication(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.WALLPAPER_DIR));
    }

    private static AI_YEARD_CropActivity open(int actfrom) {
        // Set before the build so the activity's creation already sees the value.
        AI_YEARD_Util_New.actfrom = actfrom;
        AI_YEARD_CropActivity activity = Robolectric.buildActivity(AI_YEARD_CropActivity.class).setup().get();
        // Runs the work posted to the main thread during setup, such as the InterstitialAd stub's
        // failed load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Saves with actfrom 1, checks the preview is opened, and returns the one saved face (removed again). */
    private Bitmap saveFace(AI_YEARD_CropActivity activity) {
        activity.findViewById(R.id.save).performClick();
        // getNextStartedActivity also consumes the started intent, so a later call sees only newer
        // starts.
        assertEquals(AI_YEARD_PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        File[] saved = faces.listFiles();
        assertEquals(1, saved.length);
        // For example, img_12345678_01_02_03.jpg: eight digits, then three two-digit groups.
        assertTrue(saved[0].getName().matches("img_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        Bitmap face = BitmapFactory.decodeFile(saved[0].getPath());
        // Deleting the file lets a second save in the same test again find exactly one file.
        saved[0].delete();
        assertEquals(300, face.getWidth());
        assertEquals(300, face.getHeight());
        return face;
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by less than 40 because JPEG is lossy; for example, a red value
        // of 230 against 255 passes. Green must stay low, as neither colour has any.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40 && Color.green(actual) < 40);
    }

    @Test
    public void savesTheFramedSquareTurnedAsTheViewIs() {
        // the centred square of the wide picture takes from both halves
        Bitmap face = saveFace(open(1));
        // The centred 200x200 square spans picture x 100..300, scaled by 3/2 to 300. Face x 60
        // maps to picture x 140 (red) and face x 240 maps to 260 (blue).
        assertColor(Color.RED, face.getPixel(60, 150));
        assertColor(Color.BLUE, face.getPixel(240, 150));

        // one turn by 90 degrees clockwise: the left part goes to the top
        AI_YEARD_CropActivity activity = open(1);
        activity.findViewById(R.id.rotate).performClick();
        face = saveFace(activity);
        // After the turn, the red part lies above face y 150 and the blue part below it.
        assertColor(Color.RED, face.getPixel(150, 60));
        assertColor(Color.BLUE, face.getPixel(150, 240));
    }

    @Test
    public void pictureDraggedOffTheFrameEasesBack() {
        AI_YEARD_CropActivity activity = open(1);
        ImageCropView view = activity.findViewById(R.id.image);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Drags the picture right by a whole view width, past the frame.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + view.getWidth(), y, 0));
        // After the finger lifts, the view animates the picture back.
        assertTrue(view.isChangingScale());
        // save does nothing while the picture moves back
        activity.findViewById(R.id.save).performClick();
        assertEquals(0, faces.listFiles().length);

        // Advances the clock by one second so the ease-back animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.isChangingScale());
        // the picture's left edge now lies on the frame's: only the red half is under it
        Bitmap face = saveFace(activity);
        // Both edges are red because the frame now covers picture x 0..200.
        assertColor(Color.RED, face.getPixel(10, 150));
        assertColor(Color.RED, face.getPixel(290, 150));
    }

    @Test
    public void engineGetsTheSavedPathAndTheScreenCloses() {
        AI_YEARD_CropActivity activity = open(0);
        activity.findViewById(R.id.save).performClick();
        File temp = new File(AI_YEARD_Help.createDirs(activity, AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.Temp_Dir), "img_temp.jpg");
        assertTrue(temp.exists());
        // The UnityPlayer stub logs "<gameObject>.<method>: <message>"; here the message is the
        // temp path, then the display width and height, joined by #.
        assertEquals("Quad.fromandroidmain: " + temp.getAbsolutePath() + "#" + activity.getResources().getDisplayMetrics().widthPixels
                + "#" + activity.getResources().getDisplayMetrics().heightPixels, ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPathClosesTheScreenAndAFailedCropHandsNothingOn() throws Exception {
        AI_YEARD_Help.path = null;
        assertTrue(open(1).isFinishing());

        // not a picture: as on a device, it decodes to no bitmap, and the view has none to crop
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "no picture".getBytes());
        AI_YEARD_Help.path = text.getAbsolutePath();
        AI_YEARD_CropActivity activity = open(1);
        activity.findViewById(R.id.save).performClick();
        assertEquals("Cropping failed !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, faces.listFiles().length);
    }
}
