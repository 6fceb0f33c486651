/*
 * Second foreground service, posting the same channel and notification as HxCore, that watches
 * audio output changes. onCreate builds an AudioRouter named "Speaker" wired to the application
 * context, a ServiceHelper listener and a HeadsetReceiver. It keeps the router in speakerRoute and
 * registers the receiver for unplug, Bluetooth connection and headset plug broadcasts. onDestroy
 * unregisters that same receiver, so it relies on onCreate having set speakerRoute.
 */
package hub.lab.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import receiver.HeadsetReceiver;

import hub.context.APC;
import hub.lab.hsx.MainActivity;

import route.AudioRouter;

import audio.AudioEffectHolder;

import helper.ServiceHelper;

public class HxCore_AudioMode extends Service {
    public final Handler handler = new Handler();
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds the router so onDestroy can reach the exact receiver object and context used for
     * registration.
     */
    public AudioRouter speakerRoute;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        NotificationChannel channel = new NotificationChannel(
                "HXCoreChannel",
                "HxCore后台音频管理",
                NotificationManager.IMPORTANCE_DEFAULT
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        AudioEffectHolder audioEffects = new AudioEffectHolder();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, "HXCoreChannel")
                .setContentTitle(getString(R.string.notice_title))
                .setContentText(getString(R.string.notice_content))
                .setSmallIcon(R.drawable.logo)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();
        // Id 1 matches HxCore, so when both run they post under the same notification id.
        startForeground(1, notification);

        // The receiver is registered on the application context, so unregistering must use
        // router.context too, as onDestroy does.
        Context context = APC.appContext;
        ServiceHelper serviceHelper = new ServiceHelper(HxCore_AudioMode.this);
        AudioRouter router = new AudioRouter();
        router.routeName = "Speaker";
        router.context = context;
        router.listener = serviceHelper;
        router.receiver = new HeadsetReceiver(router);
        speakerRoute = router;

        // Watches for headset and Bluetooth output changes.
        IntentFilter filter = new IntentFilter();
        // AUDIO_BECOMING_NOISY arrives when output is about to move back to the built-in speaker,
        // such as when wired headphones are unplugged.
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        router.context.registerReceiver(router.receiver, filter);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart, onCreate runs again and registers a fresh receiver.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AudioRouter router = speakerRoute;
        router.context.unregisterReceiver(router.receiver);
        Log.d("HxCore", "Stopped");
    }
}
