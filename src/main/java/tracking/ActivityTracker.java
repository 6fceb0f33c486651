/*
 * As lifecycle callbacks, it writes the resumed activity into the static APC.currentActivity and
 * clears it on destroy; the other five callbacks do nothing.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import hub.context.APC;

/**
 * Keeps APC.currentActivity on the resumed activity until that activity is destroyed.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        // A pause does not clear it, so between onPause and the next resume it still points at the
        // paused activity.
        APC.currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer activity in place when it resumed before an older one
        // was destroyed.
        if (APC.currentActivity == activity) {
            APC.currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
