/*
 * Drives the three panels through their real widgets after a full start: band bars, the flatten,
 * curve and booster dialogs, and the curve picker. After each action it checks the saved
 * preferences and the live DynamicsProcessing settings.
 */
package hub.lab.hsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.audiofx.DynamicsProcessing;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import audio.AudioEffectHolder;
import curve.CurvePresets;
import hub.lab.hx.HxCore;
import prefs.PrefStore;

/**
 * The band bars and the dialogs of the three panels, clicked as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest extends AppTestBase {
    /**
     * Reads channel 0; AudioEffectHolder sets every band on all channels.
     */
    private static float postEq(int band) {
        return AudioEffectHolder.audioEffect.getPostEqBandByChannelIndex(0, band).getGain();
    }

    @Test
    public void movingABandBarSavesAndAppliesItsGain() {
        startApp();
        SeekBar bar = MainActivity.bandBars.get(5);
        // 7500 is 2500 steps above centre, which is 5.5 dB. The gain is saved under "gain_5" and
        // the raw progress as a float under "Eq_Progress5", and the title names band 5's 1000 Hz.
        bar.setProgress(7500);
        assertEquals(5.5f, PrefStore.getBandGain(5), 0.001f);
        assertEquals(7500f, PrefStore.preferences.getFloat("Eq_Progress5", 0f), 0.001f);
        assertEquals(5.5f, postEq(5), 0.001f);
        assertEquals("1000 Hz 5.5 dB", activity.titleText.getText().toString());
        // Bands 2 and 3 send more than they show.
        MainActivity.bandBars.get(3).setProgress(7500);
        // The same 7500 on band 3 gives 8.8 dB, 1.6 times the 5.5 it shows.
        assertEquals(8.8f, postEq(3), 0.001f);

        // Released near the centre it snaps back and the band is zeroed.
        bar.setProgress(5300);
        // 5300 is 300 steps, about 0.66 dB, above centre; ACTION_UP triggers the release check,
        // and 1000 ms lets the slide to 5000 finish.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        assertEquals(5000, bar.getProgress());
        assertEquals(0f, postEq(5), 0.001f);
    }

    @Test
    public void flattenConfirmZeroesAllBandsAndCancelKeepsThem() {
        // Band 2 starts at a saved 5.5 dB, so the flatten has a nonzero band to clear besides bar
        // 7.
        PrefStore.saveFloat("gain_2", 5.5f);
        startApp();
        MainActivity.bandBars.get(7).setProgress(9000);
        // presetTextOne opens the flatten dialog; cancel dismisses it and leaves bar 7 at 9000.
        activity.presetTextOne.performClick();
        clickInDialog(R.id.buttonCancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(9000, MainActivity.bandBars.get(7).getProgress());

        activity.presetTextOne.performClick();
        clickInDialog(R.id.buttonConfirm);
        // 1500 ms lets every bar slide to 5000, and the bars' listeners carry the final 0 dB into
        // the post-EQ.
        idle(1500);
        for (int i = 0; i < 11; i++) {
            assertEquals(5000, MainActivity.bandBars.get(i).getProgress());
            assertEquals(0f, postEq(i), 0.001f);
        }
        // Once the dialog closes, the panel is back at full scale.
        assertEquals(1f, MainActivity.bandPanelLeft.getScaleX(), 0.001f);
    }

    @Test
    public void backOnADialogRestoresThePanel() {
        startApp();
        activity.presetTextOne.performClick();
        idle(400);
        // An open dialog shrinks the panel to 0.9, which matches DialogScaler's amount 30; 400 ms
        // outlasts its 300 ms animation.
        assertEquals(0.9f, MainActivity.bandPanelLeft.getScaleX(), 0.001f);
        // cancel() is the dialog's back-key path, and it also brings the panel back to 1.
        ShadowDialog.getLatestDialog().cancel();
        idle(400);
        assertEquals(1f, MainActivity.bandPanelLeft.getScaleX(), 0.001f);
    }

    @Test
    public void eqPresetSlidesTheBarsToItsCurve() {
        startApp();
        // presetTextTwo opens the EQ preset dialog and option2 picks a curve; 1500 ms lets the
        // bars finish sliding.
        activity.presetTextTwo.performClick();
        clickInDialog(R.id.option2);
        idle(1500);
        int[] curve = {6500, 10000, 9700, 8800, 5300, 2900, 1900, 3000, 3500, 4100, 3700};
        for (int i = 0; i < 11; i++) {
            assertEquals(curve[i], MainActivity.bandBars.get(i).getProgress());
        }
        // Band 1 at 10000 is 5000 steps above centre, twice the 5.5 dB step, which gives 11 dB.
        assertEquals(11f, postEq(1), 0.001f);
    }

    @Test
    public void volumeBoosterRestoresAndSetsTheGains() {
        // The left progress is seeded; the overall bar has nothing saved and shows 5000.
        PrefStore.saveInt("Vol_Booster_L_Progress", 6000);
        startApp();
        activity.presetTextThree.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar left = dialog.findViewById(R.id.volumeSeekBar01);
        SeekBar all = dialog.findViewById(R.id.volumeSeekBar03);
        TextView value = dialog.findViewById(R.id.volumeValueTextView);
        assertEquals(6000, left.getProgress());
        assertEquals(5000, all.getProgress());

        // 6234 both shows and applies 2.5 dB on input channel 0, and the raw progress is saved as
        // an int.
        left.setProgress(6234);
        assertEquals("2.5 dB", value.getText().toString());
        assertEquals(2.5f, AudioEffectHolder.audioEffect.getInputGainByChannelIndex(0), 0.001f);
        assertEquals(6234, PrefStore.preferences.getInt("Vol_Booster_L_Progress", 0));

        all.setProgress(2000);
        // Reading channel 1 shows the overall booster reaches both channels; its -6 dB is also
        // saved under the key AudioEffectHolder reads on the next build.
        DynamicsProcessing.Limiter limiter = AudioEffectHolder.audioEffect.getLimiterByChannelIndex(1);
        assertEquals(-6f, limiter.getPostGain(), 0.001f);
        assertEquals(-6f, PrefStore.preferences.getFloat("Vol_Booster_ALL", 0f), 0.001f);
    }

    @Test
    public void pickingACurveStoresItAndRestartsTheEffectWithIt() {
        PrefStore.setFlag("isJBL", true);
        startApp();
        // Discards one more queued service start, so the later nextService returns the start that
        // confirm triggers.
        nextService();
        activity.resetText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // kei10 opens a confirm dialog; cancel leaves the stored curve flag as it was.
        picker.findViewById(R.id.kei10).performClick();
        clickInDialog(R.id.buttonCancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PrefStore.getFlag("isJBL"));

        picker.findViewById(R.id.kei10).performClick();
        // Confirm switches the flags through PresetStore, names the new curve in the status text
        // and starts HxCore again.
        clickInDialog(R.id.buttonConfirm);
        assertTrue(activity.statusText.getText().toString().contains("Note12 Turbo"));
        assertTrue(PrefStore.getFlag("isN12T"));
        assertFalse(PrefStore.getFlag("isJBL"));
        Intent restarted = nextService();
        assertEquals(HxCore.class.getName(), restarted.getComponent().getClassName());
        // Creating the restarted service rebuilds the shared effect, so savedCurve now fills its
        // pre-EQ with n12tCurve.
        Robolectric.buildService(HxCore.class, restarted).create();
        for (int i = 0; i < 11; i++) {
            assertEquals(CurvePresets.n12tCurve[i],
                    AudioEffectHolder.audioEffect.getPreEqBandByChannelIndex(0, i).getGain(), 0.001f);
        }
    }
}
