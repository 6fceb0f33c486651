/*
 * Animates a view's scale on both axes over 300 ms with interpolator preset 2; a positive amount
 * shrinks it and 0 restores it.
 */
package effect;

import android.view.View;

import app.animation.InterpolatorFactory;

/**
 * Shrinks the panel behind an opening dialog and brings it back when the dialog closes.
 */
public final class DialogScaler {
    public final View target;

    public DialogScaler(View target) {
        this.target = target;
    }

    /**
     * Scales the view to 1 - amount / 300 over 300 ms: 30 gives 0.9, 0 gives the full size.
     */
    public void scale(View view, float amount) {
        // 150 gives 0.5, and an amount above 300 gives a negative size.
        float size = 1f - amount / 300f;
        view.animate().scaleX(size).scaleY(size).setDuration(300)
                .setInterpolator(InterpolatorFactory.forPreset(2)).start();
    }
}
