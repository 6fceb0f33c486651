/*
 * Receives route changes from HeadsetReceiver through AudioRouter.listener and only records them,
 * with true meaning the speaker plays.
 */
package helper;

import hub.lab.hx.HxCore_AudioMode;
import prefs.PrefStore;

/**
 * Stores whether the speaker plays, as the "SPEAKER" flag BandGainSeekListener reads.
 */
public final class ServiceHelper {
    public final HxCore_AudioMode service;

    public ServiceHelper(HxCore_AudioMode service) {
        this.service = service;
    }

    public void onRouteChanged(boolean speaker) {
        PrefStore.setFlag("SPEAKER", speaker);
    }
}
