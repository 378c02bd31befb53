/*
 * Wraps one cached Flutter engine behind a process-wide singleton so a host Android app can send
 * configure, widget, launch and notification requests over one method channel, and receive
 * analytics and topic calls back. Each public request posts its work to a main-looper Handler and
 * calls initFlutterEngine first, so the engine, channel and cache entry are built on first use and
 * reused afterwards. initMidoriMicroApp must run before the others, because it stores the context
 * and creates that Handler. MicroAppActivity writes the activity fields and the activityCreated
 * flag that the launch methods read.
 */
package eu.galbevel.microappwrapperlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baseflow.geolocator.GeolocatorPlugin;
import com.baseflow.permissionhandler.PermissionHandlerPlugin;
import com.jrai.flutter_keyboard_visibility.FlutterKeyboardVisibilityPlugin;
import com.tekartik.sqflite.SqflitePlugin;

import dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin;
import dev.fluttercommunity.plus.packageinfo.PackageInfoPlugin;
import dev.fluttercommunity.plus.wakelock.WakelockPlusPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.connectivity.ConnectivityPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import io.flutter.view.FlutterMain;

import java.util.HashMap;
import java.util.Map;

import vn.hunghd.flutter.plugins.imagecropper.ImageCropperPlugin;

public class MicroappNativeAndroidLib {
    /**
     * Created lazily by getInstance and never reset here, so every caller and MicroAppActivity
     * share the same state for the life of the process.
     */
    private static MicroappNativeAndroidLib _instance;
    /**
     * Application context from the first initMidoriMicroApp call; later calls keep it.
     * initFlutterEngine needs it for the engine and the meta-data lookup.
     */
    private Context ctx;
    /**
     * Null until a posted task has run initFlutterEngine, which is why each request builds the
     * engine before invoking.
     */
    private MethodChannel flutterChannel;
    private FlutterEngine flutterEngine;
    /**
     * Created by initMidoriMicroApp; the other public requests post through it, so they depend on
     * init having run. Posting keeps engine and channel work on the main thread and in call order.
     */
    private Handler uiHandler;
    protected Activity launcherActivity;
    protected FlutterActivity flutterActivity;
    /**
     * Set when an activity start is requested or one starts; MicroAppActivity clears it when its
     * current instance leaves the window, so the next launch starts a new one.
     */
    protected boolean activityCreated;
    /**
     * Optional; while null, analytics and topic calls from Dart are acknowledged without effect.
     */
    private FCAnalyticsWrapper analyticsDelegate = null;

    private MicroappNativeAndroidLib() {
    }

    public static synchronized MicroappNativeAndroidLib getInstance() {
        if (_instance == null) {
            _instance = new MicroappNativeAndroidLib();
        }
        return _instance;
    }

    /**
     * handleMethodCall reads the field on each incoming call, so a delegate set later applies to
     * later calls.
     */
    public void initAnalytics(FCAnalyticsWrapper dlg) {
        Log.d("MicroappLib", "Init Analytics Wrapper");
        analyticsDelegate = dlg;
        Log.d("MicroappLib", "Init Analytics completed");
    }

    /**
     * Runs only inside tasks posted to the main looper, so the null check cannot race; the first
     * call builds the engine and channel, later calls only log.
     */
    private void initFlutterEngine() {
        if(flutterEngine == null) {
            Log.d("MicroappLib", "Inizializzo flutter engine");
            // The third argument turns off automatic plugin registration, which is why each plugin
            // is added by hand below; a plugin missing from this list is not available to the
            // engine.
            flutterEngine = new FlutterEngine(ctx, null, false);
            flutterEngine.getPlugins().add(new ConnectivityPlugin()); //connectivity
            flutterEngine.getPlugins().add(new DeviceInfoPlusPlugin()); //device info
            flutterEngine.getPlugins().add(new FlutterKeyboardVisibilityPlugin());
            flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
            flutterEngine.getPlugins().add(new ImageCropperPlugin());
            flutterEngine.getPlugins().add(new PackageInfoPlugin());
            flutterEngine.getPlugins().add(new PathProviderPlugin());
            flutterEngine.getPlugins().add(new PermissionHandlerPlugin());
            flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
            flutterEngine.getPlugins().add(new SqflitePlugin());
            flutterEngine.getPlugins().add(new UrlLauncherPlugin()); //url launcher
            flutterEngine.getPlugins().add(new VideoPlayerPlugin());
            flutterEngine.getPlugins().add(new WakelockPlusPlugin());
            flutterEngine.getPlugins().add(new WebViewFlutterPlugin());
            flutterEngine.getPlugins().add(new GeolocatorPlugin());
            // The environment comes from application meta-data; any failure of the lookup, such as
            // a missing meta-data bundle, is caught and leaves PROD.
            String env = "PROD";
            try {
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                env = bundle.getString("midori.microapp.environment", "PROD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dartEntryPoint = "mainProd";
            // Only TEST, in any letter case, selects the dev entry point: "test" gives mainDev,
            // while "PROD", "staging" or a missing key give mainProd.
            if(env != null && env.equalsIgnoreCase("TEST")) {
                dartEntryPoint = "mainDev";
            }
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    new DartExecutor.DartEntrypoint(
                            FlutterMain.findAppBundlePath(),
                            dartEntryPoint));
            // The handler sends every call from Dart on this channel to handleMethodCall.
            flutterChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "midori.fluttermodule");
            flutterChannel.setMethodCallHandler((call, result) -> {
                handleMethodCall(call, result);
            });
            Log.d("MicroappLib", "registrato methodCallHandler");
            // This key is the same string the launch methods pass to CachedEngineIntentBuilder, so
            // MicroAppActivity attaches to this engine instead of creating its own; changing one
            // means changing all of them.
            FlutterEngineCache.getInstance().put("MidoriFlutterEngine", flutterEngine);
        } else {
            Log.d("MicroappLib", "Flutter engine già inizializzato");
        }
    }

