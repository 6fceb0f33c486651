/*
 * Handles clicks in the activity's dialog, with the action code given at construction choosing the
 * behaviour. Action 0 closes the dialog and opens this app's details page in system settings.
 * Every other code closes it and sets the "Started" flag, which stops ModeDispatcher mode 0 from
 * showing the start dialog again.
 */
package app.audio.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import effect.DialogScaler;
import hub.lab.hsx.MainActivity;
import prefs.PrefStore;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final DialogScaler controller;

    public SettingsClickListener(MainActivity activity, DialogScaler controller, int action) {
        this.action = action;
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Close the dialog and open this app's system settings page
                activity.dialog.dismiss();
                // Scaling the controller's target to 0 is the collapse step that goes with each
                // dismiss.
                controller.scale(controller.target, 0.0f);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:" scheme followed by this app's package name selects which app's
                // details page opens.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            default:
                // Close the dialog and remember that the start dialog was handled
                controller.scale(controller.target, 0.0f);
                activity.dialog.dismiss();
                // The flag is saved only after the dialog is closed.
                PrefStore.setFlag("Started", true);
                break;
        }
    }
}
