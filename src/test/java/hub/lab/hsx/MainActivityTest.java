/*
 * Launches the app for each case and checks the main screen. The cases cover restored bars and
 * services, the start dialog, the apply button's delay, panel navigation, the saved curve,
 * permission toasts, the help link and the enable switch.
 */
package hub.lab.hsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import audio.AudioEffectHolder;
import hub.lab.hx.HxCore;
import hub.lab.hx.HxCore_AudioMode;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void startRestoresBarsAndStartsBothServicesWithTheEffect() {
        // Band bars sit at 5000 for 0 dB and at 7500 for 5.5 dB, so 2500 steps stand for 5.5 dB,
        // and an unset band stays centred.
        PrefStore.saveFloat("gain_3", 5.5f);
        startApp();

        assertEquals(11, MainActivity.bandBars.size());
        assertEquals(7500, MainActivity.bandBars.get(3).getProgress());
        assertEquals(5000, MainActivity.bandBars.get(4).getProgress());
        assertEquals(HxCore.class.getName(), coreIntent.getComponent().getClassName());
        assertEquals(HxCore_AudioMode.class.getName(), audioModeIntent.getComponent().getClassName());
        // Both services run in the foreground on the same notification channel.
        assertEquals("HXCoreChannel", shadowOf(core).getLastForegroundNotification().getChannelId());
        assertEquals("HXCoreChannel", shadowOf(audioMode).getLastForegroundNotification().getChannelId());
        assertTrue(AudioEffectHolder.audioEffect.getEnabled());
        // Reading channel 1 shows the post-EQ gain reached both channels, taken unchanged from
        // "gain_3".
        assertEquals(5.5f, AudioEffectHolder.audioEffect.getPostEqBandByChannelIndex(1, 3).getGain(), 0.001f);
        assertTrue(MainActivity.enableSwitch.isChecked());
    }

    @Test
    public void startDialogShowsUntilConfirmed() {
        startApp();
        // The dialog is posted with a delay, so it is still null right after start and appears
        // once 500 ms pass.
        assertNull(activity.dialog);
        idle(500);
        AlertDialog first = activity.dialog;
        assertTrue(first.isShowing());

        // The other button opens this app's settings page.
        first.findViewById(R.id.cancelButton).performClick();
        // Besides starting that intent, the click closes the dialog without setting "Started".
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:hub.lab.hsx", settings.getDataString());
        assertFalse(first.isShowing());

        // Not confirmed: back on screen, the dialog shows again.
        activity.onResume();
        // Each resume without the flag builds a fresh dialog instance; it does not reshow the old
        // one.
        assertNotSame(first, activity.dialog);
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.confirmButton).performClick();
        // Confirming writes the flag that keeps the dialog away from then on.
        assertTrue(PrefStore.getFlag("Started"));
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void confirmedStartDialogStaysAway() {
        // With the flag seeded, no dialog is made even after the 500 ms delay.
        PrefStore.setFlag("Started", true);
        startApp();
        idle(500);
        assertNull(activity.dialog);
    }

    @Test
    public void applyButtonWaitsTwoSecondsAndSendsTheAppBack() {
        startApp();
        // The button stays disabled for the first 2000 ms after launch.
        assertFalse(MainActivity.applyButton.isEnabled());
        idle(2000);
        assertTrue(MainActivity.applyButton.isEnabled());

        // Held band bars disable it until released.
        View bar = MainActivity.bandBars.get(0);
        // obtain(downTime, eventTime, action, x, y, metaState); the move to x 200 drags the bar
        // before the release.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(MainActivity.applyButton.isEnabled());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0));
        assertTrue(MainActivity.applyButton.isEnabled());
        // The bar itself gets the release too, so it does not stay pressed.
        assertFalse(bar.isPressed());

        MainActivity.applyButton.performClick();
        // The apply click moves the task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void navigationShowsTheChosenPanel() {
        startApp();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        // Selecting by item id still goes through NavigationSelectListener, which picks the panel
        // by menu order.
        navigation.setSelectedItemId(R.id.navCurve);
        assertEquals(View.VISIBLE, MainActivity.bandPanelCenter.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.bandPanelLeft.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.bandPanelRight.getVisibility());
        navigation.setSelectedItemId(R.id.navSettings);
        assertEquals(View.VISIBLE, MainActivity.bandPanelRight.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.bandPanelCenter.getVisibility());
    }

    @Test
    public void savedCurveIsDrawnAndNamedOnStart() {
        PrefStore.setFlag("isJBLParty", true);
        startApp();
        // The clock advances 300 ms before the status text and curve points are read.
        idle(300);
        assertTrue(activity.statusText.getText().toString().contains("JBL PartyBox"));
        // +10 dB at 60 Hz lies above the centre line.
        assertTrue(activity.curveView.points.get(1).y < activity.curveView.bounds.centerY());
    }

    @Test
    public void permissionsAreAskedAndEachGrantToasts() {
        startApp();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.POST_NOTIFICATIONS));
        // Request code 100 with three results, two of them granted: one toast per grant gives 2.
        activity.onRequestPermissionsResult(100, asked, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void helpOpensTheWebPage() {
        startApp();
        // Help starts an ACTION_VIEW with an https address.
        activity.helpText.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://"));
    }

    @Test
    public void enableSwitchTurnsTheEffectOnAndOff() {
        startApp();
        // setChecked fires SwitchCheckedListener, which enables or disables the shared effect
        // directly.
        MainActivity.enableSwitch.setChecked(false);
        assertFalse(AudioEffectHolder.audioEffect.getEnabled());
        MainActivity.enableSwitch.setChecked(true);
        assertTrue(AudioEffectHolder.audioEffect.getEnabled());
    }
}
