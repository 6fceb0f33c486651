/*
 * Clears all six curve flags one at a time and then sets the chosen one, so
 * AudioEffectHolder.savedCurve sees either exactly that flag or none.
 */
package presets;

import prefs.PrefStore;

/**
 * At most one pulse curve flag is set at a time.
 */
public final class PresetStore {
    public static final String[] CURVE_FLAGS = {"isJBL", "isJBLParty", "isJBLPS3300", "isN12T", "isOriginVoice", "isSurround"};

    /**
     * Clears every curve flag, then sets key; null leaves none set.
     */
    public static void setPreset(String key) {
        // Clearing comes first so the chosen key is not cleared again; each flag is written with
        // its own apply.
        for (String flag : CURVE_FLAGS) {
            PrefStore.setFlag(flag, false);
        }
        if (key != null) {
            PrefStore.setFlag(key, true);
        }
    }
}
