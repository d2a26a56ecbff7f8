/*
 * BackupActivity signs the user in to Google, backs up the app's vault folders under
 * Download/.<app_name>/ to Google Drive, and restores them again. Startup runs onCreate → initView
 * → connectToServer, which waits for GET_ACCOUNTS and then lets googleLogIn build the Drive
 * service from the saved account or open the sign-in picker, whose result reaches
 * handleSignInResult. Backup and restore are chains of AsyncTasks, photos → videos → files, where
 * each step's onPostExecute starts the next selected type from the saved preferences. Upload steps
 * write the returned Drive file id into the matching GoogleDriveDatabaseHelper row, and restore
 * steps download rows by that id. printAbout resolves the Drive folder ids and shows storage
 * usage, while service, the folder ids, transferFailed and customProgress are shared by all the
 * tasks.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.googledrive.BackupDataItem;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.googledrive.GoogleDriveHelper;
import com.cydevia.applock.modelphotovideo.ImageList;
import com.cydevia.applock.utils.Connectivity;
import com.cydevia.applock.utils.PreferenceHelper;
import com.cydevia.applock.utils.Util;
import com.cydevia.applock.view.CustomProgress;
import com.cydevia.applock.view.MyTextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The OnConnectionFailedListener callback only logs; all Drive work goes through the service
 * field, which is built from a GoogleAccountCredential rather than from a GoogleApiClient.
 */
