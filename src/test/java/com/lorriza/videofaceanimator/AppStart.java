package com.lorriza.videofaceanimator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.videofaceanimator.media.MediaProvider;
import com.lorriza.videofaceanimator.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The app's start as its host does it (the README's start command, not a test: surefire's default names
 * skip it): StubServer serves stubs/sample, the media stand-in is registered, Robolectric launches the
 * manifest's launcher activity and the app goes its own way from the splash to the theme list, whose
 * theme titles are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File("stubs/sample"));
        try {
            System.out.println("Theme list:");
            for (String title : titles(launch())) {
                System.out.println("  " + title);
            }
        } finally {
            server.stop();
        }
    }

    /** Launches the launcher activity, then, as the system does, the activity it starts (the theme list). */
    static Activity launch() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return start(await(() -> shadowOf(app).getNextStartedActivity()));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The titles the theme list shows once its wait dialog has closed. */
    static List<String> titles(Activity list) throws Exception {
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        idle();
        RecyclerView songs = list.findViewById(R.id.rv_songs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < songs.getChildCount(); i++) {
            View card = songs.getChildAt(i);
            titles.add(((TextView) card.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the value is there (not null, not false): network calls answer on other threads. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
