package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.io.Closeable;
import java.io.IOException;

public final class v6_2 {
    private v6_2() {
    }

    /** Closes closeable; an exception from close is added to cause as suppressed, or thrown when cause is null. */
    public static void a(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }
}
