/*
 * Touch handler for one equalizer band SeekBar. On press it hides and shrinks the shared apply
 * button, enlarges the touched bar and reveals the title text. On release or cancel it reverses
 * those animations. If the bar is let go near its midpoint, it animates the bar back to 5000 and
 * sets that band's gain to zero. It reads the static MainActivity.applyButton and the activity's
 * titleText, and it returns false so the SeekBar keeps getting every event.
 */
package app.audio.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.animation.InterpolatorFactory;
import hub.lab.hsx.MainActivity;
import hub.lab.hx.HxCore;
import motion.Animations;

public final class BoosterTouchListener implements View.OnTouchListener {
    public final MainActivity activity; // 主活动实例
    public final AppCompatSeekBar bar;  // 用户操作的 SeekBar
    public final int channel;// 音频通道索引，用于指定当前 SeekBar 对应的音频增益通道

    /**
     * channelIndex is the band later passed to setBandGain when the bar snaps.
     */
    public BoosterTouchListener(MainActivity activity, AppCompatSeekBar bar, int channelIndex){
        this.activity = activity;   // 初始化 MainActivity 实例
        this.bar = bar;// 绑定当前的 SeekBar
        this.channel = channelIndex;// 记录当前的增益通道索引
    }

    /**
     * Every animation starts from the view's current scale or alpha, not a fixed value, so a
     * release during an unfinished press animation reverses from wherever that animation had
     * reached.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event){
        // Only DOWN, UP and CANCEL change anything. Moves and any other action value skip the
        // switch and just return false.
        switch(event.getAction()) {
            // 用户按下触摸屏时
            case MotionEvent.ACTION_DOWN: {
                // 禁止父控件拦截滚动事件
                view.getParent().requestDisallowInterceptTouchEvent(true);

                // 禁用 "应用" 按钮
                MainActivity.applyButton.setEnabled(false);

                // 应用按钮缩放动画
                Animations.barScaler.animate(MainActivity.applyButton, MainActivity.applyButton.getScaleX(), 0.7f, 300,
                        InterpolatorFactory.forPreset(2));

                // 应用按钮透明度动画
                Animations.barFader.animate(MainActivity.applyButton, MainActivity.applyButton.getAlpha(), 0.0f, 250,
                        InterpolatorFactory.forPreset(2));

                // 当前 SeekBar 的缩放动画
                Animations.barScaler.animate(view, view.getScaleX(), 1.05f, 400,
                        InterpolatorFactory.forPreset(2));

                // 标题文字显示动画
                Animations.barFader.animate(activity.titleText, activity.titleText.getAlpha(),
                        1.0f, 350, InterpolatorFactory.forPreset(2));

                // 标题文字的缩放动画
                Animations.barScaler.animate(activity.titleText, activity.titleText.getScaleX(),
                        1.0f, 600, InterpolatorFactory.forPreset(1));
                break;
            }

            // 用户松开触摸屏
            case MotionEvent.ACTION_UP:
            // CANCEL shares the UP path, so the apply button is re-enabled and all visuals are
            // restored even when the gesture ends without a normal release.
            case MotionEvent.ACTION_CANCEL: {

                // 启用 "应用" 按钮
                MainActivity.applyButton.setEnabled(true);

                // 恢复应用按钮缩放动画
                Animations.barScaler.animate(MainActivity.applyButton, MainActivity.applyButton.getScaleX(), 1.0f, 300,
                        InterpolatorFactory.forPreset(2));

                // 恢复应用按钮透明度
                Animations.barFader.animate(MainActivity.applyButton, MainActivity.applyButton.getAlpha(), 0.8f, 250,
                        InterpolatorFactory.forPreset(2));

                // 当前 SeekBar 恢复正常大小动画
                Animations.barScaler.animate(view, view.getScaleX(), 1.0f, 400,
                        InterpolatorFactory.forPreset(2));

                // 如果 SeekBar 进度接近中间值
                if(bar.getProgress() > 4600 && bar.getProgress() < 5600) {
                    // 将 SeekBar 进度归零并联动音频增益
                    Animations.bandAdjuster.adjustBand(bar, bar.getProgress(), 5000, 500,
                            InterpolatorFactory.forPreset(1));
                    // The centre window is the open range 4600 to 5600, which sits 400 below and
                    // 600 above 5000. For example, releasing at 5300 animates the bar to 5000 over
                    // 500 and sets this band's gain to 0 at once. Releasing at 4600 or at 5600
                    // leaves both the bar and the gain alone.
                    HxCore.audioEffects.setBandGain(channel, 0F);
                }

                // 标题文字隐藏动画
                Animations.barFader.animate(activity.titleText, activity.titleText.getAlpha(),
                        0.0f, 350, InterpolatorFactory.forPreset(2));

                // 标题文字缩小动画
                Animations.barScaler.animate(activity.titleText, activity.titleText.getScaleX(),
                        0.8f, 600, InterpolatorFactory.forPreset(1));
                // The title targets here (alpha 0, scale 0.8) are the opposite of the press
                // targets (alpha 1, scale 1), so each press and release pair brings the title back
                // to its hidden state.
                break;
            }
        }

        // Every event returns false, so the SeekBar still handles the drag and its release itself.
        return false;
    }
}
