/*
 * Handles moves of one equalizer band's seek bar. It turns the bar position into a dB gain and
 * stores both the gain and the raw position in PrefStore's preferences. It then scales the gain by
 * a ratio chosen from the band type, sends it to HxCore's audio effects and shows it in the
 * activity's title. Each instance is bound to one band index, type and label, and every progress
 * change, from the user or not, repeats this whole path.
 */
package app.audio.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.SeekBar;

import prefs.PrefStore;

import hub.lab.hsx.MainActivity;
import hub.lab.hx.HxCore;

import keys.KeyBuilder;

public final class BandGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final int bandIndex;
    public final int bandType; // 决定增益倍率
    public final String label; // 显示在增益值前的名称

    public BandGainSeekListener(MainActivity activity, int bandIndex, int bandType, String label) {
        this.activity = activity;
        this.bandIndex = bandIndex;
        this.bandType = bandType;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 进度 0~10000 映射为 -11dB~+11dB，保留两位小数
        double gainValue = Math.round((progress - 5000) / 5000.0 * 11.0f * 100.0) / 100.0;
        float gainDb = (float) gainValue;

        SharedPreferences preferences = PrefStore.preferences;
        // Both writes need PrefStore.preferences to be set up first; if it is not, the callback
        // throws rather than dropping the value.
        if (preferences == null) {
            throw new IllegalStateException("PreferenceManager is not initialized. Call initialize(context) first.");
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("gain_" + bandIndex, gainDb); // 保存增益
        editor.apply();

        SharedPreferences progressPreferences = PrefStore.preferences;
        if (progressPreferences == null) {
            throw new IllegalStateException("PreferenceManager is not initialized. Call initialize(context) first.");
        }
        SharedPreferences.Editor progressEditor = progressPreferences.edit();
        progressEditor.putFloat(KeyBuilder.buildKey("Eq_Progress", bandIndex), progress); // 保存进度
        progressEditor.apply();

        boolean isSpeakerMode = PrefStore.getFlag("SPEAKER");
        final float speakerRatio = 1f;
        final float eardRatio = 1.65f;
        final float lrRatio = 1.6f;
        // Type 3 takes 1.6, type 2 takes 1.65 and any other type takes 1, whatever the SPEAKER
        // flag holds; for example, 5.5 dB on a type-2 band is sent as 9.075.
        float appliedGain = (isSpeakerMode
                ? (bandType == 3 ? lrRatio : (bandType == 2 ? eardRatio : speakerRatio))
                : (bandType == 3 ? lrRatio : (bandType == 2 ? eardRatio : speakerRatio)))
                * gainDb;

        HxCore.audioEffects.setBandGain(bandIndex, appliedGain);

        activity.titleText.setText(label + " " + gainValue + " dB");
        Log.d("EQ", "频段 " + (bandIndex + 1) + " 增益: " + gainValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
