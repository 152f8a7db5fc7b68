/*
 * Helpers shared by the Robolectric screen tests. Each helper acts on the UI on the main looper,
 * then runs the looper so that posted work and toasts arrive before the test asserts. waitFor
 * covers callbacks from background threads by polling a condition while it moves the looper's
 * clock forward.
 */
package com.evnolia.studyversion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers for the screens' tests, which run the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due now, such as the callbacks posted
        // by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity that this one started, by class name. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so a caller can compare the result to a class name
        // directly.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits for work on other threads, moving the clock on for their delayed messages. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 5 seconds of real time and fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            // The sleep gives the other thread time to work. Moving the clock 50 ms then runs the
            // messages it posted with a delay, which idle() alone would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
