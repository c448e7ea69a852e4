package app.platform;

import B7.q_2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.spiderforest.aispider.MainActivity;

// Answers a scanFile call, on the UI thread, with the scanned item's content URI (null when the
// scanner gave none).
public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    private final MainActivity activity;
    private final q_2 result;

    public MediaScanCallback(MainActivity activity, q_2 result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.activity.runOnUiThread(() -> this.result.a(uri != null ? uri.toString() : null));
    }
}
