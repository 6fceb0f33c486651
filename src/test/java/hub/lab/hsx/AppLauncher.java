/*
 * Makes no assertions. It boots the app through AppTestBase and lets 2.5 s of main-looper time
 * pass so delayed start-up work has run. Then it prints every visible text, the switch state and
 * each band bar's progress, and renders the window to a PNG.
 */
package hub.lab.hsx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, which stands in for the device: the application, MainActivity
 * through onCreate, onStart and onResume, and both services from the intents it sent. Prints what
 * the main screen shows and saves a picture of it to target/main-screen.png. Run it with the
 * README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        startApp();
        // 2500 ms covers both the start dialog's 500 ms delay and the apply button's 2 s delay
        // seen in MainActivityTest.
        idle(2500);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        System.out.println("enableSwitch: " + (MainActivity.enableSwitch.isChecked() ? "on" : "off"));
        for (int i = 0; i < MainActivity.bandBars.size(); i++) {
            System.out.println("band " + i + ": " + MainActivity.bandBars.get(i).getProgress() + " / 10000");
        }
        // Native graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; the target folder must already exist, or
        // the stream throws.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews print, buttons included since they are TextViews; every
        // ViewGroup is walked depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
