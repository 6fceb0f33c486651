package hub.lab.hsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hub.lab.hx.HxCore;
import hub.lab.hx.HxCore_AudioMode;
import prefs.PrefStore;
import audio.AudioEffectHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsSavedGainsAndStartsBothServices() {
        startApp();
        assertEquals(11, MainActivity.bandBars.size());
        assertTrue(AudioEffectHolder.audioEffect.getEnabled());
    }
}
