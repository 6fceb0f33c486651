/*
 * Quick Settings tile that toggles the shared audio effect held in AudioEffectHolder.audioEffect.
 * A click makes sure HxCore is running and flips the tile between active and inactive. When an
 * effect exists, the click also enables or disables it to match and mirrors that in
 * MainActivity.enableSwitch when the switch exists. When the tile starts listening or is added,
 * its state is read back from the effect's enabled flag, and it shows as inactive if no effect
 * exists yet.
 */
package hub.lab.hsx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import hub.lab.hx.HxCore;

import audio.AudioEffectHolder;

public class TilesService extends TileService {

    @Override
    public final void onClick() {
        super.onClick();

        Tile qsTile = getQsTile();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;
        if (manager != null) {
            // On current Android versions this lists only the app's own services, which is enough
            // because HxCore belongs to this app.
            for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (HxCore.class.getName().equals(serviceInfo.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }

        // Start the core service if it isn't running yet.
        if (!isRunning) {
            Intent serviceIntent = new Intent(this, HxCore.class);
            // A service started this way must call startForeground soon after, and HxCore does so
            // in its onCreate.
            startForegroundService(serviceIntent);
        }

        // The toggle follows the tile's own state, not the effect. With no effect yet, the tile
        // still flips but nothing is enabled and the switch is left alone.
        if (qsTile.getState() == Tile.STATE_INACTIVE) {
            qsTile.setState(Tile.STATE_ACTIVE);
            AudioEffect audioEffects = AudioEffectHolder.audioEffect;
            if (audioEffects != null) {
                audioEffects.setEnabled(true);
                if (MainActivity.enableSwitch != null) {
                    MainActivity.enableSwitch.setChecked(true);
                }
            }
        } else {
            qsTile.setState(Tile.STATE_INACTIVE);
            AudioEffect audioEffects = AudioEffectHolder.audioEffect;
            if (audioEffects != null) {
                audioEffects.setEnabled(false);
                if (MainActivity.enableSwitch != null) {
                    MainActivity.enableSwitch.setChecked(false);
                }
            }
        }

        qsTile.updateTile();
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();

        Tile qsTile = getQsTile();
        qsTile.setState(qsTile.getState());

        AudioEffect audioEffects = AudioEffectHolder.audioEffect;
        if (audioEffects != null) {
            // Example: an effect that was disabled from the app shows here as an inactive tile.
            if (audioEffects.getEnabled()) {
                getQsTile().setState(Tile.STATE_ACTIVE);
            } else {
                getQsTile().setState(Tile.STATE_INACTIVE);
            }
        } else {
            getQsTile().setState(Tile.STATE_INACTIVE);
        }

        getQsTile().updateTile();
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();
    }

    @Override
    public final void onTileAdded() {
        super.onTileAdded();

        AudioEffect audioEffects = AudioEffectHolder.audioEffect;
        if (audioEffects != null) {
            if (audioEffects.getEnabled()) {
                getQsTile().setState(Tile.STATE_ACTIVE);
            } else {
                getQsTile().setState(Tile.STATE_INACTIVE);
            }
        } else {
            getQsTile().setState(Tile.STATE_INACTIVE);
        }

        getQsTile().updateTile();
    }

    @Override
    public final void onTileRemoved() {
        super.onTileRemoved();
    }
}
