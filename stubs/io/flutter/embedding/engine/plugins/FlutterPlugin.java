// Stand-in for Flutter's plugin interface: the engine stand-in only keeps plugins, so it is empty.
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {
}
