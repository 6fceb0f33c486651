/*
 * A mutable holder with no logic; every field is null until its owner assigns it.
 */
package route;

import android.content.BroadcastReceiver;
import android.content.Context;

import helper.ServiceHelper;

/**
 * The output route watch of HxCore_AudioMode: where its receiver is registered and who hears it.
 */
public final class AudioRouter {
    public String routeName;
    public Context context;
    public ServiceHelper listener;
    public BroadcastReceiver receiver;
}
