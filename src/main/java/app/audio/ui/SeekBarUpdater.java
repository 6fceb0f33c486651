/*
 * Resets the equalizer band at the index fixed at construction. The same index picks both the seek
 * bar in MainActivity.bandBars and the gain slot in HxCore.audioEffects, so the two must refer to
 * the same band.
 */
package app.audio.ui;

import motion.Animations;
import hub.lab.hsx.MainActivity;
import hub.lab.hx.HxCore;
import app.animation.InterpolatorFactory;

public final class SeekBarUpdater implements Runnable {
    public final int index;

    public SeekBarUpdater(int i) {
        this.index = i;
    }

    @Override
    public final void run() {
        // Animate the band's seek bar back and reset its level to zero
        int progress = MainActivity.bandBars.get(index).getProgress();
        Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), progress, 5000, 600, InterpolatorFactory.forPreset(1));
        HxCore.audioEffects.setBandGain(index, 0.0f);
    }
}
