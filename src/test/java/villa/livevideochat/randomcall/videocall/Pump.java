/*
 * Drives the Robolectric main looper in 20 ms slices, each after 20 ms of real sleep, so the
 * looper's clock keeps pace with wall time while the servers' threads reply. until polls a
 * condition between slices and throws AssertionError once its real-time deadline passes; run
 * spends a fixed span.
 */
package villa.livevideochat.randomcall.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app's main looper with its clock kept to real time, while the servers and peers answer. */
public final class Pump {
    private Pump() {}

    /** Runs the looper until the condition holds; fails after timeoutMs of real time. */
    public static void until(String what, long timeoutMs, BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that is already true returns at
        // once without running the looper.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Runs the looper for ms of real time. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
