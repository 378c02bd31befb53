// Stand-in for the Flutter plugin of this name, which is native and served by no registry we reach:
// the engine stand-in only keeps it.
package io.flutter.plugins.flutter_plugin_android_lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterAndroidLifecyclePlugin implements FlutterPlugin {
}
