package eu.galbevel.microappwrapperlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngineCache;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MicroappNativeAndroidLibTest {

    /** Records what the library hands to its caller. */
    static class Recorder implements MicroAppResult {
        Object success;
        MicroAppException error;

        @Override
        public void onSuccess(Object o) {
            success = o;
        }

        @Override
        public void onError(MicroAppException e) {
            error = e;
        }
    }

    /** Drops the singleton, so the next getInstance() starts as a new process would. */
    static MicroappNativeAndroidLib freshLibrary() throws Exception {
        Field instance = MicroappNativeAndroidLib.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return MicroappNativeAndroidLib.getInstance();
    }

    /** A new library, started and idle, whose engine is cached. */
    static MicroappNativeAndroidLib startedLibrary() throws Exception {
        MicroappNativeAndroidLib library = freshLibrary();
        Recorder result = new Recorder();
        library.initMidoriMicroApp(RuntimeEnvironment.getApplication(), result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, result.success);
        return library;
    }

    static String entryPointThatRan() {
        return FlutterEngineCache.getInstance().get("MidoriFlutterEngine").getDartExecutor()
                .getExecutedEntrypoint().dartEntrypointFunctionName;
    }

    @Test
    public void initCachesTheEngineRunningTheEntryPointThatTheEnvironmentSelects() throws Exception {
        startedLibrary();
        assertEquals("mainProd", entryPointThatRan());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("midori.microapp.environment", "test");
        startedLibrary();
        assertEquals("mainDev", entryPointThatRan());
    }
}
