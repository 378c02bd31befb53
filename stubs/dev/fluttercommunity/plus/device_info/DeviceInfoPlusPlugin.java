// Stand-in for the Flutter plugin of this name, which is native and served by no registry we reach:
// the engine stand-in only keeps it.
package dev.fluttercommunity.plus.device_info;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class DeviceInfoPlusPlugin implements FlutterPlugin {
}
