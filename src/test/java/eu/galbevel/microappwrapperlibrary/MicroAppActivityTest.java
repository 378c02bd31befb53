/*
 * Drives MicroAppActivity through Robolectric. It checks that the activity opens on the engine
 * cached as "MidoriFlutterEngine" and keeps the library's launcherActivity, activityCreated and
 * flutterActivity fields in step. The launch intent is taken from what launcMicroAppHome started
 * on the host, so the screen gets exactly the extras the library put on it. Two overlapping
 * instances then show which fields follow the newest screen and which keep the first.
 */
package eu.galbevel.microappwrapperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MicroAppActivityTest {

    @Test
    public void launchedScreenOpensOnTheCachedEngineAndKeepsTheLibraryInStep() throws Exception {
        MicroappNativeAndroidLib library = MicroappNativeAndroidLibTest.startedLibrary();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        library.launcMicroAppHome(host, "", "", "", new MicroappNativeAndroidLibTest.Recorder());
        MicroappNativeAndroidLibTest.idleFor(0);
        Intent launch = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest declares the activity
        // that the intent names, not only that the intent carries that class name.
        assertEquals(MicroAppActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        // The fields are cleared first, so the assertions below prove that creating the activity
        // sets them; the launch call alone had already set launcherActivity to the host.
        library.launcherActivity = null;
        library.activityCreated = false;
        ActivityController<MicroAppActivity> older = Robolectric.buildActivity(MicroAppActivity.class, launch).setup();
        MicroAppActivity first = older.get();
        assertSame(FlutterEngineCache.getInstance().get("MidoriFlutterEngine"), first.getFlutterEngine());
        assertSame(first, library.launcherActivity);
        assertTrue(library.activityCreated);
        assertSame(first, library.flutterActivity);

        // With a second screen open, launcherActivity stays on the first instance and
        // flutterActivity moves to the newest one. Destroying the older instance must not clear
        // it.
        ActivityController<MicroAppActivity> second = Robolectric.buildActivity(MicroAppActivity.class, launch).setup();
        assertSame(first, library.launcherActivity);
        assertSame(second.get(), library.flutterActivity);
        older.destroy();
        assertSame(second.get(), library.flutterActivity);
        assertTrue(library.activityCreated);
        // Detaching from the window clears only activityCreated. flutterActivity is expected to
        // become null only when the current instance is destroyed.
        second.get().onDetachedFromWindow();
        assertFalse(library.activityCreated);
        second.destroy();
        assertNull(library.flutterActivity);
    }
}
