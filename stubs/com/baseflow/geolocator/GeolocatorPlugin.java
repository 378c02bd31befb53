// Stand-in for the Flutter plugin of this name, which is native and served by no registry we reach:
// the engine stand-in only keeps it.
package com.baseflow.geolocator;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GeolocatorPlugin implements FlutterPlugin {
}
