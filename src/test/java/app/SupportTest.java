/*
 * Robolectric checks of support code: the executor's two queues, a statement wrapper against an
 * in-memory SQLite table, the curve view's gain-to-height mapping after layout, and the
 * interpolator presets' end points and fallbacks.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.animation.BernsteinInterpolator;
import app.animation.InterpolatorFactory;
import app.arch.ArchTaskExecutor;
import app.sqlite.StatementWrapper;
import hub.lab.hx.views.CurveView;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void executorRunsOnIoAndPostsToMain() throws Exception {
        // The IO task runs on another thread, so the latch waits up to 5 s before that thread is
        // compared with the main looper's.
        AtomicReference<Thread> io = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ArchTaskExecutor.POLICY.execute(() -> {
            io.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), io.get());

        AtomicReference<Thread> main = new AtomicReference<>();
        // The posted runnable stays queued on the paused main looper until idle() runs it, so the
        // assertion then sees the thread it ran on.
        ArchTaskExecutor.getInstance().postToMainThread(() -> main.set(Thread.currentThread()));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), main.get());
    }

    @Test
    public void statementInsertsAndUpdates() {
        // A null path opens an in-memory database that lives only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE bands (band INTEGER, gain REAL)");
        StatementWrapper insert = new StatementWrapper(db.compileStatement("INSERT INTO bands VALUES (?, 0)"));
        // The same compiled insert is rebound and run twice; in the fresh table the results come
        // back as 1 and then 2.
        insert.statement.bindLong(1, 3);
        assertEquals(1, insert.insert());
        insert.statement.bindLong(1, 4);
        assertEquals(2, insert.insert());
        // With no WHERE clause both inserted rows change, so 2 comes back.
        StatementWrapper update = new StatementWrapper(db.compileStatement("UPDATE bands SET gain = 5.5"));
        assertEquals(2, update.updateOrDelete());
    }

    @Test
    public void curveViewMapsGainsOntoItsHeight() {
        CurveView view = new CurveView(RuntimeEnvironment.getApplication(), null);
        // Before layout there are no points, so setting a gain is rejected.
        assertThrows(IllegalArgumentException.class, () -> view.setBandGain(0, 5f));
        view.layout(0, 0, 1000, 800);
        assertEquals(11, view.points.size());
        // 20 dB on band 0 reaches bounds.top and -40 dB on band 10 reaches bounds.bottom, while
        // untouched band 5 at 0 dB stays on the centre line.
        view.setBandGain(0, 20f);
        view.setBandGain(10, -40f);
        assertEquals(view.bounds.top, view.points.get(0).y, 0.001f);
        assertEquals(view.bounds.bottom, view.points.get(10).y, 0.001f);
        assertEquals(view.bounds.centerY(), view.points.get(5).y, 0.001f);
        // Band 11 is one past the last valid band, 10.
        assertThrows(IllegalArgumentException.class, () -> view.setBandGain(11, 0f));
    }

    @Test
    public void interpolatorsRunFromZeroToOne() {
        for (int preset = 0; preset <= 6; preset++) {
            BernsteinInterpolator curve = InterpolatorFactory.forPreset(preset);
            assertEquals(0f, curve.getInterpolation(0f), 0.0001f);
            assertEquals(1f, curve.getInterpolation(1f), 0.0001f);
        }
        // A preset below 0 falls back to the seven-point curve; preset 2, which DialogScaler uses,
        // has twenty-two points.
        assertSame(InterpolatorFactory.SEVEN_POINTS, InterpolatorFactory.forPreset(-1).controlPoints);
        assertSame(InterpolatorFactory.TWENTY_TWO_POINTS, InterpolatorFactory.forPreset(2).controlPoints);
        // Three points 0, 0.1, 1: 2 × 0.5 × 0.5 × 0.1 + 0.25 = 0.3.
        assertEquals(0.3f, InterpolatorFactory.forPreset(4).getInterpolation(0.5f), 0.0001f);
    }
}
