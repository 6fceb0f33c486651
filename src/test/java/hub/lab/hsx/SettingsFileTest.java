/*
 * Exercises saving and loading equalizer settings as .hx files by feeding the activity the result
 * a document picker would return. The pick helper optionally seeds a temporary file, then hands
 * its Uri to onActivityResult. Tests check the bytes a save writes, that loading restores bars,
 * preferences and preset flags and restarts the HxCore service, and how wrong file types and bad
 * band lines are reported.
 */
package hub.lab.hsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import presets.PresetStore;
import prefs.PrefStore;

/**
 * Saving to and loading from a .hx file, with the Uri handed back as the system picker would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFileTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A null content leaves the file absent so the activity can write it (a save); otherwise the
     * file is filled first so it can be read (a load). As used below, 123 is passed for saves and
     * 456 for loads.
     */
    private File pick(int requestCode, String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        if (content != null) {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    @Test
    public void savedFileLoadsBack() throws Exception {
        startApp();
        // Only bar 2 is moved, so Band_0 keeps the 5000 checked below and the save must carry an
        // untouched default as well as a change.
        MainActivity.bandBars.get(2).setProgress(7500);
        PresetStore.setPreset("isJBLParty");
        String saved = new String(Files.readAllBytes(pick(123, "HXAudio_Main.hx", null).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("Band_2 = 7500.0;\n"));
        assertTrue(saved.contains("Band_0 = 5000.0;\n"));
        // The curve block names the preset without the "is" prefix of its flag.
        assertTrue(saved.endsWith("HxCore_Curve : {\nJBLParty\n}"));

        // The state is reset before loading, so every assertion below can only pass if the file
        // restored it.
        MainActivity.bandBars.get(2).setProgress(5000);
        PresetStore.setPreset("isJBL");
        // Consumes a pending service start so the check after loading sees the one the load
        // causes.
        nextService();
        pick(456, "copy.hx", saved);
        assertEquals(7500, MainActivity.bandBars.get(2).getProgress());
        assertEquals(7500f, PrefStore.preferences.getFloat("Eq_Progress2", 0f), 0.001f);
        assertTrue(PrefStore.getFlag("isJBLParty"));
        assertFalse(PrefStore.getFlag("isJBL"));
        assertEquals("均衡器配置已加载", ShadowToast.getTextOfLatestToast());
        // The service is restarted so the effect takes the curve.
        assertEquals(hub.lab.hx.HxCore.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void onlyHxFilesAreRead() throws Exception {
        startApp();
        // The content is valid, so only the .txt name can explain why band 1 stays at 5000.
        pick(456, "settings.txt", "Equalizer : {\nBand_1 = 9000.0;\n}");
        assertEquals(5000, MainActivity.bandBars.get(1).getProgress());
        assertEquals("请选择.hx格式文件！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadBandLineIsReportedAndTheRestStillLoads() throws Exception {
        startApp();
        // Band_x and Band_12 are both rejected, while the good lines before and after them still
        // apply.
        pick(456, "mixed.hx", "Equalizer : {\nBand_1 = 9000.0;\nBand_x = 1;\nBand_12 = 100.0;\nBand_4 = 2000.0;\n}\n");
        assertEquals(9000, MainActivity.bandBars.get(1).getProgress());
        assertEquals(2000, MainActivity.bandBars.get(4).getProgress());
        // Three toasts: the two parse errors plus one more.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("解析错误: Band_x = 1;"));
        assertTrue(ShadowToast.showedToast("解析错误: Band_12 = 100.0;"));
    }
}
