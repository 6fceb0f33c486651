/*
 * Handles taps in a preset dialog. The dialog is shrunk to scale 0 through its DialogScaler and
 * dismissed. For modes 0–4, a fixed list of eleven target positions is then fed to CurveAnimator
 * runnables posted on the main looper, one per band and 50 ms apart, so the bars slide in turn.
 * Mode 5 only closes the dialog, and any other mode posts SeekBarUpdater runnables on the same
 * stagger.
 */
package app.audio.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import effect.DialogScaler;

import java.util.Arrays;
import java.util.List;

public final class PresetApplyListener implements View.OnClickListener {
    public final int mode; // 预设编号，5 仅关闭对话框

    public final AlertDialog dialog;
    public final DialogScaler controller;

    /**
     * This constructor fixes mode 5, which makes the listener a plain close button.
     */
    public PresetApplyListener(AlertDialog dialog, DialogScaler controller) {
        this.mode = 5;
        this.dialog = dialog;
        this.controller = controller;
    }

    public PresetApplyListener(DialogScaler controller, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                // A main-looper Handler runs the delayed animators on the UI thread; band i waits
                // i × 50 ms, so band 0 starts at once and band 10 at 500 ms.
                Handler handler = new Handler(Looper.getMainLooper());
                // Each list must hold at least eleven entries, because each CurveAnimator reads
                // the entry at its own index and the loop covers indexes 0 to 10.
                List<Integer> targetValues = Arrays.asList(
                        5000, 7000, 8500, 7800, 5000, 4100, 3600, 3800, 4600, 5500, 5000
                );

                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    handler.postDelayed(new CurveAnimator(index, 0, targetValues), index * 50L);
                }
                break;
            }
            case 1: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                Handler handler = new Handler(Looper.getMainLooper());
                List<Integer> targetValues = Arrays.asList(
                        6500, 10000, 9700, 8800, 5300, 2900, 1900, 3000, 3500,
                        4100, 3700
                );

                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    // The mode passed to CurveAnimator differs per preset (0, 2, 4, 3, 1), but
                    // CurveAnimator runs the same animation for every mode, so only the target
                    // list decides the curve.
                    handler.postDelayed(new CurveAnimator(index, 2, targetValues), index * 50L);
                }
                break;
            }
            case 2: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                Handler handler = new Handler(Looper.getMainLooper());
                List<Integer> targetValues = Arrays.asList(
                        4396, 7191, 8087, 6418, 5767, 3664, 3053, 6377, 7028,
                        5672, 5100
                );

                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    handler.postDelayed(new CurveAnimator(index, 4, targetValues), index * 50L);
                }
                break;
            }
            case 3: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                Handler handler = new Handler(Looper.getMainLooper());
                List<Integer> targetValues = Arrays.asList(
                        5000, 9132, 8480, 6214, 5929, 4220, 3243, 3813, 5753,
                        5377, 5794
                );

                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    handler.postDelayed(new CurveAnimator(index, 3, targetValues), index * 50L);
                }
                break;
            }
            case 4: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                Handler handler = new Handler(Looper.getMainLooper());
                List<Integer> targetValues = Arrays.asList(
                        5456, 8847, 8168, 8982, 6052, 5699, 3650, 5604, 6364,
                        7083, 5916
                );

                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    handler.postDelayed(new CurveAnimator(index, 1, targetValues), index * 50L);
                }
                break;
            }
            case 5:
                // Here dismiss comes before the scale call, the reverse of the other branches.
                dialog.dismiss();
                controller.scale(controller.target, 0.0f);
                break;
            default: {
                controller.scale(controller.target, 0.0f);
                dialog.dismiss();

                // 使用Handler实现逐个滑动效果
                Handler handler = new Handler(Looper.getMainLooper());
                for (int i = 0; i < 11; i++) {
                    final int index = i;
                    // SeekBarUpdater receives only the band index and no target list.
                    handler.postDelayed(new SeekBarUpdater(index), index * 50L); // 每个间隔50ms
                }
            }
        }
    }
}
