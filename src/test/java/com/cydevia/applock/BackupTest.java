/*
 * Robolectric tests that drive the backup screens end to end against a DriveServer started for
 * each test in a fresh temporary directory. setUp puts the server's root URL in the drive.root.url
 * system property. It also builds a separate Drive client on that URL, which the tests use to
 * list, read and delete what ended up there. GoogleDriveDatabaseHelper seeds the backup rows and
 * reads them back. Each flow clicks a button, ticks boxes on the bottom sheet through sheet(), and
 * then waitFor() runs the main looper until the expected toast or state appears.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydevia.applock.activity.BackupActivity;
import com.cydevia.applock.activity.PhotoUnHideListActivity;
import com.cydevia.applock.googledrive.BackupDataItem;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.utils.PreferenceHelper;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import localdrive.DriveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive backup job against the localdrive stand-in: sign-in, backup then restore, unhide deleting the cloud copy. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The account the sign-in result hands back; backup() also saves it directly as the account
     * name.
     */
    static final String EMAIL = "user@example.com";
    Application app;
    DriveServer server;
    Drive drive;
    GoogleDriveDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = DriveServer.start(Files.createTempDirectory("drive").toFile());
        System.setProperty("drive.root.url", server.getRootUrl());
        // The null request initializer sends requests without credentials; this client only
        // inspects and edits the server's files.
        drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null).setRootUrl(server.getRootUrl()).setApplicationName("test").build();
        // Granted for every test here; backupOrRestoreWithoutAccountsPermissionAsksAgain revokes
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // A connected Wi-Fi network for online checks; unhideWithCloudOfflineKeepsCopyAndRow later
        // sets it to null.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        db = new GoogleDriveDatabaseHelper(app);
    }

    @After
    public void tearDown() {
        // Cleared so the URL of a stopped server does not reach the next test.
        System.clearProperty("drive.root.url");
        server.stop();
    }

    @Test
    public void signInCreatesFolders() throws Exception {
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // With no saved account the screen starts sign-in for a result during setup; the test
        // answers it as if the user picked EMAIL.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(SignInHubActivity.EXTRA_ACCOUNT, EMAIL));
        // The file folder id turning non-empty is taken as the end of folder setup.
        waitFor(() -> !a.fileDirID.isEmpty());
        assertEquals(EMAIL, PreferenceHelper.getValue(app, PreferenceHelper.AccountName, ""));
        String appLock = list("name = 'App_lock' and 'root' in parents").get(0).getId();
        // Exactly one folder of each name, so none is duplicated.
        for (String name : new String[]{"photo", "video", "file"}) assertEquals(1, list("name = '" + name + "' and '" + appLock + "' in parents").size());
        // The usage label as the screen shows it while nothing has been uploaded.
        assertEquals("0 B/15.0 GB used", ((TextView) a.findViewById(R.id.tv_driveused)).getText().toString());
    }

    @Test
    public void backupThenRestorePhotos() throws Exception {
        // Two photos and one video put in the vault, each with its row.
        java.io.File a = hide("Photo", ".Photos", "a.jpg", "photo A"), b = hide("Photo", ".Photos", "b.jpg", "photo B");
        hide("Video", ".Video", "c.mp4", "video C");
        BackupActivity act = backup(true);
        // Every photo row must hold the id of a Drive file with the same name inside the photo
        // folder.
        for (BackupDataItem row : db.getBackupData("Photo")) assertFile(row, act.photoDirID);
        assertFile(db.getBackupData("Video").get(0), act.videoDirID);
        // Distinct ids show the two photos were uploaded as separate files.
        assertNotEquals(db.getBackupData("Photo").get(0).getCouldId(), db.getBackupData("Photo").get(1).getCouldId());

        // The local copies are removed, so the contents read below can only come from the
        // download.
        a.delete();
        b.delete();
        act.findViewById(R.id.lin_restore).performClick();
        sheet(R.id.chk_photos);
        waitFor(() -> "Restore backup successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("photo A", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertEquals("photo B", new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unhideWithCloudDeletesCopyAndRow() throws Exception {
        hide("Photo", ".Photos", "a.jpg", "photo A");
        // The photo folder id from a photo-only backup, as a Drive query clause.
        String inPhoto = "'" + backup(false).photoDirID + "' in parents";
        assertEquals(1, list(inPhoto).size());

        PhotoUnHideListActivity u = Robolectric.buildActivity(PhotoUnHideListActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) u.findViewById(R.id.rvPhotoHideList)).getAdapter() != null);
        u.findViewById(R.id.ivSelectAll).performClick();
        u.findViewById(R.id.tvPhotoUnHide).performClick();
        // Ticking the cloud box asks for the Drive copy to be removed as well.
        sheet(R.id.chk_cloud);
        waitFor(() -> "Cloud Backup Delete files successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list(inPhoto).isEmpty());
        // Both the Drive file and the database row are gone.
        assertTrue(db.getBackupData("Photo").isEmpty());
    }

    /** Signs in (saved account), waits for the folders, backs up photos (and videos) through the sheet. */
    private BackupActivity backup(boolean videos) throws Exception {
        PreferenceHelper.setValue(app, PreferenceHelper.AccountName, EMAIL);
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // Backup is started only after folder setup has finished.
        waitFor(() -> !a.fileDirID.isEmpty());
        a.findViewById(R.id.lin_backup).performClick();
        if (videos) sheet(R.id.chk_photos, R.id.chk_videos);
        else sheet(R.id.chk_photos);
        waitFor(() -> "Backup upload successfully".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    /** Ticks the given boxes on the bottom sheet just shown and presses its positive button. */
    private static void sheet(int... boxes) {
        // Takes the latest dialog, so it must run right after the click that shows the sheet;
        // boxes not named keep whatever state the sheet opened with.
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : boxes) ((CheckBox) d.findViewById(id)).setChecked(true);
        d.findViewById(R.id.button_positive).performClick();
    }

    /** A file in the vault folder with its row, as the hide tasks leave them. */
    private java.io.File hide(String type, String folder, String name, String content) throws Exception {
        java.io.File dir = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + app.getString(R.string.app_name) + "/" + folder + "/");
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The restore tests delete and then read this same File, so restore is expected to write
        // back to the vault path stored here.
        db.insertCloudData(name, type, "/sdcard/DCIM/" + name, f.getPath(), f.length(), " */*");
        return f;
    }

    private void assertFile(BackupDataItem row, String folderId) throws Exception {
        File f = drive.files().get(row.getCouldId()).execute();
        // The Drive file keeps the row's display name and sits in the given folder.
        assertEquals(row.displayName, f.getName());
        assertTrue(f.getParents().contains(folderId));
    }

    private List<File> list(String q) throws Exception {
        return drive.files().list().setQ(q).execute().getFiles();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 20 ms, about 12 seconds. Each round runs the main looper, so work
        // posted from background threads, such as toasts, gets done. The final idle and assert
        // turn a timeout into a failure.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void backupOrRestoreWithoutAccountsPermissionAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        for (int button : new int[]{R.id.lin_backup, R.id.lin_restore}) {
            // Compared by reference below, so any new request after the click counts, even one for
            // the same permission.
            Object asked = shadowOf(a).getLastRequestedPermission();
            a.findViewById(button).performClick();
            // The sheet still opens without the permission, and confirming it must ask again.
            sheet(R.id.chk_photos);
            assertTrue(asked != shadowOf(a).getLastRequestedPermission());
        }
    }

    @Test
    public void signInFromBackupUploadsTheChosenFiles() throws Exception {
        // Only a text file is hidden, and sign-in is answered after the backup choice rather than
        // before it.
        hide("File", ".Files", "d.txt", "file D");
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The sign-in request pending since setup, answered only once the backup sheet is
        // confirmed.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        a.findViewById(R.id.lin_backup).performClick();
        // Photos and videos are unticked explicitly, so that only files are chosen whatever the
        // sheet's defaults are.
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.chk_photos)).setChecked(false);
        ((CheckBox) d.findViewById(R.id.chk_videos)).setChecked(false);
        sheet(R.id.chk_files);
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(SignInHubActivity.EXTRA_ACCOUNT, EMAIL));
        // showedToast matches any toast shown so far, not just the latest.
        waitFor(() -> ShadowToast.showedToast("Backup upload successfully"));
        assertFile(db.getBackupData("File").get(0), a.fileDirID);
        // Only one App_lock folder anywhere, so sign-in and backup did not each make one.
        assertEquals(1, list("name = 'App_lock'").size());
    }

    @Test
    public void driveLostThenBack() throws Exception {
        // A directory of its own, and a port noted below, let the server come back later at the
        // same URL with the uploads still there.
        java.io.File dir = Files.createTempDirectory("drive").toFile();
        server.stop();
        server = DriveServer.start(dir);
        System.setProperty("drive.root.url", server.getRootUrl());
        int port = java.net.URI.create(server.getRootUrl()).getPort();
        java.io.File a = hide("Photo", ".Photos", "a.jpg", "photo A"), c = hide("Video", ".Video", "c.mp4", "video C");
        BackupActivity act = backup(true);
        // No progress dialog showing is taken to mean the previous job has ended.
        BooleanSupplier idle = () -> !com.cydevia.applock.view.CustomProgress.getInstance().isShowDialog();
        waitFor(idle);
        server.stop();
        // A failed upload is reported, not a crash or a success
        act.findViewById(R.id.lin_backup).performClick();
        sheet(R.id.chk_videos);
        waitFor(() -> ShadowToast.showedToast("Backup failed for some files"));
        waitFor(idle);
        // A screen opened while Drive is down says so, and its backup fails instead of passing for done
        ShadowToast.reset();
        BackupActivity b = Robolectric.buildActivity(BackupActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Unable to connect to Google Drive"));
        b.findViewById(R.id.lin_backup).performClick();
        sheet(R.id.chk_photos);
        waitFor(() -> ShadowToast.showedToast("Backup failed for some files"));
        waitFor(idle);
        // Drive back, folders still not loaded: photos and videos restore
        server = DriveServer.start(dir, port);
        a.delete();
        c.delete();
        // Restore runs from b, whose folder ids never loaded while the server was down.
        b.findViewById(R.id.lin_restore).performClick();
        sheet(R.id.chk_photos, R.id.chk_videos);
        waitFor(() -> ShadowToast.showedToast("Restore backup successfully"));
        assertEquals("photo A", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertEquals("video C", new String(Files.readAllBytes(c.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void restoreGoesPastAFileGoneFromDrive() throws Exception {
        java.io.File a = hide("Photo", ".Photos", "a.jpg", "photo A"), b = hide("Photo", ".Photos", "b.jpg", "photo B");
        BackupActivity act = backup(false);
        // One photo's Drive copy is deleted directly on the server; only b is removed locally.
        drive.files().delete(db.getBackupData("Photo").get(0).getCouldId()).execute();
        b.delete();
        act.findViewById(R.id.lin_restore).performClick();
        sheet(R.id.chk_photos);
        // A partial failure is reported, yet b still comes back and a is left untouched.
        waitFor(() -> ShadowToast.showedToast("Restore failed for some files"));
        assertEquals("photo A", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertEquals("photo B", new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unhideWithCloudOfflineKeepsCopyAndRow() throws Exception {
        hide("Photo", ".Photos", "a.jpg", "photo A");
        hide("Video", ".Video", "c.mp4", "video C");
        hide("File", ".Files", "d.txt", "file D");
        BackupActivity act = backup(true);
        String inVideo = "'" + act.videoDirID + "' in parents", inFile = "'" + act.fileDirID + "' in parents";
        assertEquals(1, list(inVideo).size());

        // No active network at all, so the cloud delete has to fail.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        unhideWithCloudFails(com.cydevia.applock.activity.VideoUnHideListActivity.class);
        // On failure neither the Drive copy nor the row is removed.
        assertEquals(1, list(inVideo).size());
        assertEquals(1, db.getBackupData("Video").size());

        // The latest toast already reads went_wrong from the video run, so toasts are cleared and
        // the next wait has to see a new one.
        ShadowToast.reset();
        unhideWithCloudFails(com.cydevia.applock.activity.FileUnHideListActivity.class);
        assertEquals(1, list(inFile).size());
        assertEquals(1, db.getBackupData("File").size());
    }

    /** Unhides all of a vault's items with the cloud box ticked, and waits for the failure toast. */
    private void unhideWithCloudFails(Class<? extends android.app.Activity> vault) throws Exception {
        // Video and file vault screens are driven with the same list, select-all and unhide ids;
        // ivLock is pressed to unhide there.
        android.app.Activity u = Robolectric.buildActivity(vault).setup().get();
        waitFor(() -> ((RecyclerView) u.findViewById(R.id.rvPhotoHideList)).getAdapter() != null);
        u.findViewById(R.id.ivSelectAll).performClick();
        u.findViewById(R.id.ivLock).performClick();
        sheet(R.id.chk_cloud);
        waitFor(() -> app.getString(R.string.went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
