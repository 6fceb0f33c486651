/*
 * Application subclass that swaps in a fixed-density configuration context before anything else
 * uses resources. In onCreate it publishes the application context in a static field, opens the
 * shared preferences store once and registers an activity lifecycle tracker.
 */
package hub.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import prefs.PrefStore;

import tracking.ActivityTracker;

public class APC extends Application {
    /**
     * Null until onCreate runs, and other classes read it statically.
     */
    public static Context appContext;
    public static Activity currentActivity;

    // Forces a fixed 640 dpi (4x) display density regardless of the device.
    @Override
    public final void attachBaseContext(Context base) {
        Resources res = base.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        int targetDensity = 640;
        configuration.densityDpi = targetDensity;
        dm.density = 4;
        // Setting scaledDensity equal to density makes sp sizes scale exactly like dp, leaving out
        // the user's font scale.
        dm.scaledDensity = 4;
        dm.densityDpi = targetDensity;
        // The new context carries the changed configuration, and handing it to super makes it the
        // base context for the whole application.
        Context context = base.createConfigurationContext(configuration);

        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // An existing PrefStore.preferences is kept, so the store is created at most once per process.
        if (PrefStore.preferences == null) {
            PrefStore.preferences = getApplicationContext().getSharedPreferences(
                    "HxCoreSettings", Context.MODE_PRIVATE
            );
        }

        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
