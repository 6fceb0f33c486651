/*
 * Wraps a static SharedPreferences in typed getters and setters, and each of them passes through
 * one null check. Writes use apply, so a value can be read at once while the disk write finishes
 * later. Tests null the field after each run, and the next application start sets it again.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * The app's one settings store. APC.onCreate sets preferences; every call before that throws.
 */
public final class PrefStore {
    public static SharedPreferences preferences;

    private static SharedPreferences store() {
        if (preferences == null) {
            throw new IllegalStateException("PreferenceManager is not initialized. Call initialize(context) first.");
        }
        return preferences;
    }

    public static boolean getFlag(String key) {
        return store().getBoolean(key, false);
    }

    public static void setFlag(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    /**
     * The band's gain in dB as BandGainSeekListener saves it under "gain_" + band; 0 when unset.
     */
    public static float getBandGain(int band) {
        // For example, band 3 reads "gain_3".
        return store().getFloat("gain_" + band, 0f);
    }

    public static void saveFloat(String key, float value) {
        store().edit().putFloat(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }
}
