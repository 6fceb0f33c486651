/*
 * Runnable that animates one bar in MainActivity.bandBars from its current progress to the value
 * at the same index in curveValues, with duration 600 and interpolator preset 1. Every mode value,
 * including those outside 0–3, makes this same call, so mode does not change the result.
 */
package app.audio.ui;

import hub.lab.hsx.MainActivity;

import motion.Animations;

import app.animation.InterpolatorFactory;

import java.util.List;

public final class CurveAnimator implements Runnable {
    public final int mode;
    public final int index; // 要调整的频段序号
    public final List<Integer> curveValues;

    /**
     * index must be valid for both MainActivity.bandBars and curveValues, or run throws when it
     * calls get.
     */
    public CurveAnimator(int index, int mode, List<Integer> curveValues) {
        this.mode = mode;
        this.index = index;
        this.curveValues = curveValues;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The current progress is read when run executes, not at construction, so a
                // delayed post starts from wherever the bar sits at that moment.
                Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), MainActivity.bandBars.get(index).getProgress(), curveValues.get(index), 600, InterpolatorFactory.forPreset(1));
                break;
            case 1:
                Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), MainActivity.bandBars.get(index).getProgress(), curveValues.get(index), 600, InterpolatorFactory.forPreset(1));
                break;
            case 2:
                Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), MainActivity.bandBars.get(index).getProgress(), curveValues.get(index), 600, InterpolatorFactory.forPreset(1));
                break;
            case 3:
                Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), MainActivity.bandBars.get(index).getProgress(), curveValues.get(index), 600, InterpolatorFactory.forPreset(1));
                break;
            default:
                Animations.bandAdjuster.adjustBand(MainActivity.bandBars.get(index), MainActivity.bandBars.get(index).getProgress(), curveValues.get(index), 600, InterpolatorFactory.forPreset(1));
        }
    }
}
