/*
 * Robolectric tests that drive the vault screens reached from HomeActivity to hide and unhide
 * photos, videos and files. The nested Media provider, registered under the media authority,
 * serves an in-memory SQLite copy of the three media tables, and put fills it with real files
 * under DCIM. The helpers chain the screens: menu opens a Home card, start builds whatever
 * activity was started next, hide walks add, picker, folder list and hide, and back hands each
 * child's result to its parent. waitFor idles the main looper while background work finishes. Each
 * test then checks the vault folders under Download, the media rows, the backup records and Home's
 * counts.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.HomeActivity;
import com.cydevia.applock.activity.PermissionRuntimeActivity;
import com.cydevia.applock.googledrive.BackupDataItem;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.modelphotovideo.ModelFolderFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLConnection;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hide and unhide photos, videos and files from Home, with a small MediaStore in a test provider. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Three permissions, matching the three zeros in new int[3] that the photo test passes back;
     * zero is PackageManager.PERMISSION_GRANTED.
     */
    static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
    /**
     * Media picks its table by the second path segment: external/images/media gives "images",
     * external/video/media gives "video", and external/file gives "file".
     */
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI, VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FILES = MediaStore.Files.getContentUri("external");
    Application app;
    ActivityController<HomeActivity> home;

    /** The device's media tables: images, video and file, keyed by _data like MediaStore. */
    public static class Media extends ContentProvider {
        /**
         * Package-visible so tests can write rows directly, bypassing insert and the columns it
         * derives.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"images", "video", "file"})
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, _display_name TEXT, datetaken INTEGER, _size INTEGER, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The table name comes from the URI. Selection, its arguments and the order are passed
            // through unchanged, with no grouping.
            return db.query(u.getPathSegments().get(1), p, s, a, null, null, o);
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            // _data must be a path with a parent, or the next line throws. For DCIM/Camera/a.jpg
            // the bucket is "Camera" and the display name is "a.jpg".
            File f = new File(v.getAsString("_data"));
            v.put("bucket_display_name", f.getParentFile().getName());
            v.put("_display_name", f.getName());
            // SQLiteDatabase.insert returns -1 on failure, which would be appended as the row id.
            return ContentUris.withAppendedId(u, db.insert(u.getPathSegments().get(1), null, v));
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return db.delete(u.getPathSegments().get(1), s, a);
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri u) {
            // No MIME type is reported for any URI.
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // "media" is MediaStore's authority, so the app's resolver queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // One storage root as on a device (Robolectric keeps Download apart), a primary volume (read by
        // Environment.isExternalStorageManager) and FileProvider's cached roots read anew.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ShadowEnvironment.addExternalDir("sdcard");
        // The cache is static, so clearing it before Home starts makes FileProvider resolve its
        // roots against the storage directory set just above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setup() runs create, start and resume; Home is built last so it sees the provider and
        // storage.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void hideAndUnhidePhotos() throws Exception {
        File a = put(IMAGES, "Camera", "a.jpg"), b = put(IMAGES, "Camera", "b.jpg");
        // Without the media permissions, Home is expected to start PermissionRuntimeActivity for a
        // result instead of the vault screen.
        menu(0);
        Intent ask = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(PermissionRuntimeActivity.class.getName(), ask.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(PermissionRuntimeActivity.class, ask).setup().get();
        assertEquals(122, shadowOf(p).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(MEDIA);
        // The zeros mark all three permissions as granted.
        p.onRequestPermissionsResult(122, MEDIA, new int[3]);
        // Once the result is back, Home starts the vault screen, which start picks up next.
        back(home.get(), ask, p);
        Activity u = start(home.get());
        hide(u, 0, 1);
        File hidden = vault(".Photos");
        assertTrue(new File(hidden, "a.jpg").exists() && new File(hidden, "b.jpg").exists() && !a.exists() && !b.exists());
        // Hiding is expected to remove both media rows.
        assertEquals(0, rows(IMAGES, a) + rows(IMAGES, b));
        assertEquals(2, new GoogleDriveDatabaseHelper(app).getBackupData("Photo").size());
        assertEquals("2", count(0));

        RecyclerView rv = waitList(u, R.id.rvPhotoHideList, 2);
        // A plain click with nothing selected opens the item in a viewer through a FileProvider
        // content URI.
        item(rv, 0).performClick();
        Intent view = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.cydevia.applock.provider", view.getData().getAuthority());
        u.findViewById(R.id.tvPhotoUnHide).performClick();
        assertEquals(app.getString(R.string.please_select_one_photo), ShadowToast.getTextOfLatestToast());
        // A long click starts selection with item 0; the following click adds item 1.
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        unhide(u, R.id.ivLock);
        // Unhiding finishes in the background, so the test polls.
        waitFor(() -> a.exists() && b.exists());
        // Unhiding is expected to register both files in the images table again.
        assertEquals(2, rows(IMAGES, a) + rows(IMAGES, b));
        assertEquals("0", count(0));
    }

    @Test
    public void hideAndUnhideVideos() throws Exception {
        File c = put(VIDEO, "Movies", "c.mp4"), d = put(VIDEO, "Movies", "d.mp4");
        // With the permissions already granted, the photo-style menu starts the vault screen
        // directly.
        shadowOf(app).grantPermissions(MEDIA);
        menu(1);
        Activity u = start(home.get());
        hide(u, 0, 1);
        assertTrue(new File(vault(".Video"), "c.mp4").exists() && new File(vault(".Video"), "d.mp4").exists() && !c.exists());
        assertEquals(0, rows(VIDEO, c) + rows(VIDEO, d));
        assertEquals(2, new GoogleDriveDatabaseHelper(app).getBackupData("Video").size());
        assertEquals("2", count(1));

        RecyclerView rv = waitList(u, R.id.rvPhotoHideList, 2);
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        unhide(u, R.id.ivLock);
        waitFor(() -> c.exists() && d.exists());
        assertEquals(2, rows(VIDEO, c) + rows(VIDEO, d));
        assertEquals("0", count(1));
    }

    @Test
    public void hideAndUnhideFiles() throws Exception {
        File e = put(FILES, "Docs", "e.zip"), song = put(FILES, "Docs", "song.mp3"), f = put(FILES, "Docs", "report.pdf"), g = put(FILES, "Docs", "notes.txt");
        // No permission is granted here, yet the files card is expected to start the vault screen
        // directly.
        menu(2);
        Activity u = start(home.get());
        hide(u, 0, 1, 2);
        for (String n : new String[]{"e.zip", "report.pdf", "notes.txt"}) assertTrue(n, new File(vault(".Files"), n).exists());
        // song.mp3 is expected to stay in place, so it is not among the first three list entries.
        assertTrue(song.exists() && !f.exists());
        assertEquals(3, new GoogleDriveDatabaseHelper(app).getBackupData("File").size());
        assertEquals("3", count(2));

        RecyclerView rv = waitList(u, R.id.rvPhotoHideList, 3);
        int pdf = 0;
        while (!((TextView) item(rv, pdf).findViewById(R.id.tvFolderName)).getText().toString().equals("report.pdf")) pdf++;
        item(rv, pdf).performClick();
        Intent view = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.cydevia.applock.provider", view.getData().getAuthority());
        // The type follows the MIME type put guessed from ".pdf".
        assertEquals("application/pdf", view.getType());
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        item(rv, 2).performClick();
        // The button label carries the selection count, here three.
        assertEquals(app.getString(R.string.un_hide_file) + " (3)", ((TextView) u.findViewById(R.id.tvPhotoUnHide)).getText().toString());
        unhide(u, R.id.ivLock);
        waitFor(() -> e.exists() && f.exists() && g.exists());
        assertEquals("0", count(2));
    }

    @Test
    public void hideInTwoRunsUnhidesBothToTheirFolders() throws Exception {
        File a = put(IMAGES, "Camera", "a.jpg");
        shadowOf(app).grantPermissions(MEDIA);
        menu(0);
        Activity u = start(home.get());
        hide(u, 0);
        // Camera is empty after the first hide, so the second hide's first folder is Trip.
        File b = put(IMAGES, "Trip", "b.jpg");
        hide(u, 0);
        assertEquals("2", count(0));
        RecyclerView rv = waitList(u, R.id.rvPhotoHideList, 2);
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        unhide(u, R.id.tvPhotoUnHide);
        waitFor(() -> vault(".Photos").list().length == 0);
        // a.jpg must not land in DCIM itself, one level above Camera.
        assertFalse(new File(a.getParentFile().getParentFile(), "a.jpg").exists());
        assertTrue(a.exists() && b.exists());
    }

    /** Opens Home's menu item pos. */
    private void menu(int pos) {
        RecyclerView rv = home.get().findViewById(R.id.recycler_menu);
        // The click goes to the card inside the row, not to the row view.
        item(rv, pos).findViewById(R.id.card_menu1).performClick();
    }

    /** Home's count for menu item pos after coming back to Home. */
    private String count(int pos) {
        // The pause and resume cycle lets Home refresh its counts before the label is read.
        home.pause().resume();
        RecyclerView rv = home.get().findViewById(R.id.recycler_menu);
        return ((TextView) item(rv, pos).findViewById(R.id.tv_count)).getText().toString();
    }

    /** From the vault list u: add, pick the first folder, try hide with none, select items, hide; results travel back to u. */
    private void hide(Activity u, int... items) throws Exception {
        // The add button starts the picker for a result, which is read back from the shadow.
        u.findViewById(R.id.iv_photo).performClick();
        Intent i1 = shadowOf(u).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(cls(i1), i1).setup().get();
        // Idling lets the picker fill its folder list.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the "All" entry, so 1 is the first real folder.
        item(picker.findViewById(R.id.rvPhotoValut), 1).performClick();
        Intent i2 = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(cls(i2), i2).setup().get();
        list.findViewById(R.id.tvPhotoHide).performClick();
        // Pressing hide with no selection must only show a toast and keep the list open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select"));
        RecyclerView rv = list.findViewById(R.id.rvImageList);
        // Each click toggles one list position, so the indexes assume the list's order.
        for (int i : items) item(rv, i).performClick();
        list.findViewById(R.id.tvPhotoHide).performClick();
        // The list closes itself once the background move ends.
        waitFor(list::isFinishing);
        back(picker, i2, list);
        // The picker is expected to finish itself after receiving the list's result.
        assertTrue(picker.isFinishing());
        back(u, i1, picker);
    }

    /** Opens the picker from the vault screen u, then its first folder's list. */
    private static Activity openFolder(Activity u) {
        u.findViewById(R.id.iv_photo).performClick();
        Intent i1 = shadowOf(u).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(cls(i1), i1).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 skips "All", as in hide.
        item(picker.findViewById(R.id.rvPhotoValut), 1).performClick();
        Intent i2 = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(cls(i2), i2).setup().get();
        return list;
    }

    /** Presses unhide (id) on u and confirms the bottom sheet. */
    private static void unhide(Activity u, int id) {
        u.findViewById(id).performClick();
        // The confirmation appears as the latest dialog; its positive button starts the unhide.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
    }

    private static void back(Activity parent, Intent started, Activity child) {
        // Delivers the child's setResult code and data as the parent's onActivityResult for that
        // started intent, then idles so the parent handles it.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Activity from) {
        // Consumes the next started intent, so calls must follow the order in which activities
        // were started.
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls(i), i).setup().get();
    }

    private static Class<? extends Activity> cls(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // An unknown component class fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView waitList(Activity a, int id, int n) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // Waits for an adapter that holds exactly n items, not at least n.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    private static View item(RecyclerView rv, int pos) {
        // Robolectric doesn't lay views out by itself. Measuring and laying out at 1080x1920 binds
        // the view holders, so only rows that fit in that area can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // A position with no bound holder gives null here and throws on itemView.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A real file in DCIM/folder, registered in the media table t. */
    private File put(Uri t, String folder, String name) throws Exception {
        // Paths sit under the storage root set in setUp, for example <root>/DCIM/Camera/a.jpg.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + name);
        f.getParentFile().mkdirs();
        // The content is the name itself, so "e.zip" gives a 5-byte file, which later size checks
        // rely on.
        Files.write(f.toPath(), name.getBytes());
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        // The type comes from the extension: "report.pdf" gives application/pdf, and a name with
        // no extension such as README gives null.
        v.put("mime_type", URLConnection.guessContentTypeFromName(name));
        app.getContentResolver().insert(t, v);
        return f;
    }

    private int rows(Uri t, File f) {
        // Counts rows whose _data is exactly this path: 0 after hiding, 1 after unhiding.
        try (Cursor c = app.getContentResolver().query(t, null, "_data=?", new String[]{f.getPath()}, null)) {
            return c.getCount();
        }
    }

    private File vault(String folder) {
        // For ".Photos" this is Download/.<app_name>/.Photos; the argument already carries its
        // leading dot.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "." + app.getString(R.string.app_name) + "/" + folder);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so work
        // posted from background threads runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A final idle and check, so a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickerListsFilesWithoutBucketOrExtension() throws Exception {
        File a = put(FILES, "Docs", "a.zip"), b = put(FILES, "Docs", "b.zip"), readme = put(FILES, "Notes", "README");
        // Reaches the registered provider's own database to edit rows in place.
        SQLiteDatabase db = ((Media) app.getContentResolver().acquireContentProviderClient(FILES).getLocalContentProvider()).db;
        // a.zip and b.zip lose their bucket; README keeps "Notes".
        db.execSQL("UPDATE file SET bucket_display_name = NULL WHERE _data <> ?", new Object[]{readme.getPath()});
        // The guess for README gave null, so a text type is set by hand.
        db.execSQL("UPDATE file SET mime_type = 'text/plain' WHERE _data = ?", new Object[]{readme.getPath()});
        menu(2);
        Activity u = start(home.get());
        u.findViewById(R.id.iv_photo).performClick();
        Intent i1 = shadowOf(u).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(cls(i1), i1).setup().get();
        // "All", the two files without a bucket, and Notes.
        RecyclerView folders = waitList(picker, R.id.rvPhotoValut, 3);
        // Position 2 is Notes, after "All" and the bucketless group.
        item(folders, 2).performClick();
        Intent i2 = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(cls(i2), i2).setup().get();
        assertEquals("README", ((TextView) item(list.findViewById(R.id.rvImageList), 0).findViewById(R.id.tvFolderName)).getText().toString());
    }

    @Test
    public void hideRecordsOnlyMovedFilesAndReturnsTheRest() throws Exception {
        File e = put(FILES, "Docs", "e.zip"), gone = put(FILES, "Docs", "gone.zip"), kept = put(FILES, "Docs", "kept.zip");
        menu(2);
        Activity u = start(home.get());
        u.findViewById(R.id.iv_photo).performClick();
        Intent i1 = shadowOf(u).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(cls(i1), i1).setup().get();
        item(picker.findViewById(R.id.rvPhotoValut), 1).performClick();
        Intent i2 = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(cls(i2), i2).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvImageList);
        // Selects e.zip and gone.zip, assuming the list keeps insertion order.
        item(rv, 0).performClick();
        item(rv, 1).performClick();
        // Deleted elsewhere after the list was shown: it cannot be moved.
        assertTrue(gone.delete());
        list.findViewById(R.id.tvPhotoHide).performClick();
        waitFor(list::isFinishing);
        ArrayList<BackupDataItem> rows = new GoogleDriveDatabaseHelper(app).getBackupData("File");
        assertEquals(1, rows.size());
        assertEquals("e.zip", rows.get(0).displayName);
        // The recorded size is the byte length written by put, 5 for "e.zip".
        assertEquals("e.zip".length(), rows.get(0).size);
        // The folder returned to the picker is expected to hold only the unselected kept.zip; the
        // file that could not be moved is not returned.
        ModelFolderFile folder = (ModelFolderFile) shadowOf(list).getResultIntent().getSerializableExtra("PassClick");
        assertEquals(1, folder.getFileLists().size());
        assertEquals(kept.getPath(), folder.getFileLists().get(0).getFilePath());
    }

    @Test
    public void hidePhotosWithSelectAllKeepsSameNamedAndRecordsOnlyMoved() throws Exception {
        // Trip/a.jpg is hidden first, so the vault already holds an a.jpg.
        put(IMAGES, "Trip", "a.jpg");
        shadowOf(app).grantPermissions(MEDIA);
        menu(0);
        Activity u = start(home.get());
        hide(u, 0);
        put(IMAGES, "Camera", "a.jpg");
        File b = put(IMAGES, "Camera", "b.jpg");
        // Trip is now empty, so the first folder opened is Camera.
        Activity list = openFolder(u);
        item(list.findViewById(R.id.rvImageList), 0).performClick();
        // Select-all only shows once a selection has begun.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivSelectAll).getVisibility());
        list.findViewById(R.id.ivSelectAll).performClick();
        assertEquals(app.getString(R.string.photo_hide) + " (2)", ((TextView) list.findViewById(R.id.tvPhotoHide)).getText().toString());
        // b.jpg vanishes after selection, so only Camera's a.jpg can move.
        b.delete();
        list.findViewById(R.id.tvPhotoHide).performClick();
        waitFor(list::isFinishing);
        assertTrue(((com.cydevia.applock.modelphotovideo.ModelFolderImage) shadowOf(list).getResultIntent().getSerializableExtra("PassClick")).getImageLists().isEmpty());
        // Two files: Trip's a.jpg and Camera's a.jpg kept side by side despite the same name.
        assertEquals(2, vault(".Photos").list().length);
        java.util.List<com.cydevia.applock.googledrive.BackupDataItem> rows = new GoogleDriveDatabaseHelper(app).getBackupData("Photo");
        assertEquals(2, rows.size());
        // Each record's size must match the file as stored in the vault.
        for (com.cydevia.applock.googledrive.BackupDataItem r : rows) assertEquals(new File(r.getNewPath()).length(), r.size);
    }

    @Test
    public void hideSameNamedVideosKeepsBothAndUnhidesToTheirFolders() throws Exception {
        File c = put(VIDEO, "Movies", "c.mp4");
        shadowOf(app).grantPermissions(MEDIA);
        menu(1);
        Activity u = start(home.get());
        hide(u, 0);
        File clips = put(VIDEO, "Clips", "c.mp4").getParentFile();
        // Different contents ("c.mp4" against "clip") prove each copy returns to its own folder.
        Files.write(new File(clips, "c.mp4").toPath(), "clip".getBytes());
        hide(u, 0);
        assertEquals(2, vault(".Video").list().length);
        for (com.cydevia.applock.googledrive.BackupDataItem r : new GoogleDriveDatabaseHelper(app).getBackupData("Video"))
            assertEquals(new File(r.getNewPath()).length(), r.size);
        RecyclerView rv = waitList(u, R.id.rvPhotoHideList, 2);
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        unhide(u, R.id.ivLock);
        waitFor(() -> vault(".Video").list().length == 0);
        assertEquals("c.mp4", new String(Files.readAllBytes(c.toPath())));
        assertEquals("clip", new String(Files.readAllBytes(clips.listFiles()[0].toPath())));
    }

    @Test
    public void videoPickerFilesVideosWithoutFolderUnderOneOther() throws Exception {
        // Registers a provider again and keeps this instance so rows can be written to its
        // database directly.
        Media m = Robolectric.setupContentProvider(Media.class, "media");
        put(VIDEO, "Movies", "c.mp4");
        for (String n : new String[]{"x.mp4", "y.mp4"}) {
            File f = new File(Environment.getExternalStorageDirectory(), n);
            Files.write(f.toPath(), n.getBytes());
            // Inserted by SQL at the storage root, so bucket and display name stay null.
            m.db.execSQL("INSERT INTO video (_data) VALUES (?)", new Object[]{f.getPath()});
        }
        shadowOf(app).grantPermissions(MEDIA);
        menu(1);
        Activity u = start(home.get());
        u.findViewById(R.id.iv_photo).performClick();
        Intent i = shadowOf(u).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(cls(i), i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = picker.findViewById(R.id.rvPhotoValut);
        // Three entries are expected, the last counting the two videos without a folder.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("(2)", ((TextView) item(rv, 2).findViewById(R.id.tvImageSize)).getText().toString());
    }

    @Test
    public void unhideAllPhotosRestoresToTheirFolder() throws Exception {
        File a = put(IMAGES, "Trip", "a.jpg");
        shadowOf(app).grantPermissions(MEDIA);
        menu(0);
        hide(start(home.get()), 0);
        // Opening this screen with no extras is expected to restore every hidden photo.
        Robolectric.buildActivity(com.cydevia.applock.activity.PhotoValutUnHideActivity.class).setup();
        waitFor(a::exists);
    }

    @Test
    public void hideSameNamedFilesKeepsBoth() throws Exception {
        put(FILES, "Docs", "e.zip");
        menu(2);
        Activity u = start(home.get());
        hide(u, 0);
        // Overwritten with "mail" so the two e.zip files differ.
        Files.write(put(FILES, "Mail", "e.zip").toPath(), "mail".getBytes());
        hide(u, 0);
        assertEquals(2, vault(".Files").list().length);
        for (BackupDataItem r : new GoogleDriveDatabaseHelper(app).getBackupData("File"))
            assertEquals(new File(r.getNewPath()).getName(), r.displayName);
    }

    @Test
    public void hideVideosReturnsTheFolderWithoutThem() throws Exception {
        put(VIDEO, "Movies", "c.mp4");
        shadowOf(app).grantPermissions(MEDIA);
        menu(1);
        Activity u = start(home.get());
        Activity list = openFolder(u);
        item(list.findViewById(R.id.rvImageList), 0).performClick();
        list.findViewById(R.id.tvPhotoHide).performClick();
        waitFor(list::isFinishing);
        // The returned folder must no longer list the hidden video.
        assertTrue(((com.cydevia.applock.modelphotovideo.ModelFolderImage) shadowOf(list).getResultIntent().getSerializableExtra("PassClick")).getImageLists().isEmpty());
    }
}