    /**
     * Keeps the application context so the singleton holds no activity, then reports success from
     * the posted task only after engine setup has run. Calling it again keeps the stored fields,
     * and the engine setup does nothing.
     */
    public void initMidoriMicroApp(Context ctx, MicroAppResult result) {
        try {
            if (this.ctx == null) {
                this.ctx = ctx.getApplicationContext();
            }
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper());
            }
            // The catch below covers only the code that schedules this task; an exception inside
            // the task does not reach it.
            uiHandler.post(() -> {
                initFlutterEngine();
                result.onSuccess(true);
            });
        } catch (Exception e) {
            e.printStackTrace();
            _lastException = e;
            result.onError(new MicroAppException("error in initMicroApp", "5"));
        }
    }

    /**
     * Holds the most recent exception caught while scheduling a request; each catch in this class
     * overwrites it.
     */
    private Exception _lastException;

    /**
     * Sends the user id, token and contract id to Dart's configure handler. Any success reply
     * becomes onSuccess(true), an error keeps Dart's message and code, and a missing handler gives
     * code -1. If initMidoriMicroApp has not run, uiHandler is null, the post throws and the catch
     * reports code 2.
     */
    public void configure(Context context, String userid, String token, String contractId, MicroAppResult microAppResult) {
        try {
            Log.d("MicroappLib", "starting configure2...");
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("userId", userid);
            arguments.put("token", token);
            arguments.put("contractId", contractId);
            Log.d("MicroappLib", "flutterChannel:" + flutterChannel + ", invokeMethod--->");
            uiHandler.post(() -> {
                initFlutterEngine();
                flutterChannel.invokeMethod("configure", arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        Log.d("MicroappLib", "configure result from flutter -->" + result);
                        // Dart's return value is only logged; on success the caller gets true.
                        microAppResult.onSuccess(true);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        Log.d("MicroappLib", "configure error from flutter: " + errorCode + ", " + errorMessage + ", " + errorDetails);
                        microAppResult.onError(new MicroAppException(errorMessage, errorCode));
                    }

                    @Override
                    public void notImplemented() {
                        microAppResult.onError(new MicroAppException("Not Implemented", "-1"));
                    }
                });
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            _lastException = ex;
            microAppResult.onError(new MicroAppException("Failed to configure MicroApp", "2", ex));
        }

    }

    /**
     * Passes the caller's string unchanged as the channel arguments and returns Dart's reply
     * through toString, so a map or list reply reaches the caller in string form.
     */
    public void getWidgets(String arguments, MicroAppResult microAppResult) {
        try {
            Log.d("MicroappLib", "starting getWidgets...");
            Log.d("MicroappLib", "flutterChannel:" + flutterChannel + ", invokeMethod--->");
            uiHandler.post(() -> {
                initFlutterEngine();
                flutterChannel.invokeMethod("getWidgets", arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        Log.d("MicroappLib", "getWidgets result from flutter -->(" + result.getClass().getName() + ") " + result);
                        microAppResult.onSuccess(result.toString());
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        Log.d("MicroappLib", "getWidgets error from flutter: " + errorCode + ", " + errorMessage + ", " + errorDetails);
                        microAppResult.onError(new MicroAppException(errorMessage, errorCode));
                    }

                    @Override
                    public void notImplemented() {
                        microAppResult.onError(new MicroAppException("Not Implemented", "-1"));
                    }
                });
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            _lastException = ex;
            microAppResult.onError(new MicroAppException("Failed to configure MicroApp", "2", ex));
        }

    }

    /**
     * widgetId is sent under the ownerId key and service under houseId, to the Dart method
     * getWidgetsDetails; the reply is handled as in getWidgets.
     */
    public void getWidgetDetails(String widgetId, String service, MicroAppResult microAppResult) {
        try {
            Log.d("MicroappLib", "starting getWidgetDetails...");
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("ownerId", widgetId);
            arguments.put("houseId", service);
            Log.d("MicroappLib", "flutterChannel:" + flutterChannel + ", invokeMethod--->");
            uiHandler.post(() -> {
                initFlutterEngine();
                flutterChannel.invokeMethod("getWidgetsDetails", arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        Log.d("MicroappLib", "getWidgetDetails result from flutter -->" + result);
                        microAppResult.onSuccess(result.toString());
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        Log.d("MicroappLib", "getWidgetDetails error from flutter: " + errorCode + ", " + errorMessage + ", " + errorDetails);
                        microAppResult.onError(new MicroAppException(errorMessage, errorCode));
                    }

                    @Override
                    public void notImplemented() {
                        microAppResult.onError(new MicroAppException("Not Implemented", "-1"));
                    }
                });
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            _lastException = ex;
            microAppResult.onError(new MicroAppException("Failed to configure MicroApp", "2", ex));
        }

    }

    public static String getVersion() {
        return "1.0.6";
    }

    /**
     * Within one posted task it builds the engine, assembles the arguments, starts
     * MicroAppActivity when none is known to exist, and records the caller as launcherActivity;
     * 250 ms later it asks Dart to show the page.
     */
    public void launcMicroAppHome(Activity activity, String userid, String token, String contractId, MicroAppResult microAppResult) {
        try {
            uiHandler.post(() -> {
                initFlutterEngine();
                HashMap<String, String> arguments = new HashMap<>();
                // Credentials and the configure flag are sent only for a non-empty user id; with a
                // null or empty id the request is just {page=/home}.
                if (userid != null && !userid.isEmpty()) {
                    arguments.put("userId", userid);
                    arguments.put("token", token);
                    arguments.put("contractId", contractId);
                    arguments.put("configure", "true");
                }
                arguments.put("page", "/home");
                // The flag is set right after the start request rather than waiting for
                // MicroAppActivity.onStart, so a second launch posted before the activity starts
                // does not open another.
                if (!activityCreated) {
                    Log.d("MicroappLib", "creo flutter activity");
                    activity.startActivity(new FlutterActivity.CachedEngineIntentBuilder(MicroAppActivity.class, "MidoriFlutterEngine").build(activity));
                    activityCreated = true;
                }
                // Overwritten on every launch, whereas MicroAppActivity.onStart sets it only when
                // it is null.
                launcherActivity = activity;

                // The channel call goes into a second main-looper post, delayed by 250 ms, so it
                // runs after this task has returned and the activity start has been requested.
                Handler flutterInitHandler = new Handler(Looper.getMainLooper());
                flutterInitHandler.postDelayed(() -> {
                    flutterChannel.invokeMethod("launchPage", arguments, new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            Log.d("MicroappLib", "launchHome success result: " + result);
                            // The reply is cast to Boolean, so Dart must answer launchPage with a
                            // bool or null; any other type throws here and never reaches onError.
                            microAppResult.onSuccess((Boolean) result);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            Log.d("MicroappLib", "launchHome error: " + errorCode + ", " + errorMessage + ", " + errorDetails);
                            microAppResult.onError(new MicroAppException(errorMessage, errorCode));
                        }

                        @Override
                        public void notImplemented() {
                            microAppResult.onError(new MicroAppException("Not Implemented", "1000"));
                        }
                    });
                }, 250);
            });
        } catch (Exception e) {
            // On this path the exception is only logged and stored; microAppResult gets no
            // callback.
            e.printStackTrace();
            _lastException = e;
        }
    }

    /**
     * Uses the same activity start and 250 ms delay as launcMicroAppHome, but passes the caller's
     * map to Dart as it is, without page or credential keys.
     */
    public void notificationClicked(Activity activity, Map arguments, MicroAppResult microAppResult) {
        try {
            uiHandler.post(() -> {
                initFlutterEngine();
                if (!activityCreated) {
                    Log.d("MicroappLib", "creo flutter activity");
                    activity.startActivity(new FlutterActivity.CachedEngineIntentBuilder(MicroAppActivity.class, "MidoriFlutterEngine").build(activity));
                    activityCreated = true;
                }
                launcherActivity = activity;

                Handler flutterInitHandler = new Handler(Looper.getMainLooper());
                flutterInitHandler.postDelayed(() -> {
                    flutterChannel.invokeMethod("notificationClicked", arguments, new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            Log.d("MicroappLib", "notificationClicked success result: " + result);
                            // A Boolean reply is passed on, and any other reply, including null,
                            // is reported as true.
                            if (result instanceof Boolean) {
                                microAppResult.onSuccess(result);
                            } else {
                                microAppResult.onSuccess(true);
                            }
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            Log.d("MicroappLib", "notificationClicked error: " + errorCode + ", " + errorMessage + ", " + errorDetails);
                            microAppResult.onError(new MicroAppException(errorMessage, errorCode));
                        }

                        @Override
                        public void notImplemented() {
                            microAppResult.onError(new MicroAppException("Not Implemented", "1000"));
                        }
                    });
                }, 250);

            });
        } catch (Exception e) {
            e.printStackTrace();
            _lastException = e;
        }

    }

    /**
     * Runs on the main thread for each call from Dart, matching method names while ignoring case;
     * names not listed get notImplemented.
     */
    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("MicroappLib", "ricevuto method call: " + call.method + ", args:" + call.arguments);
        // Topic calls carry the topic name as the whole argument value, not inside a map.
        if ("subscribeToTopic".equalsIgnoreCase(call.method)) {
            String topicName = call.arguments.toString();
            Log.d("MicroappLib", "analytics delegate = " + analyticsDelegate);
            if(analyticsDelegate != null) {
                analyticsDelegate.registerToTopic(topicName);
            }
            // Success is returned even without a delegate, so Dart cannot tell whether a topic was
            // registered.
            result.success(null);
        } else if ("unsubscribeFromTopic".equalsIgnoreCase(call.method)) {
            String topicName = call.arguments.toString();
            if(analyticsDelegate != null) {
                analyticsDelegate.unregisterFromTopic(topicName);
            }
            result.success(null);
        } else if ("ANALYTICS_SET_USER_PROPERTY".equalsIgnoreCase(call.method)) {
            try {
                // Reads propertyName and propertyValue from the eventParams map; a missing map or
                // key throws, and the catch turns it into an error. With no delegate the map is
                // never read, so the call succeeds even when it is missing.
                Map<String, Object> arguments = call.argument("eventParams");
                if(analyticsDelegate != null) {
                    analyticsDelegate.setUserProperty(arguments.get("propertyName").toString(), arguments.get("propertyValue").toString());
                }
                result.success(null);
            } catch (Exception e) {
                Log.e("MicroappLib", "error handling " + call.method + ": " + e, e);
                // The code is ERR_ plus the method name as Dart sent it, so a call named
                // analytics_set_user_property yields ERR_analytics_set_user_property.
                result.error("ERR_" + call.method, e.getMessage(), null);
            }
        } else if ("ANALYTICS_LOG_APPOPEN".equalsIgnoreCase(call.method)) {
            try {
                if(analyticsDelegate != null) {
                    analyticsDelegate.logAppOpen();
                }
                result.success(null);
            } catch (Exception e) {
                Log.e("MicroappLib", "error handling " + call.method + ": " + e, e);
                result.error("ERR_" + call.method, e.getMessage(), null);
            }
        } else if ("ANALYTICS_LOG_EVENT".equalsIgnoreCase(call.method)) {
            try {
                Map<String, Object> arguments = call.argument("eventParams");
                if(analyticsDelegate != null) {
                    // The event name comes from the top-level eventType argument, while the
                    // parameters are the whole eventParams map.
                    analyticsDelegate.logEvent(call.argument("eventType").toString(), arguments);
                }
                result.success(null);
            } catch (Exception e) {
                Log.e("MicroappLib", "error handling " + call.method + ": " + e, e);
                result.error("ERR_" + call.method, e.getMessage(), null);
            }
        } else if ("ANALYTICS_LOG_CURRENTSCREEN".equalsIgnoreCase(call.method)) {
            try {
                Map<String, Object> arguments = call.argument("eventParams");
                if(analyticsDelegate != null) {
                    analyticsDelegate.logCurrentScreen(arguments.get("screenName").toString());
                }
                result.success(null);
            } catch (Exception e) {
                Log.e("MicroappLib", "error handling " + call.method + ": " + e, e);
                result.error("ERR_" + call.method, e.getMessage(), null);
            }
        } else {
            // This includes any analytics name not listed above.
            result.notImplemented();
        }
    }
}
