/*
 * Copies input to its end into output through one 8 KB buffer and returns the byte total; neither
 * stream is flushed or closed here.
 */
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class u6_2 {
    private u6_2() {
    }

    /** Copies every byte of input to output and returns the count. */
    public static long a(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        // The loop stops only when read returns -1 at end of stream, and each chunk is written
        // before the next read.
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }
}
