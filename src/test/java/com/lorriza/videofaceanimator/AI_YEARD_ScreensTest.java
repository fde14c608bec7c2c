/*
 * Robolectric tests that drive the app's screens end to end: the theme list, the face grid on the
 * preview screen, adding a face from the gallery or the camera, the list of made videos, and
 * feedback. setUp registers MediaProvider, fixes the faces folder under external storage and
 * clears FileProvider's static root cache so every test resolves URIs against its own storage. The
 * helpers open an activity and drain the main looper, write files with a chosen modification time,
 * and read the class of the next started activity. Screens hand paths to each other through static
 * fields on AI_YEARD_Util_New and AI_YEARD_Help, so tests either set those fields before a screen
 * opens or check them after a tap.
 */
package com.lorriza.videofaceanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.camera.AI_YEARD_CameraActivity;
import com.lorriza.videofaceanimator.croper.AI_YEARD_CropActivity;
import com.lorriza.videofaceanimator.media.MediaProvider;
import com.lorriza.videofaceanimator.themelist.AI_YEARD_SubThemeCategoryAdapter;
import com.lorriza.videofaceanimator.themelist.AI_YEARD_ThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_ScreensTest {

    /**
     * Robolectric's application, used for the package name, the content resolver shadow and camera
     * permission grants.
     */
    private Application app;
    /**
     * Folder the preview screen reads saved faces from; previewWithFaces writes two images here.
     */
    private File faces;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers MediaProvider under the authority "media" so the screens' media queries reach
        // it rather than failing to resolve.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        faces = new File(Environment.getExternalStorageDirectory(), "AI Facify/VideoMask");
        // FileProvider keeps its roots for the process; each test here has a new external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it needs setAccessible and is read with a null
        // receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void idle() {
        // Runs every task already due on the main looper, so work posted by a click or a lifecycle
        // step is done before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, resume and makes the window visible; the idle afterwards
        // runs anything those steps posted.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    private static File write(File file, String content, long modified) throws Exception {
        // mkdirs creates the whole parent chain, so callers can name a file deep under storage
        // without preparing folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        // The modification time lets a test fix the order of files, e.g. 1_000_000 ms before
        // 2_000_000 ms.
        file.setLastModified(modified);
        return file;
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reads
        // the next start, and a call with nothing queued fails on getComponent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void themeListShowsCategoriesWithAPageEachAndHandsVideoToPreview() throws Exception {
        AI_YEARD_MainTheme_List2 list = start(AI_YEARD_MainTheme_List2.class);
        RecyclerView strip = list.findViewById(R.id.rv_category);
        // The category strip is expected to show exactly two entries.
        assertEquals(2, strip.getChildCount());
        // Reads the adapter's private selected index to check which category the click
        // highlighted.
        Field selected = AI_YEARD_SubThemeCategoryAdapter.class.getDeclaredField("selected");
        selected.setAccessible(true);

        // Clicking category i must select index i and put an AI_YEARD_ThemeFragment into the
        // container whose arguments carry someInt = i and the app's package name.
        for (int category = 0; category < 2; category++) {
            strip.getChildAt(category).performClick();
            idle();
            assertEquals(category, selected.getInt(strip.getAdapter()));
            Fragment page = list.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(page instanceof AI_YEARD_ThemeFragment);
            assertEquals(category, page.getArguments().getInt("someInt"));
            assertEquals(app.getPackageName(), page.getArguments().getString("packageName"));
        }

        // The "my creation" button opens the made-videos screen.
        list.findViewById(R.id.mycreation).performClick();
        assertEquals(AI_YEARD_VideoPlayActivity.class.getName(), started(list));
        // nextClick with a video path opens the preview and stores the path in the static
        // slidevideopath for that screen.
        list.nextClick("/sdcard/AI Facify/facifyvid/dance.mp4");
        assertEquals(AI_YEARD_PreviewActivity.class.getName(), started(list));
        assertEquals("/sdcard/AI Facify/facifyvid/dance.mp4", AI_YEARD_Util_New.slidevideopath);
    }

    private AI_YEARD_PreviewActivity previewWithFaces() throws Exception {
        // Two faces in the faces folder, with modification times one second apart.
        write(new File(faces, "img_1.jpg"), "face one", 1_000_000L);
        write(new File(faces, "img_2.jpg"), "face two", 2_000_000L);
        // Not a saved face: outside the faces folder.
        write(new File(Environment.getExternalStorageDirectory(), "DCIM/img_3.jpg"), "holiday", 3_000_000L);
        return start(AI_YEARD_PreviewActivity.class);
    }

    @Test
    public void tapOnAFaceSendsItWithTheVideoToTheEngineAndCloses() throws Exception {
        // The preview reads these statics when it builds the message sent to the engine on a face
        // tap.
        AI_YEARD_Util_New.slidevideopath = "/v/dance.mp4";
        AI_YEARD_Util_New.videolength = "12";
        AI_YEARD_Util_New.slideaudiopath = "/v/dance.mp3";
        AI_YEARD_PreviewActivity preview = previewWithFaces();
        RecyclerView grid = preview.findViewById(R.id.rl);
        // img_3.jpg lies outside the faces folder, so only two cells appear.
        assertEquals(2, grid.getChildCount());

        // Clears earlier logs so get(0) below is the message from this tap.
        ShadowLog.clear();
        // The second cell holds img_2.jpg, as the expected message's face path shows.
        grid.getChildAt(1).findViewById(R.id.face).performClick();
        DisplayMetrics dm = preview.getResources().getDisplayMetrics();
        assertEquals("Quad.fromandroidmain: /v/dance.mp4#" + new File(faces, "img_2.jpg").getAbsolutePath()
                        + "#12#file:///v/dance.mp3#1#" + dm.widthPixels + "#" + dm.heightPixels,
                ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteTakesTheFaceFileAwayAndOutOfTheGrid() throws Exception {
        AI_YEARD_PreviewActivity preview = previewWithFaces();
        RecyclerView grid = preview.findViewById(R.id.rl);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        // Advances the looper clock by one second, so tasks the delete posts with a delay run too,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertFalse(new File(faces, "img_1.jpg").exists());
        assertTrue(new File(faces, "img_2.jpg").exists());
        // Adapter and RecyclerView both drop to one item; the file for the other face stays.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getChildCount());
        // Opened again, the preview lists only the face left.
        assertEquals(1, ((RecyclerView) start(AI_YEARD_PreviewActivity.class).findViewById(R.id.rl)).getChildCount());
    }

    @Test
    public void galleryChoiceCopiesThePickedImageForTheCropScreen() throws Exception {
        AI_YEARD_PreviewActivity preview = previewWithFaces();
        // addmask opens the popup held in pwindow; its close button starts the gallery pick.
        preview.findViewById(R.id.addmask).performClick();
        preview.pwindow.getContentView().findViewById(R.id.close).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps an ACTION_GET_CONTENT intent under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A pick that can't be copied leaves the preview as it is.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such/picture.jpg"))));
        // A file URI for a file that does not exist starts no crop screen.
        assertNull(shadowOf(preview).getNextStartedActivityForResult());
        assertFalse(preview.isFinishing());

        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
        // The content resolver shadow serves these bytes for the URI, so the copy made for
        // cropping can be checked.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("my face".getBytes("UTF-8")));
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(AI_YEARD_CropActivity.class.getName(), shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // AI_YEARD_Help.path names the copy handed to the crop screen; it holds exactly the picked
        // bytes.
        assertEquals("my face", new String(Files.readAllBytes(new File(AI_YEARD_Help.path).toPath()), "UTF-8"));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cameraPhotoReachesTheCropScreenAndCancelReturnsToPreview() throws Exception {
        AI_YEARD_PreviewActivity preview = previewWithFaces();
        preview.findViewById(R.id.addmask).performClick();
        // The popup's ok button is the camera choice.
        preview.pwindow.getContentView().findViewById(R.id.ok).performClick();
        // No permission yet: it is asked for, and the grant opens the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is kept so the permission answer below can be delivered as the system
        // would.
        int request = shadowOf(preview).getLastRequestedPermission().requestCode;
        // Clears the queue so started(preview) below sees the camera screen and not an earlier
        // start.
        shadowOf(preview).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The callback is called by hand after granting, as the framework would do after the
        // user's choice.
        preview.onRequestPermissionsResult(request, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AI_YEARD_CameraActivity.class.getName(), started(preview));

        // Runs the camera screen once per result code, starting a fresh AI_YEARD_CameraActivity
        // each time.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Reset so the cancel case can show the path is left unset.
            AI_YEARD_Help.path = null;
            AI_YEARD_CameraActivity camera = start(AI_YEARD_CameraActivity.class);
            // The camera screen asks for an image capture for result as soon as it opens.
            Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
            // The camera app writes the photo into the file the URI names (provider path "external" = storage root).
            Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.lorriza.videofaceanimator.provider", photo.getAuthority());
            // Dropping the 10-character "/external/" prefix turns the URI path into a path under
            // the storage root, where the photo is written before the result arrives.
            write(new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external/".length())), "photo", 5L);
            // The camera result carries no data intent; the photo is found through the file the
            // URI named.
            shadowOf(camera).receiveResult(shot, result, null);
            assertTrue(camera.isFinishing());
            if (result == Activity.RESULT_OK) {
                assertEquals(AI_YEARD_CropActivity.class.getName(), started(camera));
                assertEquals("photo", new String(Files.readAllBytes(new File(AI_YEARD_Help.path).toPath()), "UTF-8"));
            } else {
                assertEquals(AI_YEARD_PreviewActivity.class.getName(), started(camera));
                assertNull(AI_YEARD_Help.path);
            }
        }
    }

    @Test
    public void myCreationsListsTheMadeVideosNewestFirstAndPlaysATappedOne() throws Exception {
        // Folder the made-videos screen lists.
        File out = new File(Environment.getExternalStorageDirectory(), "AI Facify/AIFaceVideo");
        File older = write(new File(out, "older.mp4"), "v1", 1_000_000L);
        // The later modification time should put newer.mp4 in the first row.
        File newer = write(new File(out, "newer.mp4"), "v2", 2_000_000L);
        AI_YEARD_VideoPlayActivity creations = start(AI_YEARD_VideoPlayActivity.class);
        // Rows are bound by hand: the page's height depends on the banner below it.
        RecyclerView.Adapter grid = ((RecyclerView) creations.findViewById(R.id.rv_videos)).getAdapter();
        assertEquals(2, grid.getItemCount());
        File[] newestFirst = {newer, older};
        for (int i = 0; i < 2; i++) {
            // The holder is made with a plain FrameLayout parent, so the row is bound without
            // laying out the page.
            RecyclerView.ViewHolder row = grid.createViewHolder(new FrameLayout(creations), 0);
            grid.bindViewHolder(row, i);
            row.itemView.findViewById(R.id.img_thumbnail).performClick();
            // Each tap sets finalvideopath to that row's file: row 0 is newer.mp4, row 1
            // older.mp4.
            assertEquals(newestFirst[i].getAbsolutePath(), AI_YEARD_Util_New.finalvideopath);
        }
        // Both taps start the video screen; this reads the first start queued.
        assertEquals(AI_YEARD_VideoActivity.class.getName(), started(creations));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndMailsAWrittenOne() {
        AI_YEARD_FeedBackActivity feedback = start(AI_YEARD_FeedBackActivity.class);
        feedback.findViewById(R.id.send).performClick();
        // An empty text only shows this toast; nothing starts and the screen stays open.
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback)).setText(" The faces look great ");
        feedback.findViewById(R.id.send).performClick();
        // The started intent is a chooser wrapping the mail intent under EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("The faces look great", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(feedback.isFinishing());
    }
}
