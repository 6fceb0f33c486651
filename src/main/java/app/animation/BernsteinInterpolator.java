/*
 * Maps animation progress to a value by evaluating a Bernstein polynomial over controlPoints,
 * which must be set before the first call. For {0, 0.1, 1} at x=0.5: 0 + 2·0.25·0.1 + 0.25·1 =
 * 0.3.
 */
package app.animation;

import android.view.animation.Interpolator;

public final class BernsteinInterpolator implements Interpolator {
    public double[] controlPoints;

    @Override
    public final float getInterpolation(float x) {
        double sum = 0.0d;
        double t = x;
        int n = controlPoints.length - 1;
        for (int i = 0; i <= n; i++) {
            // binomial coefficient C(n, i)
            int coefficient = 1;
            int k = 0;
            while (k < i) {
                k++;
                // C(n,k) = C(n,k-1)·(n-k+1)/k, and multiplying before dividing keeps the result an
                // exact integer; for n=2 this gives 2, then 1.
                coefficient = ((n - k) + 1) * coefficient / k;
            }
            sum += Math.pow(t, i) * (Math.pow(1.0d - t, n - i) * coefficient) * controlPoints[i];
        }
        return (float) sum;
    }
}
