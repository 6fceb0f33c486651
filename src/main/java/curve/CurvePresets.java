package curve;

/**
 * Pulse curves in dB, one value per band: 20, 60, 150, 250, 500, 1000, 2000, 4000, 8000, 16000 and
 * 24000 Hz. Each is shaped after the frequency range its status text names.
 */
public final class CurvePresets {
    // JBL Flip, 20 Hz ~ 12000 Hz: full lows, rolled off above 12 kHz.
    public static final float[] jblCurve = {6f, 5f, 3f, 1f, 0f, 0f, 1f, 2f, 1f, -4f, -8f};
    // JBL PS3300, 100 Hz ~ 22000 Hz: the deepest band cut, a wide top kept.
    public static final float[] jblPs3300Curve = {-6f, 2f, 4f, 2f, 0f, 0f, 1f, 2f, 2f, 1f, -2f};
    // JBL PartyBox, 47 Hz ~ 141 Hz: everything on the bass.
    public static final float[] jblPartyCurve = {4f, 10f, 8f, 2f, -1f, -2f, -2f, -1f, 0f, 0f, -1f};
    // Note12 Turbo, 100 Hz ~ 30000 Hz: the speaker's lows cut, its top lifted flat.
    public static final float[] n12tCurve = {-8f, -4f, 2f, 2f, 0f, -1f, 0f, 1f, 2f, 3f, 3f};
    // Wide sound stage: a scooped middle with a lifted presence and air.
    public static final float[] surroundCurve = {2f, 1f, 0f, -1f, -2f, 0f, 2f, 3f, 4f, 3f, 2f};
    // Voice leveling, 500 Hz ~ 10000 Hz: the voice band forward, both ends cut.
    public static final float[] originVoiceCurve = {-6f, -4f, -2f, 0f, 2f, 3f, 3f, 2f, 1f, -2f, -4f};
}
