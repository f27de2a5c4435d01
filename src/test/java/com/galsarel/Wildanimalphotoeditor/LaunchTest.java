package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galsarel.Wildanimalphotoeditor.activities.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher activity from the manifest, under MainApplication, followed
 * through the splash delay until Start shows. Each screen reached is drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void launcherReachesStart() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        screenshot(screen, screen.getClass().getSimpleName());
        // At most five hops, so a launch that never reaches Start fails the assert instead of
        // looping forever.
        for (int hop = 0; hop < 5 && !(screen instanceof Start); hop++) {
            // Six seconds of main-looper time let a splash delay fire before the next started
            // screen is taken.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            screen = next(screen);
            screenshot(screen, screen.getClass().getSimpleName());
        }
        assertTrue(screen instanceof Start);
    }
}
