package eu.galbevel.microappwrapperlibrary;

import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Hosts the cached engine and keeps the singleton's activity fields in step with this activity's
 * lifecycle.
 */
public class MicroAppActivity extends FlutterActivity {

    @Override
    protected void onStart() {
        Log.d("MicroAppFlutterActivity", "onstart called, instance=" + MicroappNativeAndroidLib.getInstance().hashCode() + ", launching activity = " + MicroappNativeAndroidLib.getInstance().launcherActivity + ", activity created:" + MicroappNativeAndroidLib.getInstance().activityCreated);
        // The first launcher recorded is kept. This only fills the field when nothing has set it
        // yet.
        if(MicroappNativeAndroidLib.getInstance().launcherActivity == null) {
            MicroappNativeAndroidLib.getInstance().launcherActivity = this;
        }
        if(!MicroappNativeAndroidLib.getInstance().activityCreated) {
            MicroappNativeAndroidLib.getInstance().activityCreated = true;
        }
        // This is set again on every start and resume, so the singleton points at the instance
        // most recently shown.
        MicroappNativeAndroidLib.getInstance().flutterActivity = this;
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("MicroAppFlutterActivity", "onstop called");
        super.onStop();
    }

    @Override
    protected void onResume() {
        Log.d("MicroAppFlutterActivity", "onResume called");
        MicroappNativeAndroidLib.getInstance().flutterActivity = this;
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        Log.d("MicroAppFlutterActivity", "attached to window");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("MicroAppFlutterActivity", "detached from window");
        // Clearing the flag makes the next launch or notification call start a new activity
        // instead of assuming one exists. A newer instance that is still shown keeps it set.
        if(MicroappNativeAndroidLib.getInstance().flutterActivity == null || MicroappNativeAndroidLib.getInstance().flutterActivity == this) {
            MicroappNativeAndroidLib.getInstance().activityCreated = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        Log.d("MicroAppFlutterActivity", "ondestroy called");
        // Cleared so the singleton does not keep a destroyed activity, unless a newer instance
        // has already replaced this one.
        if(MicroappNativeAndroidLib.getInstance().flutterActivity == this) {
            MicroappNativeAndroidLib.getInstance().flutterActivity = null;
        }
        super.onDestroy();
    }
}
