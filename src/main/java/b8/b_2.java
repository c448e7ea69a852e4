package b8;

import java.io.File;

public final class b_2 {
    private b_2() {
    }

    /** The file name's extension after its last dot, "" when there is none. */
    public static String a(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
