/*
 * WorkManager worker that starts the HxCore and HxCore_AudioMode services through the static
 * application context from APC, so APC.appContext must already be set when doWork runs.
 */
package hub.lab.boot;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import hub.context.APC;
import hub.lab.hx.HxCore;
import hub.lab.hx.HxCore_AudioMode;

public class ServiceWork extends Worker {
    public ServiceWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Starts both background services.
    @Override
    public final Result doWork() {
        Intent serviceIntent = new Intent(APC.appContext, HxCore.class);
        // startService is used here, and each service calls startForeground itself in its own
        // onCreate.
        APC.appContext.startService(serviceIntent);

        Intent serviceIntent2 = new Intent(APC.appContext, HxCore_AudioMode.class);
        APC.appContext.startService(serviceIntent2);

        // Success is returned whatever the two start calls did.
        return Result.success();
    }
}
