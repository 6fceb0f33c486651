/*
 * Each construction rebuilds the shared DynamicsProcessing from PrefStore and replaces the
 * statics, which SwitchCheckedListener and setBandGain then change in place. Settings saved later
 * reach the running effect only through such in-place calls or through a new holder. setBandGain
 * therefore needs a holder to have been built, or audioEffect is null.
 */
package audio;

import android.media.audiofx.DynamicsProcessing;

import curve.CurvePresets;
import prefs.PrefStore;

/**
 * The effect on the output mix (session 0): an 11-band pre-EQ holding the pulse curve, an 11-band
 * post-EQ holding the band bars' gains, and a limiter whose post gain is the volume booster.
 */
public final class AudioEffectHolder {
    /**
     * Band cut-offs in Hz, as the band bars are labelled.
     */
    public static final float[] BAND_FREQUENCIES = {20, 60, 150, 250, 500, 1000, 2000, 4000, 8000, 16000, 24000};
    /**
     * Null until the first holder is built; AppTestBase clears it after each test.
     */
    public static DynamicsProcessing audioEffect;
    /**
     * The limiter last passed to setLimiterAllChannelsTo, replaced on every construction.
     */
    public static DynamicsProcessing.Limiter postGain;

    /**
     * Replaces the shared effect with one built from the saved settings.
     */
    public AudioEffectHolder() {
        // Frees the old native effect before a new one takes session 0; on the first build there
        // is nothing to release.
        if (audioEffect != null) {
            audioEffect.release();
        }
        // Both EQ stages and the Config use this count, so all three agree on 11 bands.
        int bands = BAND_FREQUENCIES.length;
        float[] curve = savedCurve();
        DynamicsProcessing.Eq preEq = new DynamicsProcessing.Eq(true, true, bands);
        DynamicsProcessing.Eq postEq = new DynamicsProcessing.Eq(true, true, bands);
        for (int i = 0; i < bands; i++) {
            // EqBand(enabled, cutoff Hz, gain dB): the pre-EQ takes the curve value, and the
            // post-EQ takes the saved gain, which is 0 dB when unset.
            preEq.setBand(i, new DynamicsProcessing.EqBand(true, BAND_FREQUENCIES[i], curve[i]));
            postEq.setBand(i, new DynamicsProcessing.EqBand(true, BAND_FREQUENCIES[i], PrefStore.getBandGain(i)));
        }
        // In order: in use, enabled, link group 0, attack 1 ms, release 60 ms, ratio 10, threshold
        // 0 dB, then the saved overall booster in dB as post gain.
        postGain = new DynamicsProcessing.Limiter(true, true, 0, 1f, 60f, 10f, 0f,
                PrefStore.preferences.getFloat("Vol_Booster_ALL", 0f));
        // Frequency-resolution variant, 2 channels, pre-EQ on with 11 bands, multi-band compressor
        // off with 0 bands, post-EQ on with 11 bands, limiter on.
        DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                true, bands, false, 0, true, bands, true)
                .setPreEqAllChannelsTo(preEq)
                .setPostEqAllChannelsTo(postEq)
                .setLimiterAllChannelsTo(postGain)
                .build();
        audioEffect = new DynamicsProcessing(0, 0, config);
        // Channel 0 takes "Vol_Booster_L" and channel 1 takes "Vol_Booster_R", in dB and 0 when
        // unset.
        audioEffect.setInputGainbyChannel(0, PrefStore.preferences.getFloat("Vol_Booster_L", 0f));
        audioEffect.setInputGainbyChannel(1, PrefStore.preferences.getFloat("Vol_Booster_R", 0f));
        audioEffect.setEnabled(true);
    }

    /**
     * The curve whose flag is set; flat when none is.
     */
    private static float[] savedCurve() {
        // The checks run in a fixed order, so if two flags were set the earlier one wins; the
        // shared preset array itself is returned.
        if (PrefStore.getFlag("isJBL")) return CurvePresets.jblCurve;
        if (PrefStore.getFlag("isJBLParty")) return CurvePresets.jblPartyCurve;
        if (PrefStore.getFlag("isJBLPS3300")) return CurvePresets.jblPs3300Curve;
        if (PrefStore.getFlag("isN12T")) return CurvePresets.n12tCurve;
        if (PrefStore.getFlag("isOriginVoice")) return CurvePresets.originVoiceCurve;
        if (PrefStore.getFlag("isSurround")) return CurvePresets.surroundCurve;
        // A fresh array of 11 zeros, which means 0 dB on every band.
        return new float[BAND_FREQUENCIES.length];
    }

    /**
     * Sets one post-EQ band on all channels of the shared effect.
     */
    public void setBandGain(int band, float gain) {
        // band must be 0 to 10, or the BAND_FREQUENCIES lookup throws; the gain reaches both
        // channels but is not saved here.
        audioEffect.setPostEqBandAllChannelsTo(band, new DynamicsProcessing.EqBand(true, BAND_FREQUENCIES[band], gain));
    }
}
