package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helpers around the price stand-in that the test command runs (stubs/prices). */
final class StandIn {
    private StandIn() {
    }

    /** Lets the main looper and its clock run until the condition holds, for 20 s at most. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because the looper's clock is simulated and only moves
        // through idleFor.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass advances the simulated clock by 50 ms so delayed posts come due. The sleep
            // gives the pool threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the loads still running finish and deliver their results while their screens are up,
     * so that none lands in the next test, whose main looper no longer holds their messages.
     */
    static void finishLoads() {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks are not counted as active, so the queue must be empty as well.
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idle();
    }

    /** Runs what the main looper has due within the next 100 ms. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The device has no network. */
    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Takes the stand-in down (it answers 503) or brings it back. */
    static void setDown(boolean down) throws Exception {
        new URL("https://altin.in/stand-in/" + (down ? "down" : "up")).openStream().close();
    }

    static int rows(ListView list) {
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row view that the list's adapter builds for a position. */
    static View row(ListView list, int position) {
        // The null convertView builds a new view rather than returning the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        // Throws if root has no view with this id.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The first view of a class below root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        // root itself counts. The result is null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
