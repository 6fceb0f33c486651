package hub.lab.hsx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import audio.AudioEffectHolder;
import hub.lab.hx.HxCore;
import hub.lab.hx.HxCore_AudioMode;
import prefs.PrefStore;

/**
 * Plays the system's part: starts MainActivity and builds the two services from the intents it
 * sent. The app keeps its store and effect in statics, which outlive one test; they are dropped
 * after each.
 */
public abstract class AppTestBase {
    protected MainActivity activity;
    protected HxCore core;
    protected HxCore_AudioMode audioMode;

    protected MainActivity startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        core = Robolectric.buildService(HxCore.class, first).create().get();
        audioMode = Robolectric.buildService(HxCore_AudioMode.class, second).create().get();
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void dropStatics() {
        PrefStore.preferences = null;
        AudioEffectHolder.audioEffect = null;
        HxCore.audioEffects = null;
    }
}
