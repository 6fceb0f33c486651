/*
 * Each time boot completes, one ServiceWork run with default constraints is enqueued; any other
 * action delivered here is ignored.
 */
package hub.lab.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * After boot, hands ServiceWork to WorkManager once, which starts both services again.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Every boot adds a new request; it does not replace an earlier one.
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(ServiceWork.class));
        }
    }
}
