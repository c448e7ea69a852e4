package com.spiderforest.aispider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs MainActivity under Robolectric and sends it one channel call,
 * {@code CHANNEL METHOD [key=value ...]}, then prints the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExample {
    // Robolectric loads this class anew in its sandbox, so the call is handed over as a property.
    private static final String ARGS = "example.args";

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: CHANNEL METHOD [key=value ...]");
            return;
        }
        System.setProperty(ARGS, String.join("\n", args));
        List<Failure> failures = JUnitCore.runClasses(MainActivityExample.class).getFailures();
        for (Failure failure : failures) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread does not end by itself.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void send() throws InterruptedException {
        String[] args = System.getProperty(ARGS).split("\n");
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            String value = args[i].substring(eq + 1);
            arguments.put(args[i].substring(0, eq),
                    "true".equals(value) || "false".equals(value) ? (Object) Boolean.valueOf(value) : value);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        A7.o_2 reply = activity.invokeMethod(args[0], args[1], arguments);
        awaitReply(reply);
        if (!reply.replied) {
            System.out.println("no reply yet");
        } else if (reply.notImplemented) {
            System.out.println("not implemented");
        } else if (reply.errorCode != null) {
            System.out.println("error " + reply.errorCode + ": " + reply.errorMessage);
        } else {
            System.out.println("reply: " + reply.value);
        }
    }

    /** Idles the main looper until the reply comes (login and pay answer from another thread), for five seconds at most. */
    static void awaitReply(A7.o_2 reply) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !reply.replied && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
