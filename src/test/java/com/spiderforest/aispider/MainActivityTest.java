/*
 * Exercises MainActivity's seven method channels under Robolectric by sending calls through
 * invokeMethod as Dart would. It then checks each reply and its side effects through shadows:
 * content resolver inserts and updates, broadcasts, started activities and window flags. Most
 * calls must reply before call returns, so their reply is checked at once. Login and pay answer
 * from another thread and go through await first. A new activity is built for each test, but
 * resolver records pile up within a test, so the helpers read the most recent entry.
 */
package com.spiderforest.aispider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.WindowManager;

import app.platform.MediaScanCallback;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every source file is written with these bytes, so each saved or copied item can be compared
     * byte for byte against them.
     */
    private static final byte[] BYTES = "backup or picture bytes".getBytes(StandardCharsets.UTF_8);

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup runs onCreate, which calls configureFlutterEngine to register the handlers; before
        // that, invokeMethod would answer not implemented for every channel.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pairs keysAndValues into the argument map: ("provider", "alipay", "authInfo", "app_id=1")
     * gives {provider=alipay, authInfo=app_id=1}. An odd count throws on the last key. The channel
     * gets the app.platform/ prefix that MainActivity registers.
     */
    private A7.o_2 call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return activity.invokeMethod("app.platform/" + channel, method, arguments);
    }

    /** Idles the main looper until the reply comes from another thread, for a few seconds at most. */
    private static A7.o_2 await(A7.o_2 reply) throws InterruptedException {
        MainActivityExample.awaitReply(reply);
        // awaitReply returns quietly after five seconds, so this assertion turns a reply that
        // never came into a failure.
        assertTrue("no reply", reply.replied);
        return reply;
    }

    /**
     * Success means replied, with no error code and no not-implemented mark; the value is compared
     * with equals, so a Map reply matches an equal map.
     */
    private static void assertValue(Object expected, A7.o_2 reply) {
        assertTrue(reply.replied);
        assertNull(reply.errorCode);
        assertFalse(reply.notImplemented);
        assertEquals(expected, reply.value);
    }

    /**
     * Only the code is checked; the message is free text.
     */
    private static void assertError(String code, A7.o_2 reply) {
        assertEquals(code, reply.errorCode);
    }

    /**
     * Sources live in the files dir, so both file: URIs and plain paths built from them can be
     * read.
     */
    private File sourceFile(String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), BYTES);
        return file;
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            return input.readAllBytes();
        }
    }

    /**
     * The last insert is the call just made; its table URI is checked before its values are
     * returned.
     */
    private ContentValues lastInsert(String uri) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(uri, inserts.get(inserts.size() - 1).getUri().toString());
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    /** The saved item's insert and its is_pending update, as the copy jobs and the backup write them. */
    private void assertSaved(String table, String name, String mimeType, String folder, Uri item) throws Exception {
        ContentValues inserted = lastInsert(table);
        assertEquals(name, inserted.getAsString("_display_name"));
        assertEquals(mimeType, inserted.getAsString("mime_type"));
        assertEquals(folder, inserted.getAsString("relative_path"));
        // The item must be inserted pending (1), and the latest update must clear that flag to 0
        // on the same item.
        assertEquals(Integer.valueOf(1), inserted.getAsInteger("is_pending"));
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(activity.getContentResolver()).getUpdateStatements();
        ShadowContentResolver.UpdateStatement update = updates.get(updates.size() - 1);
        assertEquals(item, update.getUri());
        assertEquals(Integer.valueOf(0), update.getContentValues().getAsInteger("is_pending"));
        // Reads back through the resolver, so the saved item must hold exactly BYTES.
        assertArrayEquals(BYTES, read(item));
    }

    @Test
    public void loginAnswersByProvider() throws Exception {
        // Login replies from another thread, so it is awaited and then compared with what AuthTask
        // itself returns for the same info.
        A7.o_2 auth = await(call("login", "loginWithProvider", "provider", "alipay", "authInfo", "app_id=1"));
        assertValue(new AuthTask(activity).authV2("app_id=1", true), auth);
        // An empty authInfo is refused at once, before any background work.
        assertError("INVALID_ARG", call("login", "loginWithProvider", "provider", "alipay", "authInfo", ""));
        // wechat succeeds with null, while a provider outside the handled ones, such as qq, is
        // UNSUPPORTED.
        assertValue(null, call("login", "loginWithProvider", "provider", "wechat"));
        assertError("UNSUPPORTED", call("login", "loginWithProvider", "provider", "qq"));
    }

    @Test
    public void isAppInstalledLooksUpThePackage() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package expected for wechat is installed, so alipay must report false.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertValue(true, call("login", "isAppInstalled", "provider", "wechat"));
        assertValue(false, call("login", "isAppInstalled", "provider", "alipay"));
    }

    @Test
    public void scanFileBroadcastsAndScans() {
        // scanFile leaves the reply open; the scanner's completion callback answers it later.
        A7.o_2 reply = call("media_scanner", "scanFile", "path", "/sdcard/Pictures/a.png", "mimeType", "image/png");
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcast.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/Pictures/a.png")), broadcast.getData());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Pictures/a.png"));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));
        assertFalse("the scanner's callback answers", reply.replied);

        // Without a path the call fails at once.
        assertError("INVALID_ARG", call("media_scanner", "scanFile", "mimeType", "image/png"));
    }

    @Test
    public void scanCallbackAnswersOnTheUiThread() throws Exception {
        A7.o_2 reply = new A7.o_2();
        // Completing on a background thread means the answer is only posted to the main looper.
        Thread scanner = new Thread(() -> new MediaScanCallback(activity, reply)
                .onScanCompleted("/sdcard/a.png", Uri.parse("content://media/external/images/media/7")));
        scanner.start();
        scanner.join();
        assertFalse(reply.replied);
        // Running the posted action is what sets the reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertValue("content://media/external/images/media/7", reply);
    }

    @Test
    public void openFolderStartsAChooser() {
        assertValue(null, call("folder", "openFolder"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Both the chooser and the view intent wrapped inside it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file:///storage/emulated/0/Pictures/日记/"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void copyImageSavesToTheGallery() throws Exception {
        String source = Uri.fromFile(sourceFile("a.png")).toString();
        A7.o_2 reply = call("media_store", "copyImage", "sourcePath", source, "fileName", "a.png");
        // The first insert into the empty images table is expected to get id 1.
        assertValue("content://media/external_primary/images/media/1", reply);
        assertSaved("content://media/external_primary/images/media", "a.png", "image/png", "Pictures/日记/照片",
                Uri.parse((String) reply.value));

        // The MIME type is expected from the extension regardless of case: B.WEBP gives
        // image/webp, and bmp, matching none, falls back to image/jpeg.
        String[][] mimeTypes = {{"B.WEBP", "image/webp"}, {"c.gif", "image/gif"}, {"d.bmp", "image/jpeg"}};
        for (String[] nameAndType : mimeTypes) {
            call("media_store", "copyImage", "sourcePath", source, "fileName", nameAndType[0]);
            assertEquals(nameAndType[1], lastInsert("content://media/external_primary/images/media").getAsString("mime_type"));
        }

        // Below API 29 each copy goes to the older table, without the columns that came with 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        String[][] methodsAndTables = {{"copyImage", "images"}, {"copyFile", "video"}, {"copyAudio", "audio"}};
        for (String[] methodAndTable : methodsAndTables) {
            // No fileName is passed, and the call must still succeed.
            assertNull(call("media_store", methodAndTable[0], "sourcePath", source).errorCode);
            ContentValues inserted = lastInsert("content://media/external/" + methodAndTable[1] + "/media");
            assertFalse(inserted.containsKey("relative_path") || inserted.containsKey("is_pending"));
        }
    }

    @Test
    public void copyVideoAndAudioUseTheirOwnTablesAndDefaults() throws Exception {
        // The source has no extension and no fileName is passed, so the defaults video.mp4 and
        // audio.m4a are expected.
        String source = Uri.fromFile(sourceFile("clip")).toString();
        A7.o_2 video = call("media_store", "copyFile", "sourcePath", source);
        assertSaved("content://media/external_primary/video/media", "video.mp4", "video/mp4", "Pictures/日记/视频",
                Uri.parse((String) video.value));
        A7.o_2 audio = call("media_store", "copyAudio", "sourcePath", source);
        assertSaved("content://media/external_primary/audio/media", "audio.m4a", "audio/mp4", "Pictures/日记/音频",
                Uri.parse((String) audio.value));
    }

    @Test
    public void copyRejectsAMissingOrUnreadableSource() {
        assertError("INVALID_ARG", call("media_store", "copyImage", "fileName", "a.png"));
        // A file: URI to a missing file passes the argument check but fails in the copy.
        assertError("COPY_FAILED", call("media_store", "copyImage", "sourcePath", "file:///no/such/a.png"));
    }

    @Test
    public void setKeepScreenOnSetsAndClearsTheWindowFlag() {
        int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertValue(null, call("screen", "setKeepScreenOn", "enabled", true));
        // Masking with the flag isolates it from the window's other flags.
        assertEquals(keepScreenOn, activity.getWindow().getAttributes().flags & keepScreenOn);
        assertValue(null, call("screen", "setKeepScreenOn", "enabled", false));
        assertEquals(0, activity.getWindow().getAttributes().flags & keepScreenOn);
    }

    @Test
    public void saveBackupFileWritesToDownloads() throws Exception {
        String source = sourceFile("data.aibak").getAbsolutePath();
        // saveBackupFile takes a plain path, not a URI, and answers true.
        assertValue(true, call("backup", "saveBackupFile", "sourcePath", source, "displayName", "data.aibak"));
        // The item is downloads/1 because this is the first downloads insert in this test.
        assertSaved("content://media/external_primary/downloads", "data.aibak", "application/octet-stream",
                "Download/AI备份", Uri.parse("content://media/external_primary/downloads/1"));

        assertError("INVALID_ARG", call("backup", "saveBackupFile", "displayName", "x.aibak"));
        // The insert count is taken before the failing call, to show a missing source is caught
        // before any row is created.
        int inserts = shadowOf(activity.getContentResolver()).getInsertStatements().size();
        assertError("SAVE_FAILED", call("backup", "saveBackupFile", "sourcePath", "/no/such/file"));
        assertEquals("a missing source leaves no row", inserts, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void pickBackupFileCopiesThePickedDocument() throws Exception {
        A7.o_2 pick = call("backup", "pickBackupFile");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals(1002, started.requestCode);
        // A second pick while one waits is refused, and the first stays pending.
        assertError("BUSY", call("backup", "pickBackupFile"));

        Uri picked = Uri.fromFile(sourceFile("picked.aibak"));
        // Replaying the result for the started intent delivers request 1002 to onActivityResult.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        File copy = new File(activity.getCacheDir(), "backup.aibak");
        assertValue(copy.getAbsolutePath(), pick);
        assertArrayEquals(BYTES, Files.readAllBytes(copy.toPath()));
        // The pending call is cleared once answered, which lets the next pickBackupFile start.
        assertNull(activity.pendingCallback);

        A7.o_2 cancelled = call("backup", "pickBackupFile");
        // A cancelled pick with no data answers success with null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertValue(null, cancelled);

        A7.o_2 unreadable = call("backup", "pickBackupFile");
        // An unreadable document answers PICK_FAILED and must still clear the pending call.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no/such/x")));
        assertError("PICK_FAILED", unreadable);
        assertNull(activity.pendingCallback);
    }

    @Test
    public void payAnswersThePaySdksMap() throws Exception {
        // Pay replies from another thread, so it is awaited; the map must equal PayTask's own
        // answer for the same order.
        assertValue(new PayTask(activity).payV2("order=1", true), await(call("pay", "pay", "orderInfo", "order=1")));
        // Without orderInfo the call fails at once.
        assertError("INVALID_ARG", call("pay", "pay"));
    }

    @Test
    public void unknownMethodsAreNotImplementedOnEveryChannel() {
        // All seven channels are registered, so each handler must itself answer not implemented
        // for an unknown method.
        for (String channel : new String[]{"login", "media_scanner", "folder", "media_store", "screen", "backup", "pay"}) {
            assertTrue(channel, call(channel, "noSuchMethod").notImplemented);
        }
    }
}
