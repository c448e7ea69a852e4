package com.spiderforest.aispider;

import B7.q_2;

import android.content.Intent;
import android.net.Uri;

import app.platform.ChannelCallHandler;

import com.google.android.gms.internal.mlkit_vision_face_bundled.u6_2;

import io.flutter.embedding.android.FlutterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends FlutterActivity {
    /** The channel names; a channel's index is the caseIndex of its ChannelCallHandler. */
    private static final String[] CHANNELS = {
            "app.platform/login",
            "app.platform/media_scanner",
            "app.platform/folder",
            "app.platform/media_store",
            "app.platform/screen",
            "app.platform/backup",
            "app.platform/pay",
    };

    /** The pickBackupFile call waiting for the picker's answer on request 1002. */
    public q_2 pendingCallback;

    @Override
    public void configureFlutterEngine() {
        for (int i = 0; i < CHANNELS.length; i++) {
            setMethodCallHandler(CHANNELS[i], new ChannelCallHandler(this, i));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1002 || this.pendingCallback == null) {
            return;
        }
        q_2 pending = this.pendingCallback;
        this.pendingCallback = null;
        Uri picked = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || picked == null) {
            pending.a(null);
            return;
        }
        // The picked document is copied into the cache dir so that Dart can read it as a file.
        File copy = new File(getCacheDir(), "backup.aibak");
        try (InputStream input = getContentResolver().openInputStream(picked);
             OutputStream output = new FileOutputStream(copy)) {
            u6_2.a(input, output);
        } catch (Exception e) {
            pending.c("PICK_FAILED", "读取备份失败: " + e.getMessage(), null);
            return;
        }
        pending.a(copy.getAbsolutePath());
    }
}
