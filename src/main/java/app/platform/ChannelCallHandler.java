/*
 * Serves several platform method channels for one activity. Each instance is bound to one channel
 * by caseIndex, and onMethodCall switches on it and then on the method name in call.a, reading
 * arguments with call.a(key) and replying through result.a, result.b or result.c. The branches
 * check providers and installed packages, scan media files, open a file manager, copy video, audio
 * and images into MediaStore, toggle keep-screen-on, and save or pick backup files. The login and
 * pay branches hand result to a PaymentTask started on a new thread. pickBackupFile parks result
 * in the activity's pendingCallback until the picker returns.
 */
package app.platform;

import B7.o_2;
import B7.p_2;
import B7.q_2;

import C.A_2;

import N6.h_2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import b8.b_2;

import com.google.android.gms.internal.mlkit_vision_face_bundled.u6_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.v6_2;
import com.spiderforest.aispider.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

import l8.m_2;

// Handles the platform method channels; caseIndex selects which channel this instance serves.
public final class ChannelCallHandler implements p_2 {
    /**
     * Fixed at construction. Values 0 to 5 select the matching case below, and any other value,
     * negative ones included, falls to default, which serves only pay.
     */
    public final int caseIndex;
    /**
     * Supplies the package manager, content resolver, window and activity starts for every branch;
     * pickBackupFile also reads and writes its pendingCallback field.
     */
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * Every case ends in a return, so control never runs from one case into the next. Within a
     * case, a method name it does not handle is passed to result.b. Handled names either reply
     * directly through result.a or result.c, or hand result to a thread, a scan callback or the
     * activity.
     */
    @Override
    public final void onMethodCall(o_2 call, q_2 result) {
        switch (this.caseIndex) {
            case 0: {
                // call.a is compared with the method-name literals, while call.a with a string key
                // reads one named argument.
                String method = call.a;
                if ("loginWithProvider".equals(method)) {
                    String provider = (String) call.a("provider");
                    // One provider value answers result.a(null) at once with no further work, and
                    // the other needs authInfo. Any other value, null included, gets UNSUPPORTED
                    // with the provider appended by string concatenation, so a missing provider
                    // shows as "null".
                    if ("wechat".equals(provider)) {
                        result.a(null);
                    } else if ("alipay".equals(provider)) {
                        String authInfo = (String) call.a("authInfo");
                        // Both null and "" are rejected here, whereas pay below rejects only null,
                        // so an empty orderInfo still reaches its task.
                        if (authInfo != null && authInfo.length() != 0) {
                            // Same PaymentTask type as pay, built with 1 here and 0 there. result
                            // is not answered on this path; it goes to the task on the new thread.
                            new Thread(new PaymentTask(this.activity, authInfo, result, 1)).start();
                        } else {
                            result.c("INVALID_ARG", "authInfo 不能为空", null);
                        }
                    } else {
                        result.c("UNSUPPORTED", "不支持的登录提供商: " + provider, null);
                    }
                } else if ("isAppInstalled".equals(method)) {
                    String provider = (String) call.a("provider");
                    // installed starts false, so an unknown or missing provider is answered with
                    // false rather than an error code.
                    boolean installed = false;
                    if ("wechat".equals(provider)) {
                        // getPackageInfo throws when the package is absent. The empty catch keeps
                        // installed false, so only a successful lookup sets it true.
                        try {
                            this.activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                            installed = true;
                        } catch (Exception e) {
                        }
                    } else if ("alipay".equals(provider)) {
                        try {
                            this.activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
                            installed = true;
                        } catch (Exception e) {
                        }
                    }
                    // Exactly one reply for every provider value, true or false.
                    result.a(installed);
                } else {
                    result.b();
                }
                return;
            }
            case 1: {
                if ("scanFile".equals(call.a)) {
                    Object arguments = call.b;
                    String path;
                    String mimeType;
                    // Arguments arrive either as a map with path and optional mimeType, or as a
                    // bare string used as the path. Entries of any other type become null:
                    // {"path": 5} leaves path null and ends in INVALID_ARG.
                    if (arguments instanceof Map) {
                        Map<?, ?> map = (Map<?, ?>) arguments;
                        Object pathValue = map.get("path");
                        path = pathValue instanceof String ? (String) pathValue : null;
                        Object mimeValue = map.get("mimeType");
                        mimeType = mimeValue instanceof String ? (String) mimeValue : null;
                    } else {
                        path = arguments instanceof String ? (String) arguments : null;
                        mimeType = null;
                    }
                    if (path != null) {
                        MainActivity mainActivity = this.activity;
                        try {
                            File file = new File(path);
                            // Runs only when the caller gave no mimeType and b_2.a(file), passed
                            // where an extension is expected, has no MIME mapping. mimeType stays
                            // null afterwards either way.
                            if (mimeType == null && MimeTypeMap.getSingleton().getMimeTypeFromExtension(b_2.a(file)) == null) {
                                String lowerCase = b_2.a(file).toLowerCase(Locale.ROOT);
                                // The extension is only compared here; no MIME type is derived from it.
                                switch (lowerCase.hashCode()) {
                                    case 102340:
                                        lowerCase.equals("gif");
                                        break;
                                    case 105441:
                                        lowerCase.equals("jpg");
                                        break;
                                    case 106458:
                                        lowerCase.equals("m4a");
                                        break;
                                    case 108272:
                                        lowerCase.equals("mp3");
                                        break;
                                    case 108273:
                                        lowerCase.equals("mp4");
                                        break;
                                    case 111145:
                                        lowerCase.equals("png");
                                        break;
                                    case 117484:
                                        lowerCase.equals("wav");
                                        break;
                                    case 3268712:
                                        lowerCase.equals("jpeg");
                                        break;
                                }
                            }
                            // The broadcast is tried first, and any exception from it is dropped,
                            // so the MediaScannerConnection scan below still runs.
                            Uri uriFromFile = Uri.fromFile(file);
                            mainActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uriFromFile));
                        } catch (Exception e) {
                        }
                        try {
                            // An array is passed only when the caller supplied a mimeType. A null
                            // array lets the scanner infer the type from the file, as the API
                            // allows.
                            MediaScannerConnection.scanFile(mainActivity, new String[]{path}, mimeType != null ? new String[]{mimeType} : null, new MediaScanCallback(mainActivity, result));
                        } catch (Exception e) {
                            // If scanFile itself throws, result goes to h_2 on the UI thread
                            // instead of to MediaScanCallback.
                            mainActivity.runOnUiThread(new h_2(result, 4));
                        }
                    } else {
                        // Reached when no usable path was found in either argument form.
                        result.c("INVALID_ARG", "文件路径不能为空", null);
                    }
                } else {
                    result.b();
                }
                return;
            }
            case 2: {
                if ("openFolder".equals(call.a)) {
                    // FLAG_ACTIVITY_NEW_TASK is set on both the target intent and
                    // the chooser.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The folder URI and the "resource/folder" type are fixed. result.a(null)
                    // follows startActivity, so it runs only when the start did not throw, and it
                    // does not wait for the chosen app.
                    intent.setDataAndType(Uri.parse("file:///storage/emulated/0/Pictures/日记/"), "resource/folder");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intentCreateChooser = Intent.createChooser(intent, "选择文件管理器");
                    intentCreateChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.activity.startActivity(intentCreateChooser);
                        result.a(null);
                    } catch (Exception e) {
                        // Fallback when the first chooser cannot start: a MAIN intent in the
                        // APP_FILES category, again inside a chooser. If that start also throws,
                        // ERROR is reported.
                        Intent intent2 = new Intent("android.intent.action.MAIN");
                        intent2.addCategory("android.intent.category.APP_FILES");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            this.activity.startActivity(Intent.createChooser(intent2, "选择文件管理器"));
                            result.a(null);
                        } catch (Exception e2) {
                            result.c("ERROR", "无法启动文件管理", null);
                        }
                    }
                } else {
                    result.b();
                }
                return;
            }
            case 3: {
                String method = call.a;
                if (method != null) {
                    // The hash comparison only narrows the candidates, and each branch still
                    // checks equals. A matching hash with a different name drops to result.b at
                    // the end of this case, as does a null method name.
                    int iHashCode = method.hashCode();
                    MainActivity mainActivity = this.activity;
                    if (iHashCode == -506374511) {
                        if (method.equals("copyFile")) {
                            String sourcePath = (String) call.a("sourcePath");
                            String fileName = (String) call.a("fileName");
                            // A missing fileName falls back to video.mp4. A missing sourcePath is
                            // rejected before any stream or MediaStore row is created.
                            if (fileName == null) {
                                fileName = "video.mp4";
                            }
                            if (sourcePath == null) {
                                result.c("INVALID_ARG", "sourcePath 不能为空", null);
                                return;
                            }
                            try {
                                ContentResolver contentResolver = mainActivity.getContentResolver();
                                InputStream input;
                                // sourcePath is first tried as a URI with the resolver; if that
                                // yields null or throws, it is opened as a plain file path, so
                                // either form works. A FileInputStream failure inside the catch is
                                // not retried and surfaces as COPY_FAILED.
                                try {
                                    input = contentResolver.openInputStream(Uri.parse(sourcePath));
                                    if (input == null) {
                                        input = new FileInputStream(new File(sourcePath));
                                    }
                                } catch (Exception e) {
                                    input = new FileInputStream(new File(sourcePath));
                                }
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_display_name", fileName);
                                contentValues.put("mime_type", "video/mp4");
                                int sdkInt = Build.VERSION.SDK_INT;
                                // Both columns exist only from API 29 on.
                                if (sdkInt >= 29) {
                                    contentValues.put("relative_path", "Pictures/日记/视频");
                                    // A pending row stays hidden from other apps until is_pending
                                    // is cleared after the copy, so readers never see a partly
                                    // written file.
                                    contentValues.put("is_pending", 1);
                                }
                                // API 29 and later insert into the external_primary video
                                // collection, older releases into EXTERNAL_CONTENT_URI. The
                                // returned row URI is also the value sent back on success.
                                Uri uriInsert = contentResolver.insert(sdkInt >= 29 ? MediaStore.Video.Media.getContentUri("external_primary") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                                if (uriInsert == null) {
                                    input.close();
                                    // A null insert ends the call with INSERT_FAILED after closing
                                    // input; no output stream is opened.
                                    result.c("INSERT_FAILED", "MediaStore insert 返回 null", null);
                                    return;
                                }
                                // A null stream closes input and throws an IOException, which the
                                // outer catch reports as COPY_FAILED with that message.
                                OutputStream output = contentResolver.openOutputStream(uriInsert);
                                if (output != null) {
                                    // Closes both streams; a failure while closing is attached to the original one.
                                    try {
                                        try {
                                            u6_2.a(input, output);
                                        } catch (Throwable t) {
                                            v6_2.a(input, t);
                                            throw t;
                                        }
                                        input.close();
                                    } catch (Throwable t) {
                                        v6_2.a(output, t);
                                        throw t;
                                    }
                                    output.close();
                                } else {
                                    input.close();
                                    throw new IOException("openOutputStream 返回 null");
                                }
                                // Clearing is_pending only after both streams are closed publishes
                                // the file once its bytes are written. Before API 29 the column
                                // was never set, so the update is skipped.
                                if (sdkInt >= 29) {
                                    contentValues.clear();
                                    contentValues.put("is_pending", 0);
                                    contentResolver.update(uriInsert, contentValues, null, null);
                                }
                                result.a(uriInsert.toString());
                            } catch (Exception e) {
                                // Covers every failure above, including throwables rethrown from
                                // the stream block, with e.getMessage() appended to the message.
                                result.c("COPY_FAILED", "复制失败: " + e.getMessage(), null);
                            }
                            return;
                        }
                    } else if (iHashCode == 1477991777) {
                        // Mirrors copyFile step for step. Only the default name audio.m4a, the
                        // audio/mp4 type, the audio subfolder and the Audio collection differ.
                        if (method.equals("copyAudio")) {
                            String sourcePath = (String) call.a("sourcePath");
                            String fileName = (String) call.a("fileName");
                            if (fileName == null) {
                                fileName = "audio.m4a";
                            }
                            if (sourcePath == null) {
                                result.c("INVALID_ARG", "sourcePath 不能为空", null);
                                return;
                            }
                            try {
                                ContentResolver contentResolver = mainActivity.getContentResolver();
                                InputStream input;
                                try {
                                    input = contentResolver.openInputStream(Uri.parse(sourcePath));
                                    if (input == null) {
                                        input = new FileInputStream(new File(sourcePath));
                                    }
                                } catch (Exception e) {
                                    input = new FileInputStream(new File(sourcePath));
                                }
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_display_name", fileName);
                                contentValues.put("mime_type", "audio/mp4");
                                int sdkInt = Build.VERSION.SDK_INT;
                                // Both columns exist only from API 29 on.
                                if (sdkInt >= 29) {
                                    contentValues.put("relative_path", "Pictures/日记/音频");
                                    contentValues.put("is_pending", 1);
                                }
                                Uri uriInsert = contentResolver.insert(sdkInt >= 29 ? MediaStore.Audio.Media.getContentUri("external_primary") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                                if (uriInsert == null) {
                                    input.close();
                                    result.c("INSERT_FAILED", "MediaStore insert 返回 null", null);
                                    return;
                                }
                                OutputStream output = contentResolver.openOutputStream(uriInsert);
                                if (output != null) {
                                    try {
                                        try {
                                            u6_2.a(input, output);
                                        } catch (Throwable t) {
                                            v6_2.a(input, t);
                                            throw t;
                                        }
                                        input.close();
                                    } catch (Throwable t) {
                                        v6_2.a(output, t);
                                        throw t;
                                    }
                                    output.close();
                                } else {
                                    input.close();
                                    throw new IOException("openOutputStream 返回 null");
                                }
                                if (sdkInt >= 29) {
                                    contentValues.clear();
                                    contentValues.put("is_pending", 0);
                                    contentResolver.update(uriInsert, contentValues, null, null);
                                }
                                result.a(uriInsert.toString());
                            } catch (Exception e) {
                                result.c("COPY_FAILED", "复制失败: " + e.getMessage(), null);
                            }
                            return;
                        }
                    } else if (iHashCode == 1485138662 && method.equals("copyImage")) {
                        String sourcePath = (String) call.a("sourcePath");
                        String fileName = (String) call.a("fileName");
                        if (fileName == null) {
                            fileName = "photo.jpg";
                        }
                        if (sourcePath == null) {
                            result.c("INVALID_ARG", "sourcePath 不能为空", null);
                            return;
                        }
                        try {
                            ContentResolver contentResolver = mainActivity.getContentResolver();
                            InputStream input;
                            try {
                                input = contentResolver.openInputStream(Uri.parse(sourcePath));
                                if (input == null) {
                                    input = new FileInputStream(new File(sourcePath));
                                }
                            } catch (Exception e) {
                                input = new FileInputStream(new File(sourcePath));
                            }
                            // The suffix tests run in order .png, .webp, .gif, and the first true
                            // one picks the type. A name passing none of them is stored as
                            // image/jpeg.
                            String mimeType = m_2.e(fileName, ".png", true) ? "image/png" : m_2.e(fileName, ".webp", true) ? "image/webp" : m_2.e(fileName, ".gif", true) ? "image/gif" : "image/jpeg";
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", fileName);
                            contentValues.put("mime_type", mimeType);
                            int sdkInt = Build.VERSION.SDK_INT;
                            // Both columns exist only from API 29 on.
                            if (sdkInt >= 29) {
                                contentValues.put("relative_path", "Pictures/日记/照片");
                                contentValues.put("is_pending", 1);
                            }
                            Uri uriInsert = contentResolver.insert(sdkInt >= 29 ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            if (uriInsert == null) {
                                input.close();
                                result.c("INSERT_FAILED", "MediaStore insert 返回 null", null);
                                return;
                            }
                            OutputStream output = contentResolver.openOutputStream(uriInsert);
                            if (output != null) {
                                try {
                                    try {
                                        u6_2.a(input, output);
                                    } catch (Throwable t) {
                                        v6_2.a(input, t);
                                        throw t;
                                    }
                                    input.close();
                                } catch (Throwable t) {
                                    v6_2.a(output, t);
                                    throw t;
                                }
                                output.close();
                            } else {
                                input.close();
                                throw new IOException("openOutputStream 返回 null");
                            }
                            if (sdkInt >= 29) {
                                contentValues.clear();
                                contentValues.put("is_pending", 0);
                                contentResolver.update(uriInsert, contentValues, null, null);
                            }
                            result.a(uriInsert.toString());
                        } catch (Exception e) {
                            result.c("COPY_FAILED", "复制失败: " + e.getMessage(), null);
                        }
                        return;
                    }
                }
                result.b();
                return;
            }
            case 4: {
                if ("setKeepScreenOn".equals(call.a)) {
                    // A missing or null enabled counts as false and clears the flag. A non-Boolean
                    // value makes the cast throw ClassCastException, which is not caught here.
                    Boolean enabled = (Boolean) call.a("enabled");
                    boolean keepOn = enabled != null && enabled;
                    MainActivity mainActivity = this.activity;
                    if (keepOn) {
                        // The flag is set on this activity's window only.
                        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    // The reply is null whether the flag was added or cleared.
                    result.a(null);
                } else {
                    result.b();
                }
                return;
            }
            case 5: {
                String method = call.a;
                MainActivity mainActivity = this.activity;
                if ("saveBackupFile".equals(method)) {
                    String sourcePath = (String) call.a("sourcePath");
                    String displayName = (String) call.a("displayName");
                    // A missing displayName falls back to backup.aibak. A null sourcePath gives
                    // INVALID_ARG, and nothing is inserted.
                    if (displayName == null) {
                        displayName = "backup.aibak";
                    }
                    if (sourcePath == null) {
                        result.c("INVALID_ARG", "sourcePath 不能为空", null);
                    } else {
                        try {
                            ContentResolver contentResolver = mainActivity.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", displayName);
                            contentValues.put("mime_type", "application/octet-stream");
                            contentValues.put("is_pending", 1);
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= 29) {
                                contentValues.put("relative_path", "Download/AI备份");
                            }
                            // API 29 and later use A_2.h() as the target collection; older
                            // releases use the Downloads EXTERNAL_CONTENT_URI constant.
                            Uri contentUri = sdkInt >= 29 ? A_2.h() : MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                            // Here sourcePath is only ever opened as a plain file; unlike the copy
                            // methods, no resolver lookup is tried first.
                            // It is opened before the insert, so a missing file leaves no row.
                            FileInputStream input = new FileInputStream(new File(sourcePath));
                            Uri uriInsert = contentResolver.insert(contentUri, contentValues);
                            if (uriInsert == null) {
                                input.close();
                                result.c("INSERT_FAILED", "MediaStore insert 返回 null", null);
                                return;
                            }
                            // The nesting is reversed from the copy methods: output is closed
                            // inside and input after. A throwable from anywhere in the block is
                            // passed with input to v6_2.a and rethrown, and the outer catch
                            // reports it as SAVE_FAILED.
                            try {
                                OutputStream output = contentResolver.openOutputStream(uriInsert);
                                if (output != null) {
                                    try {
                                        u6_2.a(input, output);
                                    } catch (Throwable t) {
                                        v6_2.a(output, t);
                                        throw t;
                                    }
                                    output.close();
                                } else {
                                    throw new IOException("openOutputStream 返回 null");
                                }
                            } catch (Throwable t) {
                                v6_2.a(input, t);
                                throw t;
                            }
                            input.close();
                            if (sdkInt >= 29) {
                                contentValues.clear();
                                contentValues.put("is_pending", 0);
                                contentResolver.update(uriInsert, contentValues, null, null);
                            }
                            // Success replies Boolean.TRUE rather than the row URI that the copy
                            // methods return.
                            result.a(Boolean.TRUE);
                        } catch (Exception e) {
                            result.c("SAVE_FAILED", "保存备份失败: " + e.getMessage(), null);
                        }
                    }
                } else if ("pickBackupFile".equals(method)) {
                    // Only one pick may be outstanding: while pendingCallback is non-null, every
                    // further pickBackupFile gets BUSY. This branch clears the field only when
                    // starting the picker throws.
                    if (mainActivity.pendingCallback != null) {
                        result.c("BUSY", "已有文件选择进行中", null);
                    } else {
                        // Stored before startActivityForResult so it is in place when the
                        // activity's onActivityResult runs for request code 1002. Nothing is
                        // replied here when the picker starts.
                        mainActivity.pendingCallback = result;
                        try {
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/octet-stream");
                            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/octet-stream"});
                            // EXTRA_INITIAL_URI exists from API 26, so older releases open the
                            // picker with no starting location.
                            if (Build.VERSION.SDK_INT >= 26) {
                                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FAI%E5%A4%87%E4%BB%BD"));
                            }
                            mainActivity.startActivityForResult(intent, 1002);
                        } catch (Exception e) {
                            mainActivity.pendingCallback = null;
                            result.c("PICK_FAILED", "无法打开文件选择器: " + e.getMessage(), null);
                        }
                    }
                } else {
                    result.b();
                }
                return;
            }
            default: {
                // Only a null orderInfo is rejected, so an empty string still starts a PaymentTask
                // with 0, and result goes with it to the new thread.
                if ("pay".equals(call.a)) {
                    String orderInfo = (String) call.a("orderInfo");
                    if (orderInfo == null) {
                        result.c("INVALID_ARG", "orderInfo 不能为空", null);
                    } else {
                        new Thread(new PaymentTask(this.activity, orderInfo, result, 0)).start();
                    }
                } else {
                    result.b();
                }
                return;
            }
        }
    }
}
