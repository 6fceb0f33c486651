/*
 * Applies the pulse-curve choice made in a selection dialog. Each mode writes the curve's name and
 * frequency range into the activity's status text, stores the matching preset key in PresetStore
 * and applies that curve on the activity. It then closes the dialog and calls restartHxService
 * last. Mode 4 clears instead: empty status, a null preset, and all eleven curve-view bands set to
 * 0.
 */
package app.audio.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import hub.lab.hsx.MainActivity;

import presets.PresetStore;

public final class ModeSelectListener implements View.OnClickListener {
    public final int mode; // 选中的脉冲曲线

    public final MainActivity activity;
    public final AlertDialog dialog;

    public ModeSelectListener(MainActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.statusText.setText("当前脉冲曲线：HxCore 超宽声场\n脉冲频率范围：智能");

                PresetStore.setPreset("isSurround");
                activity.applySurroundCurve();
                dialog.dismiss();
                // The restart is the final step in every branch, after the preset key is stored
                // and the curve applied.
                activity.restartHxService();
                break;
            case 1:
                activity.statusText.setText("当前脉冲曲线：JBL Flip\n脉冲频率范围：20Hz~12000Hz");

                PresetStore.setPreset("isJBL");
                activity.applyJblCurve();
                dialog.dismiss();
                activity.restartHxService();
                break;
            case 2:
                activity.statusText.setText("当前脉冲曲线：Note12 Turbo监听模式\n脉冲频率范围：100Hz~30000Hz");

                PresetStore.setPreset("isN12T");
                activity.applyN12tCurve();
                dialog.dismiss();
                activity.restartHxService();
                break;
            case 3:
                activity.statusText.setText("当前脉冲曲线：人声调平\n脉冲频率范围：500Hz~10000Hz");

                PresetStore.setPreset("isOriginVoice");
                activity.applyOriginVoiceCurve();
                dialog.dismiss();
                activity.restartHxService();
                break;
            case 4:
                activity.statusText.setText("");

                PresetStore.setPreset(null);

                // Bands 0 to 10 are flattened on the curve view directly, rather than through an
                // activity apply method as in the other branches.
                for (int i = 0; i < 11; i++) {
                    activity.curveView.setBandGain(i, 0.0f);
                }

                dialog.dismiss();
                activity.restartHxService();
                break;
            case 5:
                activity.statusText.setText("当前脉冲曲线：JBL PartyBox\n脉冲频率范围：47Hz~141Hz");

                PresetStore.setPreset("isJBLParty");
                activity.applyJblPartyCurve();
                dialog.dismiss();
                activity.restartHxService();
                break;
            // Any mode other than 0–5, such as 6, lands here, so the default branch selects a
            // preset of its own rather than acting as an error path.
            default:
                activity.statusText.setText("当前脉冲曲线：JBL PS3300\n脉冲频率范围：100Hz~22000Hz");
                PresetStore.setPreset("isJBLPS3300");
                activity.applyJblPs3300Curve();
                dialog.dismiss();
                activity.restartHxService();
        }
    }
}
