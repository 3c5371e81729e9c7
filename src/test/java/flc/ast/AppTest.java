package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Opens screens from the home screen, as a person would, and waits for their work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected HomeActivity home;

    @Before
    public void startHome() {
        // utilcode keeps the application in a static field, which outlives a test here
        Utils.init(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a view of the home screen and starts the screen that it asks for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(View view) {
        view.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(String entryTag) {
        return open(home.getWindow().getDecorView().findViewWithTag(entryTag));
    }

    /** Runs the main thread and its clock until done holds, for 30 seconds at most. */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the screen's progress dialog has closed. */
    protected static void awaitDone() {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** utilcode puts a toast's text in a view of its own. */
    protected static void assertToast(Activity activity, int stringId) {
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(stringId), text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)));
    }
}
