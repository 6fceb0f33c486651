/*
 * audioEffect is read on every toggle, so the switch always acts on the most recently built
 * effect, not on one captured at construction.
 */
package toggle;

import android.widget.CompoundButton;

import audio.AudioEffectHolder;
import hub.lab.hsx.MainActivity;

/**
 * The enable switch: turns the shared effect on and off; nothing happens before there is one.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final int mode;

    public SwitchCheckedListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Before any holder has been built, the switch changes only its own state.
        if (AudioEffectHolder.audioEffect != null) {
            AudioEffectHolder.audioEffect.setEnabled(checked);
        }
    }
}
