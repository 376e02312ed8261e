package com.zalsano.rrd.audiobulb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalsano.rrd.audiobulb.utils.Lutils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity as the launcher does and, after each test, closes what it launched, which
 * takes its fragments off the shared EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    /** Marks the privacy dialog as answered, as a user did on an earlier start. */
    protected void agreedBefore() {
        Lutils.setContext(RuntimeEnvironment.getApplication());
        Lutils.setSpBoolean(MainActivity.SP_NAME, MainActivity.SP_PRIVACY, true);
    }

    protected MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    protected ActivityController<MainActivity> controller(MainActivity activity) {
        for (ActivityController<MainActivity> c : launched) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalArgumentException("not launched here");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeLaunched() {
        for (ActivityController<MainActivity> c : launched) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
    }
}
