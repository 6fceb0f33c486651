/*
 * Drives the volume booster sliders, one channel mode per instance. On every progress change it
 * turns the position into a dB value rounded to a tenth, shows it in the label, saves the raw
 * progress and the gain under mode-specific PrefStore keys, and applies the gain to the shared
 * audio effect. Modes 0 and 1 set input channels 0 and 1, while any other mode sets a post gain
 * that goes to the limiter on all channels. Touch start fades the label up, and release fades it
 * out and, near the midpoint, animates the bar back to 5000.
 */
package app.audio.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import prefs.PrefStore;

import audio.AudioEffectHolder;

import motion.Animations;

import app.animation.InterpolatorFactory;

public final class BoosterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode; // 0 = 左声道，1 = 右声道，其他 = 全部声道
    public final TextView valueLabel;

    public BoosterSeekListener(TextView valueLabel, int mode) {
        this.mode = mode;
        this.valueLabel = valueLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // One dB per 500 steps, rounded to a tenth: progress 7500 gives 2500 × 0.002 = 5.0
                // dB, and 5123 gives 0.246, times 10 rounds to 2, so 0.2 dB.
                float gainLevelLeft = (float) (Math.round((progress - 5000) * 0.002f * 10.0f) / 10.0);
                valueLabel.setText(gainLevelLeft + " dB");

                // Progress is stored as an int, and the gain as the rounded float that is also
                // sent to the effect.
                PrefStore.saveInt("Vol_Booster_L_Progress", progress); // 保存进度
                PrefStore.saveFloat("Vol_Booster_L", gainLevelLeft); // 保存增益

                AudioEffectHolder.audioEffect.setInputGainbyChannel(0, gainLevelLeft);
                break;
            case 1:
                float gainLevelRight = (float) (Math.round((progress - 5000) * 0.002f * 10.0f) / 10.0);
                valueLabel.setText(gainLevelRight + " dB");

                PrefStore.saveInt("Vol_Booster_R_Progress", progress); // 保存进度
                PrefStore.saveFloat("Vol_Booster_R", gainLevelRight); // 保存增益

                AudioEffectHolder.audioEffect.setInputGainbyChannel(1, gainLevelRight);
                break;
            default:
                float gainLevelAll = (float) (Math.round((progress - 5000) * 0.002f * 10.0f) / 10.0);
                valueLabel.setText(gainLevelAll + " dB");

                PrefStore.saveInt("Vol_Booster_ALL_Progress", progress); // 保存进度
                PrefStore.saveFloat("Vol_Booster_ALL", gainLevelAll); // 保存全局增益

                // The global gain is written into the shared postGain holder first, and only then
                // is that holder handed to the limiter, so the limiter gets the new value.
                AudioEffectHolder.postGain.setPostGain(gainLevelAll);
                AudioEffectHolder.audioEffect.setLimiterAllChannelsTo(AudioEffectHolder.postGain);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                // All modes run the same fade, from the label's current alpha to 0.8, with
                // duration 200 and interpolator preset 2.
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        1.0f * 0.8f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );
                break;
            case 1:
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        1.0f * 0.8f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );
                break;
            default:
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        1.0f * 0.8f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                // On release the label fades to fully transparent, with the same duration and
                // interpolator as the fade-in.
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        0.0f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );

                // 接近中点时自动回弹到 5000
                if (seekBar.getProgress() > 4600 && seekBar.getProgress() < 5600)
                                Animations.bandAdjuster.adjustBand(
                                        seekBar,
                                        seekBar.getProgress(),
                                        5000,
                                        500,
                                        InterpolatorFactory.forPreset(1)
                                );
                break;
            case 1:
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        0.0f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );

                // Same snap window as mode 0: only progress 4601 to 5599 qualifies. Releasing at
                // 5400 animates back to 5000 over 500, while 4600 or 5600 stays put; the window
                // reaches 399 below the midpoint and 599 above it.
                if (seekBar.getProgress() > 4600 && seekBar.getProgress() < 5600)
                                Animations.bandAdjuster.adjustBand(
                                        seekBar,
                                        seekBar.getProgress(),
                                        5000,
                                        500,
                                        InterpolatorFactory.forPreset(1)
                                );
                break;
            default:
                Animations.barFader.animate(
                        valueLabel,
                        valueLabel.getAlpha(),
                        0.0f,
                        200,
                        InterpolatorFactory.forPreset(2)
                );

                // The all-channel slider uses the same window and the same 500-long return
                // animation.
                if (seekBar.getProgress() > 4600 && seekBar.getProgress() < 5600)
                                Animations.bandAdjuster.adjustBand(
                                        seekBar,
                                        seekBar.getProgress(),
                                        5000,
                                        500,
                                        InterpolatorFactory.forPreset(1)
                                );
        }
    }
}
