/*
 * Tests the library singleton against a Dart side played on the "midori.fluttermodule" channel of
 * the cached engine's BinaryMessenger. The helpers reset the singleton by reflection, start it and
 * idle the looper, install recording Dart handlers, and call the library from Dart. Each test then
 * compares what Dart received with what the caller's MicroAppResult got. The singleton and
 * FlutterEngineCache are static, so each test starts with freshLibrary or startedLibrary. Delayed
 * work only runs when a test calls idleFor.
 */
package eu.galbevel.microappwrapperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Reaches the private static field "_instance" by name. Renaming that field makes every
        // test fail with NoSuchFieldException. FlutterEngineCache is left untouched, so an engine
        // cached by an earlier test may remain.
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
        // assertEquals(true, ...) autoboxes to Boolean.TRUE, so init must report the Boolean true;
        // a String "true" would fail here.
        assertEquals(true, result.success);
        return library;
    }

    static BinaryMessenger messenger() {
        return FlutterEngineCache.getInstance().get("MidoriFlutterEngine").getDartExecutor().getBinaryMessenger();
    }

    /** Plays the micro app's Dart side: keeps each call that it gets, and answers it with answer. */
    static List<MethodCall> dartAnswers(MethodChannel.MethodCallHandler answer) {
        List<MethodCall> calls = new ArrayList<>();
        // Binds to the messenger of the engine that is cached now, so call it after init. Every
        // call is recorded before it is answered, so calls stays in arrival order.
        messenger().setDartHandler("midori.fluttermodule", (call, result) -> {
            calls.add(call);
            answer.onMethodCall(call, result);
        });
        return calls;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The three calls that go straight to Dart without opening a screen. configure is given the
     * application as its context.
     */
    static List<Consumer<MicroAppResult>> queries(MicroappNativeAndroidLib library) {
        return List.of(
                result -> library.configure(RuntimeEnvironment.getApplication(), "u", "t", "c", result),
                result -> library.getWidgets("w", result),
                result -> library.getWidgetDetails("w", "s", result));
    }

    /**
     * idleFor(millis) runs the main-looper work due within that time; 0 runs only work that is
     * already due.
     */
    static MicroAppException errorOf(Consumer<MicroAppResult> call, long millis) {
        Recorder result = new Recorder();
        call.accept(result);
        idleFor(millis);
        return result.error;
    }

    static void assertError(String code, String message, MicroAppException error) {
        assertEquals(code, error.getCode());
        assertEquals(message, error.getMessage());
    }

    /** Calls the library as the micro app does, and tells how it answered. */
    static String callFromDart(String method, Object arguments) {
        // A one-element array lets the anonymous Result write the answer. Reading it right after
        // callPlatform works only because BinaryMessenger answers within the call.
        String[] answer = new String[1];
        messenger().callPlatform("midori.fluttermodule", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success " + result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    /** An analytics delegate that keeps each call as its name and arguments. */
    static List<String> recordingDelegate(MicroappNativeAndroidLib library) {
        List<String> calls = new ArrayList<>();
        // Records each interface call as its name plus Arrays.toString of its arguments. For
        // example, setUserProperty("plan", "gold") becomes "setUserProperty[plan, gold]", and
        // logAppOpen with no arguments becomes just "logAppOpen". Methods declared by Object, such
        // as toString, are not recorded.
        library.initAnalytics((FCAnalyticsWrapper) Proxy.newProxyInstance(FCAnalyticsWrapper.class.getClassLoader(),
                new Class<?>[] {FCAnalyticsWrapper.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == FCAnalyticsWrapper.class) {
                        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    }
                    return null;
                }));
        return calls;
    }

    /**
     * Throws NullPointerException if no entry point ran yet, because getExecutedEntrypoint is null
     * until then.
     */
    static String entryPointThatRan() {
        return FlutterEngineCache.getInstance().get("MidoriFlutterEngine").getDartExecutor()
                .getExecutedEntrypoint().dartEntrypointFunctionName;
    }

    @Test
    public void initCachesTheEngineRunningTheEntryPointThatTheEnvironmentSelects() throws Exception {
        startedLibrary();
        // With no environment meta-data in the manifest, the engine runs "mainProd".
        assertEquals("mainProd", entryPointThatRan());

        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's meta-data in place. The second startedLibrary resets the
        // singleton, so the new init reads "test" and runs "mainDev".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("midori.microapp.environment", "test");
        startedLibrary();
        assertEquals("mainDev", entryPointThatRan());
    }

    @Test
    public void queriesReachDartWithTheirArgumentsAndHandOnTheReply() throws Exception {
        MicroappNativeAndroidLib library = startedLibrary();
        // Dart replies with a StringBuilder. The widgets and details checks compare against
        // Strings, which pass only if the library hands on the reply's text as a String.
        List<MethodCall> calls = dartAnswers((call, result) -> result.success(new StringBuilder("reply to " + call.method)));
        Recorder configured = new Recorder();
        Recorder widgets = new Recorder();
        Recorder details = new Recorder();
        library.configure(RuntimeEnvironment.getApplication(), "u1", "t1", "c1", configured);
        library.getWidgets("{\"house\":1}", widgets);
        library.getWidgetDetails("w1", "s1", details);
        // BinaryMessenger answers during each call, so calls.get(0..2) follow the order of the
        // three calls above.
        idleFor(0);

        assertEquals("configure", calls.get(0).method);
        assertEquals(Map.of("userId", "u1", "token", "t1", "contractId", "c1"), calls.get(0).arguments);
        // configure gives the caller true rather than Dart's reply.
        assertEquals(true, configured.success);
        assertEquals("getWidgets", calls.get(1).method);
        assertEquals("{\"house\":1}", calls.get(1).arguments);
        assertEquals("reply to getWidgets", widgets.success);
        assertEquals("getWidgetsDetails", calls.get(2).method);
        // getWidgetDetails sends its first argument as ownerId and its second as houseId.
        assertEquals(Map.of("ownerId", "w1", "houseId", "s1"), calls.get(2).arguments);
        assertEquals("reply to getWidgetsDetails", details.success);
    }

    @Test
    public void queryFailuresCarryDartsErrorOrMinusOneWhenNotImplemented() throws Exception {
        for (Consumer<MicroAppResult> query : queries(startedLibrary())) {
            // Dart's error code and message reach the caller unchanged, e.g. "42" and "no house".
            dartAnswers((call, result) -> result.error("42", "no house", null));
            assertError("42", "no house", errorOf(query, 0));
            // A null Dart handler makes the messenger answer notImplemented, which the queries
            // turn into code "-1" with message "Not Implemented".
            messenger().setDartHandler("midori.fluttermodule", null);
            assertError("-1", "Not Implemented", errorOf(query, 0));
        }
    }

    @Test
    public void queriesBeforeInitFailWithCodeTwoAndTheirCause() throws Exception {
        // No init has run, so each query is expected to fail with code "2" and carry the exception
        // that caused it.
        for (Consumer<MicroAppResult> query : queries(freshLibrary())) {
            MicroAppException error = errorOf(query, 0);
            assertEquals("2", error.getCode());
            assertNotNull(error.getCause());
        }
    }

    @Test
    public void launchStartsTheScreenOnceAndAsksDartForHome250MsLater() throws Exception {
        MicroappNativeAndroidLib library = startedLibrary();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MethodCall> calls = dartAnswers((call, result) -> result.success(false));
        Recorder withUser = new Recorder();
        library.launcMicroAppHome(host, "u1", "t1", "c1", withUser);
        // A second launch while the first is pending must start no second activity; the assertNull
        // below checks this.
        library.launcMicroAppHome(host, "", "t1", "c1", new Recorder());
        // At 249 ms Dart has received nothing. One more millisecond reaches 250 and sends both
        // launchPage calls.
        idleFor(249);

        assertTrue(calls.isEmpty());
        assertEquals(MicroAppActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertSame(host, library.launcherActivity);
        idleFor(1);
        assertEquals("launchPage", calls.get(0).method);
        // A non-empty userId adds the credentials and configure "true" (a String) to page "/home".
        // The second launch had an empty userId, so it sends only the page.
        assertEquals(Map.of("userId", "u1", "token", "t1", "contractId", "c1", "configure", "true", "page", "/home"),
                calls.get(0).arguments);
        assertEquals(Map.of("page", "/home"), calls.get(1).arguments);
        // Dart's Boolean false reaches the caller as it is.
        assertEquals(false, withUser.success);
    }

    @Test
    public void notificationClickedForwardsTheMapAndTakesANonBooleanSuccessAsTrue() throws Exception {
        MicroappNativeAndroidLib library = startedLibrary();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Dart echoes each map's "reply" entry, so the test controls the answer through the map it
        // passes.
        List<MethodCall> calls = dartAnswers((call, result) -> result.success(call.argument("reply")));
        Map<String, Object> opened = new HashMap<>(Map.of("reply", "opened"));
        Recorder clicked = new Recorder();
        Recorder refused = new Recorder();
        library.notificationClicked(host, opened, clicked);
        library.notificationClicked(host, Map.of("reply", false), refused);
        idleFor(250);

        assertEquals(MicroAppActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("notificationClicked", calls.get(0).method);
        // assertSame shows that the very map object is forwarded as the arguments.
        assertSame(opened, calls.get(0).arguments);
        // The non-Boolean answer "opened" becomes true, while a Boolean false stays false.
        assertEquals(true, clicked.success);
        assertEquals(false, refused.success);
    }

    @Test
    public void screenCallsNotImplementedByDartGiveCode1000() throws Exception {
        MicroappNativeAndroidLib library = startedLibrary();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No Dart handler is installed here, so the screen calls get notImplemented and map it to
        // "1000", unlike the "-1" that queries give. errorOf idles 250 ms so the delayed calls
        // run.
        assertError("1000", "Not Implemented", errorOf(result -> library.launcMicroAppHome(host, "", "", "", result), 250));
        assertError("1000", "Not Implemented", errorOf(result -> library.notificationClicked(host, Map.of(), result), 250));
    }

    @Test
    public void microAppCallsReachTheDelegateInAnyCase() throws Exception {
        List<String> delegate = recordingDelegate(startedLibrary());
        // One map holds every key the analytics calls read: propertyName and propertyValue,
        // screenName, and the params passed to logEvent.
        Map<String, Object> params = Map.of("propertyName", "plan", "propertyValue", "gold", "screenName", "home");

        // Method names match regardless of case: mixed, upper and lower case all reach the
        // delegate, and each answers success(null).
        assertEquals("success null", callFromDart("SubscribeToTopic", "offers"));
        assertEquals("success null", callFromDart("UNSUBSCRIBEFROMTOPIC", "news"));
        assertEquals("success null", callFromDart("analytics_set_user_property", Map.of("eventParams", params)));
        assertEquals("success null", callFromDart("Analytics_Log_AppOpen", null));
        assertEquals("success null", callFromDart("analytics_log_event", Map.of("eventType", "buy", "eventParams", params)));
        assertEquals("success null", callFromDart("ANALYTICS_LOG_CURRENTSCREEN", Map.of("eventParams", params)));
        // setUserProperty and logCurrentScreen take their values from eventParams. logEvent
        // receives eventType and the whole params map.
        assertEquals(List.of("registerToTopic[offers]", "unregisterFromTopic[news]", "setUserProperty[plan, gold]",
                "logAppOpen", "logEvent[buy, " + params + "]", "logCurrentScreen[home]"), delegate);
    }

    @Test
    public void microAppCallsSucceedWithoutDelegateAndFailOnMissingArgumentsOrUnknownNames() throws Exception {
        MicroappNativeAndroidLib library = startedLibrary();
        // With no delegate, a call whose arguments lack eventParams still answers success.
        library.initAnalytics(null);
        assertEquals("success null", callFromDart("ANALYTICS_LOG_CURRENTSCREEN", Map.of()));

        recordingDelegate(library);
        // Once a delegate is set, missing arguments answer an error coded "ERR_" plus the method
        // name exactly as Dart sent it, case kept.
        assertEquals("error ERR_analytics_set_user_property", callFromDart("analytics_set_user_property", Map.of()));
        assertEquals("error ERR_ANALYTICS_LOG_EVENT", callFromDart("ANALYTICS_LOG_EVENT", Map.of()));
        assertEquals("error ERR_ANALYTICS_LOG_CURRENTSCREEN", callFromDart("ANALYTICS_LOG_CURRENTSCREEN", Map.of()));
        // An unknown method name answers notImplemented rather than an error.
        assertEquals("notImplemented", callFromDart("openDoor", null));
    }

    @Test
    public void versionIsTheLibrarysRelease() {
        // Pinned to the release string, so this must change with each release.
        assertEquals("1.0.6", MicroappNativeAndroidLib.getVersion());
    }
}
