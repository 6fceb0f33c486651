/*
 * Tests call startApp first, and the fields it fills let them drive the activity, the services and
 * the dialogs. idle advances Robolectric's paused main looper so delayed posts run. Robolectric
 * creates the application before each test, so PrefStore can be written before startApp to seed
 * saved settings.
 */
package hub.lab.hsx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    protected Intent coreIntent, audioModeIntent;
    protected HxCore core;
    protected HxCore_AudioMode audioMode;

    protected MainActivity startApp() {
        // setup() carries the activity through create, start and resume, during which it requests
        // both services.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call removes the next queued start, so order matters: HxCore was requested first
        // and HxCore_AudioMode second.
        coreIntent = nextService();
        audioModeIntent = nextService();
        // Only onCreate runs on each service; onStartCommand is not called here.
        core = Robolectric.buildService(HxCore.class, coreIntent).create().get();
        audioMode = Robolectric.buildService(HxCore_AudioMode.class, audioModeIntent).create().get();
        return activity;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent nextService() {
        return shadowOf(app()).getNextStartedService();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks a view of the dialog shown last.
     */
    protected static void clickInDialog(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        view.performClick();
        // idle(0) runs whatever the click posted without moving the clock forward.
        idle(0);
    }

    @After
    public void dropStatics() {
        // With preferences null, PrefStore throws until the next test's application sets it again.
        PrefStore.preferences = null;
        AudioEffectHolder.audioEffect = null;
        HxCore.audioEffects = null;
        MainActivity.enableSwitch = null;
    }
}
