/*
 * Each call builds a new ObjectAnimator with one PropertyValuesHolder per stored property, and all
 * of them run between the same two values. Because they share one animator, a single duration and
 * interpolator drive them together. Nothing from a call is kept, so one instance can animate many
 * views at once.
 */
package motion;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.util.Property;
import android.view.View;

/**
 * Animates one or more float properties of a view together, from one value to another.
 */
public final class PropertyAnimator {
    public final Property<View, Float>[] properties;

    @SafeVarargs
    public PropertyAnimator(Property<View, Float>... properties) {
        this.properties = properties;
    }

    public void animate(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        PropertyValuesHolder[] values = new PropertyValuesHolder[properties.length];
        for (int i = 0; i < properties.length; i++) {
            values[i] = PropertyValuesHolder.ofFloat(properties[i], from, to);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
