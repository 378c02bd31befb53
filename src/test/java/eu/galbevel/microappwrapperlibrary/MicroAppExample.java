/*
 * Runs as a printed walkthrough rather than a set of assertions. It starts the library on a
 * Robolectric host activity and puts a Dart-side handler on the cached engine's
 * "midori.fluttermodule" channel. It then makes each library call, and each call from the micro
 * app into the platform, printing every answer. printer and dartPrinter turn the two callback
 * types into console lines. answerAsTheMicroApp builds its replies from the arguments it receives,
 * so the output shows what reached Dart. Init must come first: before it, the cache holds no
 * engine, so get returns null and getDartExecutor throws.
 */
package eu.galbevel.microappwrapperlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: plays a host app and the micro app's Dart side around the library, and prints what
 * each call gives. Run it with: mvn -q test -Dtest=MicroAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class MicroAppExample {

    /**
     * Prints the exception's code as well as its message, so a failure line shows which step
     * failed or which code Dart answered with.
     */
    static MicroAppResult printer(String call) {
        return new MicroAppResult() {
            @Override
            public void onSuccess(Object o) {
                System.out.println(call + " -> success: " + o);
            }

            @Override
            public void onError(MicroAppException e) {
                System.out.println(call + " -> error " + e.getCode() + ": " + e.getMessage());
            }
        };
    }

    /**
     * Used only for calls that go from the micro app to the platform. "not implemented" shows that
     * no platform handler took that method name.
     */
    static MethodChannel.Result dartPrinter(String call) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println(call + " -> answered success: " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println(call + " -> answered error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println(call + " -> answered not implemented");
            }
        };
    }

    /** The micro app's Dart side: each answer is made from the arguments that it gets. */
    static void answerAsTheMicroApp(MethodCall call, MethodChannel.Result result) {
        System.out.println("Dart received " + call.method + " " + call.arguments);
        // Handles the method names that the library sends. Any other name answers notImplemented,
        // which the library passes on as code "-1" for queries and "1000" for screen calls.
        switch (call.method) {
            case "configure":
                result.success("configured for " + call.argument("userId"));
                break;
            case "getWidgets":
                result.success("[widget of " + call.arguments + "]");
                break;
            case "getWidgetsDetails":
                // The library sends the widget id as ownerId and the house as houseId, so
                // getWidgetDetails("widget-7", "house-1") prints "{details of widget-7 in
                // house-1}".
                result.success("{details of " + call.argument("ownerId") + " in " + call.argument("houseId") + "}");
                break;
            case "launchPage":
                // Answers a Boolean rather than a string. The library asks for "/home" on launch,
                // so this prints true.
                result.success("/home".equals(call.argument("page")));
                break;
            case "notificationClicked":
                result.success("opened " + call.argument("page"));
                break;
            default:
                result.notImplemented();
        }
    }

    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MicroappNativeAndroidLib library = MicroappNativeAndroidLib.getInstance();
        System.out.println("library version " + MicroappNativeAndroidLib.getVersion());

        library.initMidoriMicroApp(host.getApplication(), printer("initMidoriMicroApp"));
        library.initAnalytics(new FCAnalyticsWrapper() {
            public void setUserProperty(String property, String value) {
                System.out.println("analytics: user property " + property + " = " + value);
            }

            public void logAppOpen() {
                System.out.println("analytics: app open");
            }

            public void logCurrentScreen(String screenName) {
                System.out.println("analytics: screen " + screenName);
            }

            public void logEvent(String nameEvent, Map parameters) {
                System.out.println("analytics: event " + nameEvent + " " + parameters);
            }

            public void registerToTopic(String topicName) {
                System.out.println("analytics: subscribe to " + topicName);
            }

            public void unregisterFromTopic(String topicName) {
                System.out.println("analytics: unsubscribe from " + topicName);
            }
        });
        // Runs the main-looper work queued so far, as startedLibrary in the tests does, before the
        // cached engine is read.
        shadowOf(Looper.getMainLooper()).idle();

        BinaryMessenger messenger = FlutterEngineCache.getInstance().get("MidoriFlutterEngine")
                .getDartExecutor().getBinaryMessenger();
        messenger.setDartHandler("midori.fluttermodule", MicroAppExample::answerAsTheMicroApp);

        library.configure(host, "user-1", "token-1", "contract-1", printer("configure"));
        // The JSON string travels as the call's entire argument, so Dart answers "[widget of
        // {"houseId":"house-1"}]".
        library.getWidgets("{\"houseId\":\"house-1\"}", printer("getWidgets"));
        library.getWidgetDetails("widget-7", "house-1", printer("getWidgetDetails"));
        // The launch and notification calls reach Dart only after a 250 ms delay, so their result
        // lines print only during the idleFor below.
        library.launcMicroAppHome(host, "user-1", "token-1", "contract-1", printer("launcMicroAppHome"));
        Map<String, String> notification = new HashMap<>();
        notification.put("page", "/bills");
        library.notificationClicked(host, notification, printer("notificationClicked"));
        // Without this idle, the delayed launchPage and notificationClicked calls would never run,
        // and their lines would not print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        // Plays the micro app calling the library. The library hands the topic to the analytics
        // wrapper above, which prints "subscribe to offers".
        messenger.callPlatform("midori.fluttermodule", new MethodCall("subscribeToTopic", "offers"),
                dartPrinter("subscribeToTopic"));
        // ANALYTICS_LOG_EVENT reads eventType and eventParams. The tests show that, once a
        // delegate is set, leaving either out answers error ERR_ANALYTICS_LOG_EVENT.
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", "widget_opened");
        event.put("eventParams", new HashMap<>(Map.of("widget", "widget-7")));
        messenger.callPlatform("midori.fluttermodule", new MethodCall("ANALYTICS_LOG_EVENT", event),
                dartPrinter("ANALYTICS_LOG_EVENT"));
    }
}
