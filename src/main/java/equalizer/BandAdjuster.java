/*
 * Animates an int from one value to another and writes each value to the bar, so the bar's change
 * listener sees every step with fromUser false.
 */
package equalizer;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.widget.SeekBar;

/**
 * Slides a bar's progress; the bar's own listener follows every step.
 */
public final class BandAdjuster {
    public void adjustBand(SeekBar seekBar, int from, int to, long duration, TimeInterpolator interpolator) {
        // A from above to slides down, and a duration of 0 lands on the end value at once.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(step -> seekBar.setProgress((int) step.getAnimatedValue()));
        animator.start();
    }
}
