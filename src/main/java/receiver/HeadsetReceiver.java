/*
 * Turns three kinds of broadcast into one boolean for the route listener: true when output falls
 * back to the speaker, false when a headset or Bluetooth device takes it.
 */
package receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import route.AudioRouter;

/**
 * Tells the router's listener whether the speaker plays after an output change.
 */
public final class HeadsetReceiver extends BroadcastReceiver {
    public final AudioRouter router;

    public HeadsetReceiver(AudioRouter router) {
        this.router = router;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // router.listener must be set before any broadcast arrives, because every branch calls it.
        String action = intent.getAction();
        // Becoming noisy means output is about to leave the headphones, so the speaker is
        // reported.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            router.listener.onRouteChanged(true);
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // state 0: unplugged, 1: plugged.
            router.listener.onRouteChanged(intent.getIntExtra("state", 0) == 0);
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing extra counts as disconnected, which reports the speaker.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
            // Connecting and disconnecting states match neither branch and report nothing.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                router.listener.onRouteChanged(false);
            } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                router.listener.onRouteChanged(true);
            }
        }
    }
}
