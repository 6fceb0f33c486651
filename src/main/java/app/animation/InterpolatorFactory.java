/*
 * Builds BernsteinInterpolator instances from a fixed set of control-point tables, chosen by an
 * integer preset code.
 */
package app.animation;

public abstract class InterpolatorFactory {
    /**
     * Every table starts at 0 and ends at 1, so the curve runs from 0 at input 0 to 1 at input 1.
     * A table's length minus one is the polynomial degree; FIVE_POINTS, for example, gives degree
     * 4.
     */
    public static final double[] SIX_POINTS = {0.0d, 0.18d, 0.24d, 0.67d, 0.76d, 1.0d};
    public static final double[] SEVEN_POINTS = {0.0d, 0.1d, 0.3d, 0.5d, 0.85d, 0.94d, 1.0d};
    public static final double[] FOURTEEN_POINTS = {0.0d, 0.0041d, 0.8d, 0.82d, 0.86d, 0.9d, 0.98d, 0.982d, 0.985d, 0.987d, 0.992d, 0.996d, 0.999d, 1.0d};
    public static final double[] SIXTEEN_POINTS = {0.0d, 0.0041d, 0.0048d, 0.0052d, 0.87d, 0.89d, 0.91d, 0.95d, 0.98d, 0.982d, 0.985d, 0.987d, 0.992d, 0.996d, 0.999d, 1.0d};
    public static final double[] THREE_POINTS = {0.0d, 0.1d, 1.0d};
    public static final double[] TWENTY_TWO_POINTS = {0.0d, 0.09d, 0.18d, 0.27d, 0.36d, 0.45d, 0.54d, 0.63d, 0.72d, 0.76d, 0.8d, 0.84d, 0.88d, 0.92d, 0.95d, 0.955d, 0.958d, 0.97d, 0.985d, 0.996d, 0.999d, 1.0d};
    public static final double[] FIVE_POINTS = {0.0d, 0.86d, 0.96d, 0.99d, 1.0d};

    public static BernsteinInterpolator forPreset(int preset) {
        BernsteinInterpolator interpolator = new BernsteinInterpolator();
        interpolator.controlPoints = new double[]{0.0d, 0.1d, 0.3d, 0.5d, 0.85d, 0.94d, 1.0d};
        // Presets 0 to 5 select a table, and any other value, including negatives, falls back to
        // SEVEN_POINTS. The static table is assigned by reference, so editing one interpolator's
        // points changes every interpolator built from that preset.
        switch (preset) {
            case 0:
                interpolator.controlPoints = SIX_POINTS;
                break;
            case 1:
                interpolator.controlPoints = FOURTEEN_POINTS;
                break;
            case 2:
                interpolator.controlPoints = TWENTY_TWO_POINTS;
                break;
            case 3:
                interpolator.controlPoints = FIVE_POINTS;
                break;
            case 4:
                interpolator.controlPoints = THREE_POINTS;
                break;
            case 5:
                interpolator.controlPoints = SIXTEEN_POINTS;
                break;
            default:
                interpolator.controlPoints = SEVEN_POINTS;
                break;
        }
        return interpolator;
    }
}