public class BackupActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for the Google sign-in intent started by pickAccount; onActivityResult routes
     * it to handleSignInResult.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 0;
    private static final String TAG = "Settings";
    /**
     * Request code for the consent screen that printAbout starts when Drive throws
     * UserRecoverableAuthIOException; on RESULT_OK onActivityResult restarts the transfer chosen
     * by btnClick.
     */
    static final int REQUEST_AUTHORIZATION = 2;
    /**
     * Drive client shared by every task. It stays null until googleLogIn finds a valid saved
     * account or handleSignInResult gets one from the picker, so tasks started earlier have no
     * service to call.
     */
    public Drive service;
    /**
     * Drive folder ids for the three backup types. Each stays empty until printAbout completes its
     * whole folder sequence, and the backup tasks treat an empty id as "resolve the folders
     * first".
     */
    public String photoDirID = "";
    public String videoDirID = "";
    public String fileDirID = "";
    /**
     * Set when a backup or restore task fails for a file or for the Drive folders; the last task of
     * the chain reports it in place of the success toast and clears it.
     */
    boolean transferFailed = false;
    /**
     * Either "export" or "import", set by the two buttons before their dialogs open;
     * onActivityResult and handleSignInResult read it to decide what to run after sign-in or
     * consent.
     */
    String btnClick = "";
    Context mContext;
    /**
     * Holds one row per vault item with display name, file type and cloud id; backup steps write
     * the cloud id into it and restore steps read it back.
     */
    GoogleDriveDatabaseHelper databaseHelper;
    MyTextView tv_backup;
    ProgressBar progressBar;
    LinearLayout lin_backup;
    MyTextView tv_driveused;
    RelativeLayout relMain;
    /**
     * Sign-in options and client are built only in googleLogIn, after the network check passes;
     * the options ask for the email and the DRIVE_FILE scope.
     */
    GoogleSignInOptions signInOptions;
    GoogleSignInClient client;
    /**
     * googleLogIn creates this with DRIVE_FILE, DRIVE and DRIVE_APPDATA scopes; a later sign-in
     * replaces it with one holding only DRIVE_FILE and DRIVE_APPDATA.
     */
    private GoogleAccountCredential credential;
    /**
     * Request code for the GET_ACCOUNTS prompt; onRequestPermissionsResult does not test it and
     * looks only at the first grant result.
     */
    private int GET_ACCOUNTS_PERMISSION = 0;
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Progress dialog shared along a chain: the first step shows it, later steps show it only when
     * it is hidden, and the last step hides it.
     */
    CustomProgress customProgress;
    private ActionBar actionBar;
    /**
     * Drive's MIME type for folders, used to restrict the App_lock lookup in isFolderPresent to
     * folders.
     */
    private final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    String MIME_TYPE_DATABASE = "application/vnd.google-apps.folder";

    /**
     * mContext is set before initView because connectToServer and googleLogIn use it for dialogs
     * and the connectivity check, and databaseHelper is ready before any task they start can read
     * rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        databaseHelper = new GoogleDriveDatabaseHelper(BackupActivity.this);

        mContext = this;
        initView();
    }


    /**
     * Binds the views and buttons, then starts the connection. onRequestPermissionsResult calls it
     * again after a grant, so it must be safe to rerun: it finds the same views and replaces the
     * same listeners.
     */
    private void initView() {
        relMain = findViewById(R.id.relMain);
        MyTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Cloud Backup");
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> onBackPressed());
        lin_backup = findViewById(R.id.lin_backup);
        tv_driveused = findViewById(R.id.tv_driveused);
        progressBar = findViewById(R.id.progressBar);
        tv_backup = findViewById(R.id.tv_backup);

        // Runs before the click listeners are set, so a grant, a picker or an offline dialog may
        // already be on screen when the buttons become active.
        connectToServer();
        // btnClick must be set before the dialog opens, because a sign-in started from the dialog
        // finishes in handleSignInResult, which reads it to resume the backup.
        lin_backup.setOnClickListener(v -> {
            btnClick = "export";
            DialogBakup();
        });

        findViewById(R.id.lin_restore).setOnClickListener(v -> {
            btnClick = "import";
            DialogRestore();
        });
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        CardView card_view = findViewById(R.id.card_view);

    }


    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /*google backup*/
    private void connectToServer() {
        // Three paths: when already granted, sign in at once; when Android wants a rationale,
        // explain first and request from the OK button; otherwise request directly. A granted
        // prompt comes back through onRequestPermissionsResult, and a refusal changes nothing.
        if (checkAccountsPermission()) {
            googleLogIn();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(BackupActivity.this, Manifest.permission.GET_ACCOUNTS)) {
            // Show an explanation to the user asynchronously; after the user
            // sees the explanation, try again to request the permission.
            new AlertDialog.Builder(mContext)
                    .setTitle("Permission Needed")
                    .setMessage("App needs permission to read your accounts ... etc")
                    .setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(BackupActivity.this,
                            new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION)).setNegativeButton("cancel", (dialog, which) -> dialog.dismiss()).create().show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(BackupActivity.this,
                    new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION);
        }
    }

    /**
     * Tells whether GET_ACCOUNTS is granted; sign-in waits for it.
     */
    private boolean checkAccountsPermission() {
        String permission = Manifest.permission.GET_ACCOUNTS;
        // checkCallingOrSelfPermission also counts this app's own grant, so it gives the same
        // result as a plain self check when nothing else is calling.
        int res = checkCallingOrSelfPermission(permission);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A grant reruns initView, which calls connectToServer again; this time
     * checkAccountsPermission passes and googleLogIn runs. A denial leaves client null, so later
     * picks go back through connectToServer.
     */
    @Override
    public void onRequestPermissionsResult(int request_code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(request_code, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initView();
        }
    }

    /**
     * When "do not ask again" was saved, the sheet is skipped and the saved choices are used. Only
     * the first selected type starts here; each backup step's onPostExecute starts the next one.
     * For example, with photos off and videos and files on, BakupVideoTask runs and then
     * BakupFilesTask.
     */
    public void DialogBakup() {
        if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_donot_bk, false)) {
            String accountNameTOBackup = PreferenceHelper.getValue(mContext, PreferenceHelper.AccountName, "");
            if (accountNameTOBackup.length() > 0) {
                Log.e(TAG, "ac name accountName " + accountNameTOBackup);
                if (isValidEmail(accountNameTOBackup)) {
                    if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_photos_bk, false)) {
                        new BakupPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_bk, false)) {
                        new BakupVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_bk, false)) {
                        new BakupFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // pickAccount uses client, which googleLogIn sets only when the network check
                    // passes. Until then pickAccount goes through connectToServer again.
                    pickAccount();
                }
            } else {
                pickAccount();
            }
        } else {
            // The sheet shows the photos, videos and files checkboxes plus "do not ask again"; the
            // choices are stored only when the positive button is pressed.
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(BackupActivity.this, R.style.BottomSheetDialogTheme);
            View sheetView = View.inflate(BackupActivity.this, R.layout.layout_dialog_backup, null);
            MaterialButton button_negative = sheetView.findViewById(R.id.button_negative);
            MaterialButton button_positive = sheetView.findViewById(R.id.button_positive);
            TextView textView_title = sheetView.findViewById(R.id.textView_title);
            TextView textView_message = sheetView.findViewById(R.id.textView_message);
            CheckBox chk_photos = sheetView.findViewById(R.id.chk_photos);
            CheckBox chk_videos = sheetView.findViewById(R.id.chk_videos);
            CheckBox chk_files = sheetView.findViewById(R.id.chk_files);
            CheckBox chk_donot = sheetView.findViewById(R.id.chk_donot);

            textView_title.setText("Select Content");
            textView_message.setText("Select content you want to upload backup.");
            // Context.getDrawable exists from API 21, so the button icons are set only from
            // Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button_negative.setIcon(BackupActivity.this.getDrawable(R.drawable.ic_close_black_24dp));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button_positive.setIcon(BackupActivity.this.getDrawable(R.drawable.ic_backup_black_24dp));
            }
            button_negative.setText("Cancel");
            button_positive.setText("Backup");

            button_negative.setOnClickListener(v -> mBottomSheetDialog.dismiss());
            // All four choices are saved before dispatch, because the skip path above and each
            // step's onPostExecute read the chain order from these preferences rather than from
            // the checkboxes.
            button_positive.setOnClickListener(v -> {
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_photos_bk, chk_photos.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_videos_bk, chk_videos.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_files_bk, chk_files.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_donot_bk, chk_donot.isChecked());

                String accountNameTOBackup = PreferenceHelper.getValue(mContext, PreferenceHelper.AccountName, "");
                if (accountNameTOBackup.length() > 0) {
                    Log.e(TAG, "ac name accountName " + accountNameTOBackup);
                    if (isValidEmail(accountNameTOBackup)) {
                        if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_photos_bk, false)) {
                            new BakupPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_bk, false)) {
                            new BakupVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_bk, false)) {
                            new BakupFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // Reached only with a valid account and no type checked; nothing runs
                            // and the saved "do not ask" value still stands.
                            Toast.makeText(getApplicationContext(), "Please select any option", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pickAccount();
                    }
                } else {
                    pickAccount();
                }

                // The sheet closes right after dispatch; the tasks show their own progress dialog.
                mBottomSheetDialog.dismiss();
            });
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    }

    /**
     * Makes a blocking Drive call, so it belongs on a worker thread. It returns the id of the
     * first listed non-trashed folder named App_lock anywhere in the Drive, or "" when none
     * matches: get(0) on an empty list throws and is caught like a failed request.
     */
    public String isFolderPresent() {
        String returnFileName = "";
        try {
            Drive.Files.List request = service.files().list()
                    .setQ("mimeType = '" + FOLDER_MIME_TYPE + "' and trashed = false and name='App_lock'");
            FileList files = request.execute();
            Log.e(TAG, "retrieveAllFiles:==> isFolderPresent :: " + files.getFiles().get(0).getId());
            returnFileName = files.getFiles().get(0).getId();
        } catch (Exception e) {
            Log.e(TAG, "retrieveAllFiles:==>  isFolderPresent Exception " + e.getMessage());
            e.printStackTrace();
        }
        return returnFileName;
    }

    /**
     * Collects every non-trashed App_lock folder page by page, passing each page's next-page token
     * into the following execute. An IOException clears the token, so the loop ends and the pages
     * gathered so far are returned instead of the exception.
     */
    private static List<File> retrieveAllFiles(Drive service) throws IOException {
        List<File> result = new ArrayList<File>();
        Drive.Files.List request = service.files().list().setQ("mimeType = 'application/vnd.google-apps.folder' and trashed = false and name='App_lock'");

        do {
            try {
                FileList files = request.execute();
                Log.e(TAG, "retrieveAllFiles:==> " + files.getFiles());
                result.addAll(files.getFiles());

                // Logs every result gathered so far, so earlier pages are logged again after each
                // new page.
                for (int i = 0; i < result.size(); i++) {
                    Log.e(TAG, "retrieveAllFiles:==> result:: " + result.get(i).getName());
                }
                // A null or empty next-page token ends the do-while loop below.
                request.setPageToken(files.getNextPageToken());

            } catch (IOException e) {
                Log.e(TAG, "retrieveAllFiles:==> IOException:: " + e.getMessage());
                System.out.println("An error occurred: " + e);
                // Clearing the token is what ends the loop after a failed page.
                request.setPageToken(null);
            }
        } while (request.getPageToken() != null && request.getPageToken().length() > 0);

        return result;
    }


    /**
     * Mirror of DialogBakup with the _rs preferences. The restore steps read only the database
     * rows and the service, not the Drive folder ids, so no folder lookup has to finish first.
     */
    public void DialogRestore() {
        if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_donot_rs, false)) {
            String accountNameTOBackup = PreferenceHelper.getValue(mContext, PreferenceHelper.AccountName, "");
            if (accountNameTOBackup.length() > 0) {
                Log.e(TAG, "ac name accountName " + accountNameTOBackup);
                if (isValidEmail(accountNameTOBackup)) {
                    // Only the first selected type starts here; RestorePhotoTask and
                    // RestoreVideoTask chain on to the next selected type themselves.
                    if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_photos_rs, false)) {
                        new RestorePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_rs, false)) {
                        new RestoreVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_rs, false)) {
                        new RestoreFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    pickAccount();
                }
            } else {
                pickAccount();
            }
        } else {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(BackupActivity.this, R.style.BottomSheetDialogTheme);
            View sheetView = View.inflate(BackupActivity.this, R.layout.layout_dialog_backup, null);
            MaterialButton button_negative = sheetView.findViewById(R.id.button_negative);
            MaterialButton button_positive = sheetView.findViewById(R.id.button_positive);
            TextView textView_title = sheetView.findViewById(R.id.textView_title);
            TextView textView_message = sheetView.findViewById(R.id.textView_message);
            CheckBox chk_photos = sheetView.findViewById(R.id.chk_photos);
            CheckBox chk_videos = sheetView.findViewById(R.id.chk_videos);
            CheckBox chk_files = sheetView.findViewById(R.id.chk_files);
            CheckBox chk_donot = sheetView.findViewById(R.id.chk_donot);

            textView_title.setText("Select Content");
            textView_message.setText("Select content you want to restore backup.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button_negative.setIcon(BackupActivity.this.getDrawable(R.drawable.ic_close_black_24dp));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button_positive.setIcon(BackupActivity.this.getDrawable(R.drawable.ic_cloud_download_black_24dp));
            }
            button_negative.setText("Cancel");
            button_positive.setText("Restore");

            button_negative.setOnClickListener(v -> mBottomSheetDialog.dismiss());
            // The restore choices are saved first, because RestorePhotoTask and RestoreVideoTask
            // read them in onPostExecute to decide whether to continue.
            button_positive.setOnClickListener(v -> {
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_photos_rs, chk_photos.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_videos_rs, chk_videos.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_files_rs, chk_files.isChecked());
                PreferenceHelper.setBooleanValue(mContext, PreferenceHelper.prf_chk_donot_rs, chk_donot.isChecked());

                String accountNameTOBackup = PreferenceHelper.getValue(mContext, PreferenceHelper.AccountName, "");
                if (accountNameTOBackup.length() > 0) {
                    Log.e(TAG, "ac name accountName " + accountNameTOBackup);
                    if (isValidEmail(accountNameTOBackup)) {
                        if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_photos_rs, false)) {
                            new RestorePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_rs, false)) {
                            new RestoreVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_rs, false)) {
                            new RestoreFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select any option", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pickAccount();
                    }
                } else {
                    pickAccount();
                }

                mBottomSheetDialog.dismiss();
            });
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    }

    /*Google signin*/
    private void googleLogIn() {

        // Everything below runs only on a fast connection; otherwise the offline dialog closes the
        // activity, so client and service are never built on that run.
        if (Connectivity.isConnectedFast(mContext)) {
            signInOptions = new GoogleSignInOptions.
                    Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                    .build();
            client = GoogleSignIn.getClient(this, signInOptions);

            // ExponentialBackOff makes the credential retry token requests with growing delays
            // instead of failing on the first error.
            credential = GoogleAccountCredential.usingOAuth2(BackupActivity.this,
                    Arrays.asList(DriveScopes.DRIVE_FILE, DriveScopes.DRIVE, DriveScopes.DRIVE_APPDATA))
                    .setBackOff(new ExponentialBackOff());

            // A saved account name lets the service be built without the picker; it is written by
            // handleSignInResult after a successful sign-in.
            String accountNameTOBackup = PreferenceHelper.getValue(mContext, PreferenceHelper.AccountName, "");
            if (accountNameTOBackup.length() > 0) {
                Log.e(TAG, "ac name accountName " + accountNameTOBackup);
                if (isValidEmail(accountNameTOBackup)) {
                    // Selecting the account by name lets the credential request tokens for it, so
                    // the user is not prompted again.
                    credential.setSelectedAccountName(accountNameTOBackup);
                    service = getDriveService(credential);
                    tv_backup.setText("Backup to : " + accountNameTOBackup);
                    if (service != null) {
                        Log.e(TAG, "googleLogIn: service not` null");
                        // CreateDirectoryTask does no Drive work itself; its onPostExecute starts
                        // updateProgressTask, which calls printAbout to resolve the folder ids and
                        // fill in the storage bar.
                        new CreateDirectoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Log.e(TAG, "googleLogIn: service null");
                    }
                } else {
                    // client was set just above, so pickAccount opens the sign-in picker here
                    // rather than going back through connectToServer.
                    pickAccount();
                }
            } else {
                pickAccount();
            }
        } else {
            // Both answers close the activity; "Yes" first tells the user to turn on the
            // connection and restart the app.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.internet_title));
            dialog.setMessage(getString(R.string.internet_message));
            dialog.setPositiveButton("Yes", (dialog1, which) -> {
                Toast.makeText(getApplicationContext(), "Please start internet and restart app.", Toast.LENGTH_LONG).show();
                finish();
            });
            dialog.setNegativeButton("No", (dialog12, which) -> finish());
            dialog.create().show();
        }

    }

    /**
     * The chosen account comes back in onActivityResult under REQUEST_ACCOUNT_PICKER and from
     * there goes to handleSignInResult.
     */
    private void pickAccount() {
        // client is set by googleLogIn once the accounts permission is granted; until then this
        // asks for the permission (or the network) again.
        if (client == null) {
            connectToServer();
            return;
        }
        // Start a dialog from which the user can choose an account
        startActivityForResult(client.getSignInIntent(), REQUEST_ACCOUNT_PICKER);
    }


    /**
     * Both request codes are caught broadly; an exception is only printed, so a failed sign-in or
     * restart leaves the screen idle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                try {
                    // A cancelled picker, or one that returns no extras, is ignored; the user has
                    // to press a button again.
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                        handleSignInResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_AUTHORIZATION:
                try {
                    // After consent, export restarts at BakupPhotosTask and import at
                    // RestorePhotoTask; those tasks read no preference to start, and the later
                    // steps follow the saved choices.
                    if (resultCode == RESULT_OK) {
                        if (btnClick.equals("export")) {
                            new BakupPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (btnClick.equals("import")) {
                            new RestorePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Refused consent sends the user back to the picker to choose another
                        // account.
                        pickAccount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Turns the picker result into a signed-in account. The Task success listener runs on the main
     * thread, where the Drive client is built and the AsyncTasks are started.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    credential = GoogleAccountCredential.usingOAuth2(
                            BackupActivity.this, Arrays.asList(DriveScopes.DRIVE_FILE, DriveScopes.DRIVE_APPDATA));

                    // Without an Account object nothing is saved or built, and the failure is
                    // silent.
                    if (googleAccount.getAccount() != null) {
                        credential.setSelectedAccount(googleAccount.getAccount());
                        // Saving the name lets googleLogIn skip the picker on the next launch,
                        // provided it passes isValidEmail.
                        PreferenceHelper.setValue(mContext, PreferenceHelper.AccountName, googleAccount.getAccount().name);
                        // Get a Drive client service
                        service = new Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName(getString(R.string.app_name_final))
                                .setRootUrl(GoogleDriveHelper.rootUrl())
                                .build();


                        Log.e(TAG, "googleLogIn:AC " + credential.getSelectedAccountName());
                        // The backup starts at the same moment as folder creation, so its folder id
                        // may still be empty. In that case, the backup task resolves the folders
                        // itself first. It starts at the first type chosen, as DialogBakup does.
                        new CreateDirectoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The export branch repeats DialogBakup's choice of first type, so the
                        // backup the user asked for before signing in goes ahead.
                        if (btnClick.equals("export")) {
                            if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_photos_bk, false)) {
                                new BakupPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_bk, false)) {
                                new BakupVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_bk, false)) {
                                new BakupFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else if (btnClick.equals("import")) {
                        }
                    }
                })
                .addOnFailureListener(exception -> Log.e(TAG, "Unable to sign in.", exception));
    }

    /**
     * Builds a Drive v3 client over Android's HTTP transport with Gson parsing and the given
     * credential. The root URL comes from GoogleDriveHelper.rootUrl, and the application name here
     * is R.string.app_name, whereas handleSignInResult uses app_name_final.
     */
    private Drive getDriveService(GoogleAccountCredential credential) {
        return new com.google.api.services.drive.Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(GoogleDriveHelper.rootUrl())
                .build();
    }

    /**
     * Downloads into "<name>.part" beside the vault file and renames it over that file only once
     * the download is complete, so a failed download leaves the existing file as it was. Returns
     * false when the download failed.
     */
    private boolean downloadToVault(Drive.Files.Get fileRequest, java.io.File dirFile, String name) {
        // For a row named "a.jpg" the download goes to "a.jpg.part" in the same folder.
        java.io.File partFile = new java.io.File(dirFile, name + ".part");
        // try-with-resources closes the stream before the rename below, so the rename sees the
        // whole written file.
        try (OutputStream outputStream = new FileOutputStream(partFile)) {
            fileRequest.executeMediaAndDownloadTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so a failed row leaves nothing but the previous file
            // behind.
            partFile.delete();
            return false;
        }
        partFile.renameTo(new java.io.File(dirFile, name));
        return true;
    }

    /**
     * Resolves or creates App_lock, and inside it photo, video and file, under the Drive root. It
     * then shows the storage usage. The folder ids are stored only after the whole sequence
     * succeeds, so any earlier failure leaves them empty and is shown to the user. Calls run one
     * at a time, so a backup task and the lookup started at sign-in don't both create the folders.
     */
    private synchronized void printAbout(Drive service) {

        // Every step is a blocking Drive call, so this runs only on worker threads: the backup
        // tasks and updateProgressTask.
        try {
            // -------- Creating App Folder in Google Drive --------
            String rootId = service.files().get("root").setFields("id").execute().getId();
            // App_lock must exist first because its id is the parent of the three type folders
            // created after it.
            File appDirectory = GoogleDriveHelper.getOrCreateFolder(this.service, "App_lock", rootId);
            File photo = GoogleDriveHelper.getOrCreateFolder(this.service, "photo", appDirectory.getId());
            File video = GoogleDriveHelper.getOrCreateFolder(this.service, "video", appDirectory.getId());
            File fileD = GoogleDriveHelper.getOrCreateFolder(this.service, "file", appDirectory.getId());

            // Fields "*" makes the response include storageQuota, which the UI code below reads.
            Drive.About.Get request = service.about().get();
            request.setFields("*");
            About about = request.execute();
            Log.e(TAG, "printAbout: " + request.toString());
            Log.e(TAG, "printAbout: " + about.toString());
            Log.e(TAG, "printAbout: " + about.getStorageQuota().toString());

            // View updates have to happen on the UI thread; the ids below are stored on this
            // worker thread without waiting for the runnable.
            runOnUiThread(() -> {
                // Usage is multiplied by 100 so that dividing by the limit gives a percentage. For
                // example, 3 GB used of 15 GB gives 300 / 15 = 20.
                double used = (about.getStorageQuota().getUsage() * 100);
                // getLimit is null for unlimited accounts; the bar and total are then left as
                // they are.
                if (about.getStorageQuota().getLimit() == null) {
                    return;
                }
                double total = about.getStorageQuota().getLimit();
                double percent = (used / total);

                Log.e(TAG, "run:== " + percent + "  >?  " + Math.nextUp(percent));
                // A usage below 1% still shows 1, so the bar is never empty once quota is known.
                if (percent < 1) {
                    progressBar.setProgress(1);
                } else {
                    // nextUp moves percent up by one ulp and the cast then truncates, so 20.7
                    // shows 20 and 20.0 also shows 20.
                    progressBar.setProgress((int) Math.nextUp(percent));
                }

                // Usage and limit are both passed through Util.convertStorage for the "used/total
                // used" label.
                tv_driveused.setText(Util.convertStorage(about.getStorageQuota().getUsage()) + "/" + Util.convertStorage((long) total) + " used");
                Log.e(TAG, "run: used==> " + used);
                Log.e(TAG, "run: total==> " + total);
            });
            photoDirID = photo.getId();
            videoDirID = video.getId();
            fileDirID = fileD.getId();

        } catch (UserRecoverableAuthIOException e) {
            // The consent screen's result comes back to onActivityResult under
            // REQUEST_AUTHORIZATION. The folder ids stay empty and no toast is shown, so a waiting
            // backup step then marks transferFailed.
            startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
        } catch (Exception e) {
            Log.e(TAG, "printAbout:==> " + e.getMessage());
            System.out.println("An error occurred: " + e);

            // Toast needs a Looper thread, so the failure message is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Unable to connect to Google Drive", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs; the Drive client used here does not depend on this connection.
        Log.e(TAG, "onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    /**
     * Lists the vault folder for a type: ".Files" or ".Video", ignoring case, pick those folders
     * and any other value picks ".Photo". It returns FileList entries for ".Files" and ImageList
     * entries otherwise, all unselected, and an empty list when the folder is missing, since
     * listFiles then returns null.
     */
    public List<? extends Serializable> getAllGideImageVideoAndFiles(String type) {
        ArrayList SDCardFilesList = new ArrayList<>();
        ArrayList DbFileList = new ArrayList<>();

        String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
        String backupPath = "";
        if (type.equalsIgnoreCase(".Files")) {
            backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Files" + "/";
        } else if (type.equalsIgnoreCase(".Video")) {
            backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Video" + "/";
        } else {
            backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Photo" + "/";
        }


        Log.e("Final", backupPath);
        // Constant.SDCARD_PATH is global and the backup tasks overwrite it too, so after this call
        // it holds whichever path was set last.
        Constant.SDCARD_PATH = backupPath;
        java.io.File f = new java.io.File(Constant.SDCARD_PATH);
        java.io.File[] files = f.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                java.io.File file = files[i];

                if (file.exists()) {
                    if (type.equalsIgnoreCase(".Files")) {
                        DbFileList.add(new com.cydevia.applock.modelphotovideo.FileList(file.getPath(), file.getName(), false));
                    } else {
                        SDCardFilesList.add(new ImageList(file.getPath(), false));
                    }
                }
            }
        }

        if (type.equalsIgnoreCase(".Files")) {
            return DbFileList;
        } else {
            return SDCardFilesList;
        }
    }

    /**
     * The extension is everything after the last dot, ignoring case, and a name without a dot is
     * compared whole. For example "clip.MP4" gives "MP4", which matches, while "video" gives
     * "video", which does not.
     */
    private boolean isVideoFile(java.io.File f) {
        String n = f.getName();
        String extension = n.substring(n.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("avi");
    }

    /**
     * Uploads every entry under Download/.<app_name>/.Photos/ to the Drive folder whose id is in
     * photoDirID. If photoDirID is still empty, it resolves the folders first through printAbout,
     * and uploads nothing on this run only when that fails.
     */
    public class BakupPhotosTask extends AsyncTask<Void, Void, Void> {
        String mimeType = "*/*";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(BackupActivity.this, "Backup", "Please wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // photoDirID is empty until printAbout has finished on a background thread. A backup
            // started before then resolves the folders here first.
            if (photoDirID.equalsIgnoreCase("")) {
                printAbout(BackupActivity.this.service);
            }
            if (photoDirID.equalsIgnoreCase("")) {
                // With no folder id after a retry, nothing uploads and the flag makes the chain's
                // final toast report a failure.
                transferFailed = true;

            } else {
                ArrayList<ImageList> SDCardFilesList = new ArrayList<>();
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
                // Backup reads photos from ".Photos", the same folder RestorePhotoTask writes to.
                String backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Photos" + "/";
                Log.e("Final", backupPath);
                Constant.SDCARD_PATH = backupPath;
                java.io.File f = new java.io.File(Constant.SDCARD_PATH);
                // listFiles returns null when the folder does not exist, which leaves the list
                // empty; the step then uploads nothing and is not counted as a failure.
                java.io.File[] files = f.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        java.io.File file = files[i];

                        if (file.exists()) {
                            SDCardFilesList.add(new ImageList(file.getPath(), false));

                        }
                    }
                }


                for (int k = 0; k < SDCardFilesList.size(); k++) {
                    // Each file is checked again before upload, so one deleted after the listing
                    // is skipped rather than failing.
                    java.io.File fileD = new java.io.File(SDCardFilesList.get(k).getFilePath());

                    if (fileD.exists()) {
                        // This is a blocking network call made on the worker thread. It returns
                        // null on a failure; that file is reported and the rest still upload.
                        File uploadedFile = GoogleDriveHelper.createOrUpdateFileFromFile(BackupActivity.this.service, fileD.getAbsolutePath(), photoDirID, mimeType);
                        if (uploadedFile == null) {
                            transferFailed = true;
                            continue;
                        }

                        // Only the Photo row of this file (same name) gets its cloud id.
                        ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Photo");
                        // The Photo rows are read again for each uploaded file, and the name match
                        // is exact and case-sensitive; every row with that display name gets the
                        // new id.
                        for (int i = 0; i < backupDataItems.size(); i++) {
                            if (backupDataItems.get(i).displayName.equals(fileD.getName())) {
                                // A failed database update is only printed; it does not set
                                // transferFailed, so the final toast can still report success.
                                try {
                                    Log.e(TAG, "doInBackground: update " + databaseHelper.updateImgCloudID(
                                            backupDataItems.get(i).getId(), uploadedFile.getId()));
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // When videos are also selected, the chain continues instead of hiding the progress.
            // If videoDirID is still empty, the video task resolves the folders itself.
            if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_bk, false)) {
                new BakupVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // This is the end of the chain, so the shared dialog is hidden before
                // updateProgressTask shows its own and refreshes the quota shown on screen.
                if (customProgress != null && customProgress.isShowDialog()) {
                    customProgress.hideProgress();
                }
                new updateProgressTask().execute();
                Toast.makeText(mContext, transferFailed ? "Backup failed for some files" : "Backup upload successfully", Toast.LENGTH_SHORT).show();
                // Resetting the flag makes the next chain start with no failures counted.
                transferFailed = false;

            }
        }
    }

    /**
     * Same steps as BakupPhotosTask for the ".Video" folder, Video rows and videoDirID, ending the
     * chain or handing on to BakupFilesTask.
     */
    public class BakupVideoTask extends AsyncTask<Void, Void, Void> {
        String mimeType = "*/*";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only when a dialog object already exists but is hidden; in a
            // chain the photo step's dialog is still up and is reused.
            if (customProgress != null && !customProgress.isShowDialog()) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(BackupActivity.this, "Backup", "Please wait...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // As in the photo step, an empty id triggers one folder resolution through printAbout,
            // which is synchronized, so this step waits if another lookup is running.
            if (videoDirID.equalsIgnoreCase("")) {
                printAbout(BackupActivity.this.service);
            }
            if (videoDirID.equalsIgnoreCase("")) {
                transferFailed = true;

            } else {
                ArrayList<ImageList> SDCardFilesList = new ArrayList<>();
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
                // Videos are read from ".Video", the folder RestoreVideoTask writes to.
                String backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Video" + "/";
                Log.e("Final", backupPath);
                Constant.SDCARD_PATH = backupPath;
                java.io.File f = new java.io.File(Constant.SDCARD_PATH);
                java.io.File[] files = f.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        java.io.File file = files[i];

                        if (file.exists()) {
                            SDCardFilesList.add(new ImageList(file.getPath(), false));

                        }
                    }
                }


                // Files are uploaded one by one in listing order, each with a blocking call into
                // the videoDirID folder.
                for (int k = 0; k < SDCardFilesList.size(); k++) {
                    java.io.File fileD = new java.io.File(SDCardFilesList.get(k).getFilePath());

                    if (fileD.exists()) {
                        File uploadedFile = GoogleDriveHelper.createOrUpdateFileFromFile(BackupActivity.this.service, fileD.getAbsolutePath(), videoDirID, mimeType);
                        if (uploadedFile == null) {
                            transferFailed = true;
                            continue;
                        }

                        // Only the Video row of this file gets its cloud id, as in the photo task.
                        ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Video");
                        // Every Video row whose display name exactly equals the uploaded file's
                        // name gets the new id.
                        for (int i = 0; i < backupDataItems.size(); i++) {
                            if (backupDataItems.get(i).displayName.equals(fileD.getName())) {
                                Log.e(TAG, "doInBackground: werew " + i + " >> " + uploadedFile.getId());
                                Log.e(TAG, "doInBackground: update " + databaseHelper.updateImgCloudID(
                                        backupDataItems.get(i).getId(), uploadedFile.getId()));
                            }
                        }
                        Log.e(TAG, "doInBackground: werew " + k + " >> " + uploadedFile.getId());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Files come next when chosen; otherwise this step closes the chain with the toast and
            // the flag reset.
            if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_bk, false)) {
                new BakupFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (customProgress != null && customProgress.isShowDialog()) {
                    customProgress.hideProgress();
                }
                new updateProgressTask().execute();
                Toast.makeText(mContext, transferFailed ? "Backup failed for some files" : "Backup upload successfully", Toast.LENGTH_SHORT).show();
                transferFailed = false;
            }
        }
    }

    /**
     * Uploads the .Files folder into fileDirID and tags each File row with its own file's id.
     */
    public class BakupFilesTask extends AsyncTask<Void, Void, Void> {
        String mimeType = "*/*";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // In a chain, the dialog shown by an earlier step is still up and is reused here.
            if (customProgress != null && !customProgress.isShowDialog()) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(BackupActivity.this, "Backup", "Please wait...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An empty fileDirID gets one folder resolution through printAbout before the step
            // gives up and marks the failure.
            if (fileDirID.equalsIgnoreCase("")) {
                printAbout(BackupActivity.this.service);
            }
            if (fileDirID.equalsIgnoreCase("")) {
                transferFailed = true;

            } else {
                // File entries keep both path and name, but only the path is used below to reopen
                // the file.
                ArrayList<com.cydevia.applock.modelphotovideo.FileList> DbFileList = new ArrayList<>();
                String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
                // Reads ".Files", the folder RestoreFileTask writes to.
                String backupPath = parentPath + "/." + getString(R.string.app_name) + "/" + ".Files" + "/";
                Log.e("Final", backupPath);
                Constant.SDCARD_PATH = backupPath;
                java.io.File f = new java.io.File(Constant.SDCARD_PATH);
                java.io.File[] files = f.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        java.io.File file = files[i];

                        if (file.exists()) {
                            DbFileList.add(new com.cydevia.applock.modelphotovideo.FileList(file.getPath(), file.getName(), false));

                        }
                    }
                }


                for (int k = 0; k < DbFileList.size(); k++) {
                    java.io.File fileD = new java.io.File(DbFileList.get(k).getFilePath());

                    if (fileD.exists()) {
                        // An upload into fileDirID that returns null marks the failure and moves
                        // on to the next file.
                        File uploadedFile = GoogleDriveHelper.createOrUpdateFileFromFile(BackupActivity.this.service, fileD.getAbsolutePath(), fileDirID, mimeType);
                        if (uploadedFile == null) {
                            transferFailed = true;
                            continue;
                        }

                        // Only File rows are matched, by exact display name, so a photo or video
                        // with the same name keeps its own id.
                        ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("File");
                        for (int i = 0; i < backupDataItems.size(); i++) {
                            if (backupDataItems.get(i).displayName.equals(fileD.getName())) {
                                Log.e(TAG, "doInBackground: werew " + i + " >> " + uploadedFile.getId());
                                Log.e(TAG, "doInBackground: update " + databaseHelper.updateImgCloudID(
                                        backupDataItems.get(i).getId(), uploadedFile.getId()));
                            }
                        }
                        Log.e(TAG, "doInBackground: werew " + k + " >> " + uploadedFile.getId());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Files are always the last backup type, so this step ends the chain whatever the
            // preferences say.
            super.onPostExecute(aVoid);

            if (customProgress != null && customProgress.isShowDialog()) {
                customProgress.hideProgress();
            }
            // updateProgressTask runs printAbout again, so the usage bar reflects the new uploads.
            new updateProgressTask().execute();
            Toast.makeText(mContext, transferFailed ? "Backup failed for some files" : "Backup upload successfully", Toast.LENGTH_SHORT).show();
            transferFailed = false;

        }
    }


    /**
     * Shows a blocking "connecting" dialog and then hands off to updateProgressTask, which
     * resolves the folder ids and shows the quota through printAbout.
     */
    public class CreateDirectoryTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public CreateDirectoryTask() {
            // The dialog is built through runOnUiThread, so the constructor may also run off the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog cannot be cancelled, so the user waits until onPostExecute
                    // dismisses it.
                    progressDialog = new ProgressDialog(BackupActivity.this);
                    progressDialog.setTitle("Connectd to server");
                    progressDialog.setMessage("Please wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No Drive work happens here; the folder lookup runs later in updateProgressTask.
            Log.e(TAG, "doInBackground:111 ");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "doInBackground:===22 ");
            // Both constructor calls run on the UI thread, where runOnUiThread runs the dialog
            // code at once, so progressDialog is set before this dismiss.
            progressDialog.dismiss();
            // The quota refresh runs under its own dialog once this one is gone.
            new updateProgressTask().execute();

        }
    }


    public class RestorePhotoTask extends AsyncTask<Void, Void, Void> {

        public RestorePhotoTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(BackupActivity.this, "Restore backup", "Please wait, data is restore...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A failed download is reported at the end of the chain, and the other rows still
            // restore.
            try {
                // The rows come from the database, not from a Drive listing, so only items backed
                // up from this device's database are restored.
                ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Photo");
                Log.e(TAG, "@@@doInBackground:    backupDataItems :: " + backupDataItems.size());
                for (int i = 0; i < backupDataItems.size(); i++) {
                    Log.e(TAG, "@@@doInBackground:    backupDataItems Name position :: " + backupDataItems.get(i));

                    // Rows are filtered by type again, with an exact match "Photo"; the other
                    // restore steps compare ignoring case.
                    if (backupDataItems.get(i).getFileType().equals("Photo")) {
                        // Rows whose cloud id equals "null1", ignoring case, are skipped and not
                        // downloaded.
                        if (!backupDataItems.get(i).getCouldId().equalsIgnoreCase("null1")) {

                            // Building the request makes no network call; the file's bytes are
                            // fetched later in downloadToVault.
                            Drive.Files.Get fileRequest = service.files().get(backupDataItems.get(i).getCouldId());
                            MediaHttpDownloader downloader = fileRequest.getMediaHttpDownloader();
                            // The listener only prints download progress; its completion case does
                            // nothing visible.
                            CustomProgressListener progressListener = new CustomProgressListener();
                            downloader.setProgressListener(progressListener);

                            // reCoverBackupData is called for each row attempted, before its
                            // download starts.
                            databaseHelper.reCoverBackupData(backupDataItems.get(i).getId());

                            java.io.File dirFile = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/" + ".Photos" + "/");

                            Log.e(TAG, "@@@doInBackground:    backupDataItems dirFile :: " + dirFile.getAbsolutePath());
                            // The folder must exist before FileOutputStream can create the ".part"
                            // file in it.
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // If a file with the same displayName already exists, it is
                            // overwritten, but only by a complete download: the file is downloaded
                            // beside it first.
                            if (!downloadToVault(fileRequest, dirFile, backupDataItems.get(i).displayName)) {
                                transferFailed = true;
                            }

                        }
                    }

                }
            } catch (IOException e) {
                // Here only the request building can throw, because downloadToVault catches its
                // own errors; such an exception ends the loop for the remaining rows.
                e.printStackTrace();
                transferFailed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The Photo rows are read again on the UI thread only to decide whether to show the
            // toast when this step ends the chain.
            ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Photo");
            // Restoring needs no folder id, so the video step follows at once.
            if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_videos_rs, false)) {
                new RestoreVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (customProgress != null && customProgress.isShowDialog()) {
                    customProgress.hideProgress();
                }

                // RESULT_OK tells the calling screen that a restore ran, including a partial one.
                BackupActivity.this.setResult(RESULT_OK);

                // With no Photo rows there is no toast, but the flag is still reset below.
                if (backupDataItems.size() > 0) {
                    Toast.makeText(mContext, transferFailed ? "Restore failed for some files" : "Restore backup successfully", Toast.LENGTH_LONG).show();

                }
                transferFailed = false;

            }

        }
    }

    ///video restore
    public class RestoreVideoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Mirror of RestorePhotoTask for Video rows and the ".Video" folder.
         */
        public RestoreVideoTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // In a chain, the photo step's dialog is still showing and is reused here.
            if (customProgress != null && !customProgress.isShowDialog()) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(BackupActivity.this, "Restore backup", "Please wait, data is restore...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Video");
                for (int i = 0; i < backupDataItems.size(); i++) {

                    // Type and the skip marker are both compared ignoring case.
                    if (backupDataItems.get(i).getFileType().equalsIgnoreCase("Video")) {
                        if (!backupDataItems.get(i).getCouldId().equalsIgnoreCase("null1")) {

                            Drive.Files.Get fileRequest = service.files().get(backupDataItems.get(i).getCouldId());
                            MediaHttpDownloader downloader = fileRequest.getMediaHttpDownloader();
                            CustomProgressListener progressListener = new CustomProgressListener();
                            downloader.setProgressListener(progressListener);

                            databaseHelper.reCoverBackupData(backupDataItems.get(i).getId());
                            // Videos go to ".Video", the folder BakupVideoTask uploads from.
                            java.io.File dirFile = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/" + ".Video" + "/");
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // Each file is written beside its target first, so a failed download
                            // keeps the existing video.
                            if (!downloadToVault(fileRequest, dirFile, backupDataItems.get(i).displayName)) {
                                transferFailed = true;
                            }

                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                transferFailed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // As in the photo step, no folder id is checked before chaining on to files.
            if (PreferenceHelper.getBooleanValue(mContext, PreferenceHelper.prf_chk_files_rs, false)) {
                new RestoreFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (customProgress != null && customProgress.isShowDialog()) {
                    customProgress.hideProgress();
                }
                // Unlike the photo step, the toast here is shown even when there were no Video
                // rows.
                BackupActivity.this.setResult(RESULT_OK);
                Toast.makeText(mContext, transferFailed ? "Restore failed for some files" : "Restore backup successfully", Toast.LENGTH_LONG).show();
                transferFailed = false;
            }
        }
    }

    ///file restore
    public class RestoreFileTask extends AsyncTask<Void, Void, Void> {

        /**
         * Always the last restore step; it reads File rows and writes into ".Files".
         */
        public RestoreFileTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (customProgress != null && !customProgress.isShowDialog()) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(BackupActivity.this, "Restore backup", "Please wait, data is restore...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Only File rows are fetched, and the per-row check below compares the type
                // ignoring case.
                ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("File");
                for (int i = 0; i < backupDataItems.size(); i++) {

                    if (backupDataItems.get(i).getFileType().equalsIgnoreCase("File")) {
                        if (!backupDataItems.get(i).getCouldId().equalsIgnoreCase("null1")) {

                            Drive.Files.Get fileRequest = service.files().get(backupDataItems.get(i).getCouldId());
                            MediaHttpDownloader downloader = fileRequest.getMediaHttpDownloader();
                            CustomProgressListener progressListener = new CustomProgressListener();
                            downloader.setProgressListener(progressListener);

                            databaseHelper.reCoverBackupData(backupDataItems.get(i).getId());
                            // Files go to ".Files", the folder BakupFilesTask uploads from.
                            java.io.File dirFile = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/" + ".Files" + "/");
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // A failed download marks the flag and leaves any existing file with
                            // that name untouched.
                            if (!downloadToVault(fileRequest, dirFile, backupDataItems.get(i).displayName)) {
                                transferFailed = true;
                            }

                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                transferFailed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Files are always the last restore type, so the dialog is hidden here whatever the
            // preferences say.
            if (customProgress != null && customProgress.isShowDialog()) {
                customProgress.hideProgress();
            }
            // The result is set before the toast, so the caller sees RESULT_OK once the activity
            // finishes.
            BackupActivity.this.setResult(RESULT_OK);
            Toast.makeText(mContext, transferFailed ? "Restore failed for some files" : "Restore backup successfully", Toast.LENGTH_LONG).show();
            transferFailed = false;
        }
    }


    /**
     * One listener type serves both transfer directions. The restore tasks attach it to downloads;
     * this class does not attach it to uploads.
     */
    class CustomProgressListener implements MediaHttpUploaderProgressListener, MediaHttpDownloaderProgressListener {
        @Override
        public void progressChanged(MediaHttpUploader uploader) throws IOException {
            // progressChanged runs on the transfer thread, so only printing happens here directly.
            switch (uploader.getUploadState()) {
                case INITIATION_STARTED:
                    System.out.println("Initiation has started!");
                    break;
                case INITIATION_COMPLETE:
                    System.out.println("Initiation is complete!");
                    break;
                case MEDIA_IN_PROGRESS:
                    System.out.println(uploader.getProgress());
                    break;
                case MEDIA_COMPLETE:
                    // Toasts and setResult go through runOnUiThread because the callback arrives
                    // off the UI thread.
                    runOnUiThread(() -> {
                        BackupActivity.this.setResult(RESULT_OK);
                        Toast.makeText(mContext, "Backup successfully uploaded on drive.", Toast.LENGTH_LONG).show();
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void progressChanged(MediaHttpDownloader downloader) throws IOException {
            switch (downloader.getDownloadState()) {
                case NOT_STARTED:
                    // NOT_STARTED is the first state a download reports, and it prints the same
                    // message as the upload's initiation.
                    System.out.println("Initiation has started!");
                    break;
                case MEDIA_IN_PROGRESS:
                    // getProgress gives the downloaded fraction, from 0.0 to 1.0.
                    System.out.println(downloader.getProgress());
                    break;
                case MEDIA_COMPLETE:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the folder ids and the storage bar by running printAbout on a worker thread under
     * its own dialog.
     */
    public class updateProgressTask extends AsyncTask<Void, Void, Void> {
        String mimeType = "*/*";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This replaces the shared customProgress, so a chain step starting afterward finds
            // this dialog instead of its own.
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(BackupActivity.this, "Update Data", "Please wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // printAbout is synchronized, so a run that overlaps a backup step's folder lookup
            // waits for it.
            printAbout(BackupActivity.this.service);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden only if still showing, because a chain step may already have hidden the
            // shared dialog.
            if (customProgress != null && customProgress.isShowDialog()) {
                customProgress.hideProgress();
            }
        }
    }

}
