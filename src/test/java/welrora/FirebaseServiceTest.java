/*
 * Checks that the manifest routes Firebase's MESSAGING_EVENT intent, limited to the app's own
 * package, to welrora.FirebaseService. It also checks that building the service through
 * Robolectric records its managed peer type in TypeManager.activated, keyed by that service
 * instance.
 */
package welrora;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    @Test
    public void messagingEventsResolveToTheServiceWhichAndroidCreatesWithItsPeer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        FirebaseService service = Robolectric.buildService(FirebaseService.class, event).create().get();
        assertEquals("PulseeApp.Droid.Services.FirebaseService, PulseeApp.Android", TypeManager.activated.get(service));
    }
}
