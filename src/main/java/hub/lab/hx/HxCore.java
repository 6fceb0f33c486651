/*
 * Foreground service that keeps audio handling alive. onCreate creates the notification channel,
 * stores a new AudioEffectHolder in the static audioEffects field and posts an ongoing
 * notification that opens MainActivity when tapped. It cannot be bound and asks to be restarted if
 * the system kills it.
 */
package hub.lab.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import hub.lab.hsx.MainActivity;

import audio.AudioEffectHolder;

public class HxCore extends Service {
    /**
     * Replaced with a new holder each time onCreate runs.
     */
    public static AudioEffectHolder audioEffects;
    private final Handler handler = new Handler();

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
        audioEffects = new AudioEffectHolder();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the same intent and flags as HxCore_AudioMode, so
        // FLAG_UPDATE_CURRENT makes both services share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, "HXCoreChannel")
                .setContentTitle(getString(R.string.notice_title))
                .setContentText(getString(R.string.notice_content))
                .setSmallIcon(R.drawable.logo)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();

        // Notification id 1 is also used by HxCore_AudioMode.
        startForeground(1, notification);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, calling this again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("HxCore", "Stopped");
    }
}
