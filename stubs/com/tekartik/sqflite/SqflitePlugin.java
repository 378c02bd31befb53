// Stand-in for the Flutter plugin of this name, which is native and served by no registry we reach:
// the engine stand-in only keeps it.
package com.tekartik.sqflite;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SqflitePlugin implements FlutterPlugin {
}
