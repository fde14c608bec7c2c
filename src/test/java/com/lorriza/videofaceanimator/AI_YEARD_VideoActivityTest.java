/*
 * Tests AI_YEARD_VideoActivity: showing and pausing a made video, sharing it by a FileProvider
 * URI, deleting it after confirmation, and the rating popup on back with its counter in the
 * "MyPrefs" preferences. Before each test a small video file is written under external storage and
 * FileProvider's root cache is cleared, again after the test. open() calls the static PlayVideo
 * from a plain activity, as the engine does, and builds the screen from the intent that call
 * starts. The rating tests set stars through the popup's RatingBar and read the "yes" flag and
 * "rate" counter back.
 */
package com.lorriza.videofaceanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_VideoActivityTest {
    private File video;
    private SharedPreferences prefs;

    @Before
    public void makeVideo() throws Exception {
        // The share URI maps the storage root to /external, so this file becomes
        // /external/UnitedVideos/made.mp4.
        video = new File(Environment.getExternalStorageDirectory(), "UnitedVideos/made.mp4");
        video.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(video);
        out.write("video bytes".getBytes());
        out.close();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The @After method is also called here, so the cache is empty before the test as well as
        // after it.
        forgetFileProviderRoots();
    }

    // FileProvider keeps its roots in a static cache, but every test has its own external storage folder.
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // As the engine does: PlayVideo from its activity with the made video's path.
    private AI_YEARD_VideoActivity open() {
        // Cleared so a path left by another test does not show through.
        AI_YEARD_Util_New.finalvideopath = "";
        // A plain Activity plays the engine's role as the caller of PlayVideo.
        Activity engine = Robolectric.buildActivity(Activity.class).setup().get();
        AI_YEARD_VideoActivity.PlayVideo(engine, video.getAbsolutePath());
        Intent in = shadowOf(engine).getNextStartedActivity();
        AI_YEARD_VideoActivity act = Robolectric.buildActivity(AI_YEARD_VideoActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static int shown(ImageView v) {
        // Returns the resource id the drawable was built from, to tell the play and pause images
        // apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // Stars as a user sets them on the stand-in's RatingBar (arrow key), then "yes".
    private static void rateAndSayYes(AI_YEARD_VideoActivity act, int stars) {
        View pop = act.pwindow.getContentView();
        // rating_bar is a container whose first child is the RatingBar.
        RatingBar bar = (RatingBar) ((ViewGroup) pop.findViewById(R.id.rating_bar)).getChildAt(0);
        for (int i = 0; i < stars; i++) {
            // Each right-arrow press raises the rating one step; zero presses leave it at zero.
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        pop.findViewById(R.id.yes).performClick();
    }

    @Test
    public void preparedVideoShowsDurationAndPlayButtonTogglesPause() throws Exception {
        AI_YEARD_VideoActivity act = open();
        assertEquals(video.getAbsolutePath(), shadowOf(act.vv).getVideoPath());
        // MediaInfo(83000, 0): 83000 ms with no prepare delay; 83 s is 1 min 23 s, so the end
        // label reads "01:23".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(83000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getAbsolutePath());
        mp.prepare();
        // The prepared callback is called by hand with a player prepared on the same file.
        shadowOf(act.vv).getOnPreparedListener().onPrepared(mp);

        assertEquals("01:23", ((TextView) act.findViewById(R.id.tvEndVideo)).getText().toString());
        ImageView play = act.findViewById(R.id.play_btn2);
        // Once prepared the video plays and the button shows the pause image; each tap flips both.
        assertEquals(ShadowVideoView.START, shadowOf(act.vv).getCurrentVideoState());
        assertEquals(R.drawable.pause_vid, shown(play));
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(act.vv).getCurrentVideoState());
        assertEquals(R.drawable.play_vid, shown(play));
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(act.vv).getCurrentVideoState());
        assertEquals(R.drawable.pause_vid, shown(play));
    }

    @Test
    public void shareSendsChooserWithFileProviderUriOfTheVideo() {
        AI_YEARD_VideoActivity act = open();
        act.findViewById(R.id.btnShareVideo).performClick();

        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the app's provider authority and the /external root for the storage folder.
        assertEquals("content://com.lorriza.videofaceanimator.provider/external/UnitedVideos/made.mp4", stream.toString());
    }

    @Test
    public void deleteAsksThenOkRemovesTheVideo() {
        AI_YEARD_VideoActivity act = open();
        act.findViewById(R.id.btnDeleteVideo).performClick();
        // The first tap only opens the confirmation popup; the file stays until ok.
        assertTrue(act.pwindow.isShowing());
        assertTrue(video.exists());

        act.pwindow.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(video.exists());
    }

    @Test
    public void backWithNoRatingAsksForStarsAndSendsByThem() {
        AI_YEARD_VideoActivity act = open();
        act.findViewById(R.id.btnBack).performClick();
        assertTrue(act.pwindow.isShowing());

        // Zero stars shows a toast and keeps the popup open.
        rateAndSayYes(act, 0);
        assertEquals("Please give star", ShadowToast.getTextOfLatestToast());
        assertTrue(act.pwindow.isShowing());

        // Four stars opens the store page, closes the popup, sets "yes" and starts the counter at
        // 1.
        rateAndSayYes(act, 4);
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.lorriza.videofaceanimator", store.getDataString());
        assertFalse(act.pwindow.isShowing());
        assertTrue(prefs.getBoolean("yes", false));
        assertEquals(1, prefs.getInt("rate", 0));

        // Cleared so back asks for stars again.
        prefs.edit().clear().commit();
        act = open();
        act.findViewById(R.id.btnBack).performClick();
        // Three stars goes to the feedback screen instead of the store, and the video screen
        // finishes.
        rateAndSayYes(act, 3);
        assertEquals(AI_YEARD_FeedBackActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void afterRatingBackCountsAndAsksAgainOnceTheCountWrapsToZero() {
        // Already rated with the counter at 2.
        prefs.edit().putBoolean("yes", true).putInt("rate", 2).commit();
        AI_YEARD_VideoActivity act = open();
        act.onBackPressed();
        // Back adds one to the counter and goes to the theme list.
        assertEquals(3, prefs.getInt("rate", -1));
        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());

        // From 6 the counter wraps to 0 instead of reaching 7.
        prefs.edit().putInt("rate", 6).commit();
        act = open();
        act.onBackPressed();
        assertEquals(0, prefs.getInt("rate", -1));
        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // From 0 the next back counts to 1 and shows the rating popup instead of leaving.
        act = open();
        act.onBackPressed();
        assertEquals(1, prefs.getInt("rate", -1));
        assertTrue(act.pwindow.isShowing());
        assertFalse(act.isFinishing());
    }
}
