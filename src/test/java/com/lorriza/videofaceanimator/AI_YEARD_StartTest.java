/*
 * Checks that the launcher intent opens the splash and, with no network, the splash moves on to
 * the theme list and finishes, and that the manifest registers exactly one Firebase messaging
 * service, which takes a new token without failing.
 */
package com.lorriza.videofaceanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lorriza.videofaceanimator.firebasepush.MBMyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AI_YEARD_StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensSplashWhichGoesOnToThemeListWhenOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AI_YEARD_SplashActivity2.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the launch intent, the same way the system resolves the
        // launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the splash posts, including its start of the next screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AI_YEARD_MainTheme_List2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushServiceIsRegisteredAndTakesNewToken() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(MBMyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        MBMyFirebaseMessagingService service = Robolectric.setupService(MBMyFirebaseMessagingService.class);
        // No assertion follows: the test passes if onNewToken throws nothing.
        service.onNewToken("token-from-firebase");
    }
}
