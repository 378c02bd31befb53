// Stand-in for Flutter's BinaryMessenger, the engine's two-way channel between the platform and
// Dart. Each channel name has a platform-side handler (set by MethodChannel.setMethodCallHandler)
// and a Dart-side handler (set by whoever plays the micro app). A call goes to the other side's
// handler, or gets notImplemented() where none is set, as in Flutter. There is no codec and there
// are no threads: the answer comes back within the call.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        platformHandlers.put(channel, handler);
    }

    /** Plays the micro app: sets the Dart-side handler of a channel, or clears it with null. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    void callDart(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(dartHandlers.get(channel), call, result);
    }

    /** Plays the micro app: calls the platform-side handler of a channel. */
    public void callPlatform(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(platformHandlers.get(channel), call, result);
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
