/*
 * Shared animators that keep no per-call state; each call starts its own animation, so one
 * instance serves every bar.
 */
package motion;

import android.view.View;

import equalizer.BandAdjuster;

public final class Animations {
    public static final BandAdjuster bandAdjuster = new BandAdjuster();
    public static final PropertyAnimator barScaler = new PropertyAnimator(View.SCALE_X, View.SCALE_Y);
    public static final PropertyAnimator barFader = new PropertyAnimator(View.ALPHA);
}
