/*
 * Tests the splash screen's config fetch, the theme list's loading and the theme downloads against
 * StubServer, which serves a TemporaryFolder each test fills. serve writes a config file named
 * after the package, one line of five '#'-separated ids, and, for each theme name given, four
 * files in a folder named after the package. The AppStart helpers launch screens and poll the main
 * looper until answers from network threads have arrived. stop shuts the server after every test
 * that started one.
 */
package com.lorriza.videofaceanimator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.server.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Config fetch, theme list and theme download against StubServer serving a folder each test makes. */
@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_ServerJobsTest {

    /**
     * A new empty folder for each test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null in a test that never calls serve; stop checks for that.
     */
    private StubServer server;

    private void serve(String... themes) throws Exception {
        File root = folder.getRoot();
        // Five ids in the order the splash stores them: banner, fullscreen, native, appopen,
        // pubid, as the first test asserts.
        Files.write(new File(root, "com.lorriza.videofaceanimator.txt").toPath(), "b1#f1#n1#a1#p1\n".getBytes());
        File dir = folder.newFolder("com.lorriza.videofaceanimator");
        for (String theme : themes) {
            // Each file's content is its own name plus " bytes", so a test can tell which server
            // file ended up in which local file.
            for (String file : new String[]{".mp4", "_song.mp4", ".mp3", ".webp"}) {
                Files.write(new File(dir, theme + file).toPath(), (theme + file + " bytes").getBytes());
            }
        }
        server = StubServer.start(root);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashSavesFetchedIdsAndOpensThemeList() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        // Starts the launcher activity; await then picks up the intent the splash starts once the
        // fetch is done.
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppStart.await(() -> shadowOf(app).getNextStartedActivity());

        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), next.getComponent().getClassName());
        SharedPreferences ids = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        assertEquals(Arrays.asList("b1", "f1", "n1", "a1", "p1"), Arrays.asList(ids.getString("banner", ""),
                ids.getString("fullscreen", ""), ids.getString("native", ""), ids.getString("appopen", ""),
                ids.getString("pubid", "")));

        // A failed fetch (no config on the server) goes on with the saved ids.
        new File(folder.getRoot(), "com.lorriza.videofaceanimator.txt").delete();
        // Set to another value so the assertion below shows the saved "b1" was loaded back.
        AI_YEARD_SplashActivity2.banner = "11";
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        next = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", AI_YEARD_SplashActivity2.banner);

        // So does a config line with fewer than five ids.
        Files.write(new File(folder.getRoot(), "com.lorriza.videofaceanimator.txt").toPath(), "b2#f2".getBytes());
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        next = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", AI_YEARD_SplashActivity2.banner);
    }

    @Test
    public void themeListShowsServerThemesAndNothingWhenServerIsDown() throws Exception {
        // No server is running yet, so the list comes out empty.
        assertEquals(Collections.emptyList(), AppStart.titles(AppStart.launch()));

        serve("alpha", "beta");
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4"), AppStart.titles(AppStart.launch()));

        // The answer comes after the screen is gone (left or turned): it is dropped.
        List<Runnable> held = new ArrayList<>();
        // Background work of AsyncTasks is kept in held instead of being run, so it can be
        // finished after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The screen goes through its whole lifecycle to destroy before any of its background work
        // has run.
        Robolectric.buildActivity(AI_YEARD_MainTheme_List2.class).setup().pause().stop().destroy();
        assertFalse(held.isEmpty());
        // Running the held work and draining the looper must raise no exception for the destroyed
        // screen; there is nothing else to assert.
        held.forEach(Runnable::run);
        AppStart.idle();
    }

    @Test
    public void tapDownloadsVideoThenAudioAndOpensPreviewOnceDownloaded() throws Exception {
        serve("alpha", "beta");
        Activity list = AppStart.launch();
        AppStart.titles(list);
        RecyclerView songs = list.findViewById(R.id.rv_songs);
        // The returned folder is joined with file names directly, so it ends with a separator.
        String dir = AI_YEARD_Help.createDirs(list, AI_YEARD_Help.ROOT_DIR, "facifyvid");
        File video = new File(dir + "alpha.mp4");

        songs.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        // Polls up to 500 × 10 ms (5 s) until the video file appears, so the next tap lands while
        // this download is still running.
        for (int i = 0; i < 500 && !video.exists(); i++) {
            Thread.sleep(10);
        }
        songs.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        // A second card cannot start while a download runs.
        assertEquals("Please wait ,another downloading in progress", ShadowToast.getTextOfLatestToast());

        // The audio file is there from the start of its download: the end is told by the toast.
        AppStart.await(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.idle();
        // The first card's download icon switches to the done image.
        assertEquals(R.drawable.down_done, shadowOf(((ImageView) songs.getChildAt(0).findViewById(R.id.download))
                .getDrawable()).getCreatedFromResId());
        // The local alpha.mp4 holds the server's alpha_song.mp4 content.
        assertArrayEquals("alpha_song.mp4 bytes".getBytes(), Files.readAllBytes(video.toPath()));
        assertArrayEquals("alpha.mp3 bytes".getBytes(), Files.readAllBytes(new File(dir + "alpha.mp3").toPath()));
        // The refused tap on beta fetched nothing.
        assertFalse(new File(dir + "beta.mp4").exists());

        // A tap on a card already downloaded opens the preview instead of downloading.
        songs.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(AI_YEARD_PreviewActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), AI_YEARD_Util_New.slidevideopath);
        // Expects "15", the character count of "alpha.mp4 bytes".
        assertEquals(String.valueOf("alpha.mp4 bytes".length()), AI_YEARD_Util_New.videolength);
        assertEquals(dir + "alpha.mp3", AI_YEARD_Util_New.slideaudiopath);
    }

    @Test
    public void failedVideoDownloadFetchesNoAudioAndFreesTheCard() throws Exception {
        serve("alpha", "beta");
        // Removing alpha_song.mp4 makes the video download answer 404.
        new File(folder.getRoot(), "com.lorriza.videofaceanimator/alpha_song.mp4").delete();
        Activity list = AppStart.launch();
        AppStart.titles(list);
        RecyclerView songs = list.findViewById(R.id.rv_songs);
        String dir = AI_YEARD_Help.createDirs(list, AI_YEARD_Help.ROOT_DIR, "facifyvid");

        songs.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        AppStart.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: Server returned HTTP 404"));
        AppStart.idle();
        ImageView download = songs.getChildAt(0).findViewById(R.id.download);
        // After the failure the card shows its download icon again.
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(R.drawable.download, shadowOf(download.getDrawable()).getCreatedFromResId());
        // With the video failed, no audio is fetched.
        assertFalse(new File(dir + "alpha.mp3").exists());

        // The first card no longer blocks: beta downloads.
        songs.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        AppStart.await(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(dir + "beta.mp4").exists());
    }
}
