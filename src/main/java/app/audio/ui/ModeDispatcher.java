/*
 * Runs one of thirteen UI actions on the main activity, chosen by the mode fixed at construction.
 * Mode 0 shows the start dialog unless the "Started" flag is set. Modes 1, 2, 5, 7, 9 and 11 call
 * an activity method that applies a curve. Modes 3, 4, 6, 8 and 10, plus the default branch, only
 * write a fixed status line.
 */
package app.audio.ui;

import hub.lab.hsx.MainActivity;
import prefs.PrefStore;

public final class ModeDispatcher implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ModeDispatcher(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // SettingsClickListener's default action sets this flag to true, so the dialog is
                // shown on each mode-0 run until the user closes it that way.
                if (!PrefStore.getFlag("Started")) {
                    activity.showStartDialog();
                }
                break;
            case 1:
                activity.applyJblCurve();
                break;
            case 2:
                activity.applyN12tCurve();
                break;
            case 3:
                // Text-only branches change just the status label and apply no curve themselves.
                activity.statusText.setText("当前脉冲曲线：Note12 Turbo平直模式\n脉冲频率范围：100Hz~30000Hz");
                break;
            case 4:
                activity.statusText.setText("当前脉冲曲线：JBL Flip\n脉冲频率范围：20Hz~12000Hz");
                break;
            case 5:
                activity.applySurroundCurve();
                break;
            case 6:
                activity.statusText.setText("当前脉冲曲线：HxCore 超宽声场\n脉冲频率范围：智能");
                break;
            case 7:
                activity.applyOriginVoiceCurve();
                break;
            case 8:
                activity.statusText.setText("当前脉冲曲线：人声调平\n脉冲频率范围：500Hz~10000Hz");
                break;
            case 9:
                activity.applyJblPs3300Curve();
                break;
            case 10:
                activity.statusText.setText("当前脉冲曲线：JBL PS3300\n脉冲频率范围：100Hz~22000Hz");
                break;
            case 11:
                activity.applyJblPartyCurve();
                break;
            // Any mode outside 0 to 11, negatives included, reaches this branch and shows the
            // PartyBox status text.
            default:
                activity.statusText.setText("当前脉冲曲线：JBL PartyBox\n脉冲频率范围：47Hz~141Hz");
                break;
        }
    }
}
