package com.garrato.kakavideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Drives the app as a person would: starts the server stand-in, runs the main looper, reads screens. */
public final class Screens {

    /** The server stand-in on loopback, and this phone's id (a real phone has one; Robolectric's has none). */
    public static void startServer() throws Exception {
        // Set before the server starts and before any screen reads the id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-phone");
        // The same base_url the app requests use, so they reach this server.
        BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.base_url));
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most maxMillis of app time. */
    public static boolean runUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // Steps of 50 ms of app time, checking the condition before each step. For 3000 ms that is
        // at most 61 checks, and a condition that holds at once costs no looper time.
        for (long waited = 0; waited <= maxMillis; waited += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Advances the paused looper clock, so postDelayed work also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Network threads run in real time. At 10 ms a step, 3000 ms of app time costs about
            // 610 ms of real time.
            Thread.sleep(10); // lets the network threads answer
        }
        // One last check after the final step.
        return condition.getAsBoolean();
    }

    /** The activity that this one started, once it starts one within maxMillis; null if none. */
    public static Activity next(Activity activity, long maxMillis) throws InterruptedException {
        Intent[] started = new Intent[1];
        // An array because a lambda cannot assign a local. getNextStartedActivity consumes the
        // intent it returns.
        runUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, maxMillis);
        if (started[0] == null) {
            return null;
        }
        try {
            // An implicit intent names no class, so no activity can be built from it.
            if (started[0].getComponent() == null) {
                throw new IllegalStateException("started: " + started[0]);
            }
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent, so its extras reach the new activity.
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown, and for each list the number of its items (a view laid out at no size at all shows nothing). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not laid out still count, since Robolectric often skips layout. Only a
        // laid-out view of size 0×0 is dropped.
        if (!view.isShown() || view.isLaidOut() && view.getWidth() == 0 && view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // An item count rather than texts, because a RecyclerView has no child views until it
            // is laid out.
            texts.add("(" + ((RecyclerView) view).getAdapter().getItemCount() + " items)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A media file this machine's ffmpeg makes in dir from the given input options. */
    public static File ffmpeg(File dir, String name, String... input) throws IOException, InterruptedException {
        File file = new File(dir, name);
        // -y overwrites an existing output file. Only errors are printed.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(List.of(input));
        command.add(file.getPath());
        // inheritIO sends ffmpeg's errors to the test output. A nonzero exit code becomes an
        // IOException.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg could not make " + name);
        }
        return file;
    }
}
