// Stand-in for Flutter's loader entry point: the bundle path is the default assets folder, as no
// bundle is loaded.
package io.flutter.view;

public class FlutterMain {
    public static String findAppBundlePath() {
        return "flutter_assets";
    }
}
