package C;

import android.net.Uri;
import android.provider.MediaStore;

public final class A_2 {
    private A_2() {
    }

    /** The Downloads table on the primary external volume. */
    public static Uri h() {
        return MediaStore.Downloads.getContentUri("external_primary");
    }
}
