/*
 * Runs the background pieces under Robolectric: the audio-mode service that tracks the output
 * route in the SPEAKER flag, the quick settings tile that toggles the effect, the boot receiver
 * that brings both services back, and the startup check for a conflicting package. Broadcasts are
 * sent through the application and the looper is idled so receivers run before each assertion.
 * Service starts are read back with nextService in the order they were requested.
 */
package hub.lab.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.service.quicksettings.Tile;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.audio.ui.StartupTask;
import audio.AudioEffectHolder;
import hub.lab.boot.BootReceiver;
import hub.lab.hsx.AppTestBase;
import hub.lab.hsx.MainActivity;
import hub.lab.hsx.TilesService;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestBase {
    /**
     * Sending alone only queues delivery; idle(0) runs it so the caller's next assertion sees the
     * receiver's effect.
     */
    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        idle(0);
    }

    @Test
    public void outputRouteChangesRecordTheSpeaker() {
        ServiceController<HxCore_AudioMode> service = Robolectric.buildService(HxCore_AudioMode.class).create();
        // Plugging a headset (state 1) or connecting Bluetooth clears SPEAKER; becoming noisy or
        // unplugging (state 0) sets it, so each step flips the flag.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertFalse(PrefStore.getFlag("SPEAKER"));
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(PrefStore.getFlag("SPEAKER"));
        broadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        assertFalse(PrefStore.getFlag("SPEAKER"));
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(PrefStore.getFlag("SPEAKER"));

        service.destroy();
        // An empty receiver list after destroy shows the service unregisters its route receiver
        // rather than leaking it.
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).isEmpty());
    }

    @Test
    public void tileTogglesTheEffectAndTheSwitch() {
        startApp();
        TilesService tiles = Robolectric.buildService(TilesService.class).create().get();
        Tile tile = tiles.getQsTile();
        // Both tile and switch are forced off so the first click must turn everything on.
        tile.setState(Tile.STATE_INACTIVE);
        MainActivity.enableSwitch.setChecked(false);

        tiles.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertTrue(AudioEffectHolder.audioEffect.getEnabled());
        assertTrue(MainActivity.enableSwitch.isChecked());
        // Turning the effect on also starts HxCore.
        assertEquals(HxCore.class.getName(), nextService().getComponent().getClassName());

        tiles.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertFalse(AudioEffectHolder.audioEffect.getEnabled());
        assertFalse(MainActivity.enableSwitch.isChecked());

        // Listening mirrors the effect.
        AudioEffectHolder.audioEffect.setEnabled(true);
        // The tile was left inactive, so going active here shows onStartListening reads the
        // effect's enabled state, not the tile's previous one.
        tiles.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
    }

    @Test
    public void afterBootBothServicesStartAgain() throws Exception {
        // The system creates the provider that sets WorkManager up at app start.
        Robolectric.setupContentProvider(InitializationProvider.class, "hub.lab.hsx.androidx-startup");
        // The restart is queued through WorkManager and runs on its own threads, so the loop polls
        // up to 100 times with 50 ms sleeps, about five seconds, stopping once two starts are
        // seen.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 100 && started.size() < 2; i++) {
            Thread.sleep(50);
            idle(0);
            Intent intent;
            while ((intent = nextService()) != null) {
                started.add(intent.getComponent().getClassName());
            }
        }
        assertTrue(started.contains(HxCore.class.getName()));
        assertTrue(started.contains(HxCore_AudioMode.class.getName()));
    }

    @Test
    public void conflictingAppIsReported() {
        // With no conflicting package installed the task must show no toast, so the later toast
        // can only come from the installed package.
        new StartupTask(0).run();
        assertNull(ShadowToast.getTextOfLatestToast());
        PackageInfo conflicting = new PackageInfo();
        conflicting.packageName = "com.example.wavelet";
        shadowOf(app().getPackageManager()).installPackage(conflicting);
        new StartupTask(0).run();
        assertEquals("音频处理未生效，请卸载冲突程序", ShadowToast.getTextOfLatestToast());
    }
}
