/*
 * Lists the files kept in a dot-prefixed folder under the public Downloads directory and lets the
 * user select some and move them back out. Each file goes to the folder recorded for its name in
 * shared preferences, or to DCIM, and is registered with MediaStore. GetHidenPhotos fills
 * imageLists and installs the adapter. Row taps and the select-all icon change each row's selected
 * flag together with selectionCount and isAllSelect, and CallSelectionCount redraws the toolbar
 * from that count. The confirmation sheet collects the matching backup rows into selectedList,
 * then starts Unlockphotos and, when the cloud box is ticked, DeleteCloudFileTask, which deletes
 * the Drive copies through a service built just before.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.FileValutImageListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.googledrive.BackupDataItem;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.googledrive.GoogleDriveHelper;
import com.cydevia.applock.modelphotovideo.FileList;
import com.cydevia.applock.modelphotovideo.HidePhoto;
import com.cydevia.applock.utils.Connectivity;
import com.cydevia.applock.utils.OpenFiles;
import com.cydevia.applock.utils.PreferenceHelper;
import com.cydevia.applock.utils.SpUtil;
import com.cydevia.applock.utils.StorageHelperNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registers with the adapter through FileListData, so row taps arrive in ClickImagePath and
 * ClickSelection as positions into imageLists. imageLists is filled by GetHidenPhotos and read by
 * Unlockphotos on background threads, and is otherwise changed from UI callbacks.
 */
public class FileUnHideListActivity extends BaseActivity implements View.OnClickListener, FileValutImageListAdapter.FileListData {

    private LinearLayout llEmpty;
    private ImageView ivLock;
    private TextView tvAdd;
    private TextView tvPhotoUnHide;
    private TextView tvEmptyMessage;
    private RecyclerView rvPhotoHideList;
    private RelativeLayout rlPhotoList;
    private ImageView ivPhotoListBack;
    private TextView tvTitleImageList;
    private TextView tvSellectUnSelectAll;
    private ImageView ivSelectAll;
    private FileValutImageListAdapter photoValutImageListAdapter;
    /**
     * Rows shown by the adapter. GetHidenPhotos.onPreExecute gives it a new object on every load,
     * and it runs synchronously inside execute during onCreate, so the list is set before any
     * click can arrive.
     */
    private ArrayList<FileList> imageLists;
    /**
     * Number of rows whose selected flag is set. It is kept in step by hand in ClickSelection, the
     * select-all handler and Unlockphotos.onPostExecute rather than recounted from the list, so
     * every place that changes a flag must adjust it too.
     */
    private int selectionCount = 0;
    /**
     * True means the next tap on the select-all icon selects every row, and false means it clears
     * them; CallSelectionCount recomputes it from selectionCount.
     */
    private boolean isAllSelect = true;
    private Activity activity;
    private ImageView ivEmptyImage;
    /**
     * Request code for the add screen; onActivityResult matches the literal 100, so both must
     * change together.
     */
    private int BACK_CODE = 100;
    private OpenFiles openFiles;
    ImageView iv_photo;
    LoadAds loadAds;
    RelativeLayout ad_view_container;
    private GoogleAccountCredential credential;
    /**
     * Set by dialogDeleteFileView when any selected file has a backup row whose cloud id is not
     * the marker "null1". It decides whether the cloud box is shown and how the warning panel
     * reacts to the boxes.
     */
    boolean isbackup = false;
    GoogleDriveDatabaseHelper databaseHelper;
    /**
     * Backup rows for the current selection, rebuilt each time the confirmation sheet opens and
     * read later on a background thread by DeleteCloudFileTask.
     */
    ArrayList<BackupDataItem> selectedList = new ArrayList<>();
    /**
     * Drive client built by getGoogleService. It keeps its previous value, possibly null, when
     * there is no fast connection or no stored account.
     */
    public Drive service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_un_hide_list);
        activity = this;
        loadAds = LoadAds.getInstance(FileUnHideListActivity.this);
        ad_view_container = findViewById(R.id.ad_view_container);
        databaseHelper = new GoogleDriveDatabaseHelper(this);
        // The toolbar views must exist before InitComponant starts the load, because the load's
        // onPostExecute calls CallSelectionCount, which touches iv_photo, ivSelectAll and ivLock.
        InitTollBar();
        InitComponant();
        openFiles = new OpenFiles(this);
    }

    private void InitTollBar() {
        rlPhotoList = findViewById(R.id.rlPhotoList);
        rlPhotoList.setVisibility(View.VISIBLE);
        ivPhotoListBack = findViewById(R.id.ivPhotoListBack);
        tvTitleImageList = findViewById(R.id.tvTitleImageList);
        tvSellectUnSelectAll = findViewById(R.id.tvSellectUnSelectAll);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        ivPhotoListBack.setOnClickListener(view -> {
            onBackPressed();
        });
        iv_photo = findViewById(R.id.iv_photo);
        ivLock = findViewById(R.id.ivLock);
        ivLock.setImageResource(R.drawable.ic_lock_open);
        ivLock.setVisibility(View.GONE);
        // Switches between all selected and none according to isAllSelect. With 4 rows a first tap
        // sets all four flags and selectionCount to 4, and a second tap clears them and sets it to
        // 0. An empty list ignores the tap.
        ivSelectAll.setOnClickListener(view -> {
            if (imageLists.size() > 0) {
                if (isAllSelect) {
                    isAllSelect = false;
                    for (int i = 0; i < imageLists.size(); i++) {
                        imageLists.get(i).setSelected(true);
                    }
                    selectionCount = imageLists.size();
                    ivSelectAll.setImageResource(R.drawable.radio_select);
                } else {
                    isAllSelect = true;
                    for (int i = 0; i < imageLists.size(); i++) {
                        imageLists.get(i).setSelected(false);
                    }
                    selectionCount = 0;
                    ivSelectAll.setImageResource(R.drawable.radio_unselect);
                    // Clearing every row also ends multi-select mode, so the next row tap opens a
                    // file instead of toggling it.
                    photoValutImageListAdapter.isMultiSelect = false;
                }
                if (photoValutImageListAdapter != null) {
                    photoValutImageListAdapter.notifyDataSetChanged();
                }
                CallSelectionCount();
            }
        });
        // ivLock and tvPhotoUnHide lead to the same confirmation sheet. With an empty list neither
        // does anything, and with no selection they only show a toast.
        ivLock.setOnClickListener(view -> {
            if (imageLists.size() > 0) {
                if (selectionCount == 0) {
                    Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                } else {
                    dialogDeleteFileView(FileUnHideListActivity.this);
                }
            }
        });

        // Opens the screen for adding files; an OK result from it triggers a reload in
        // onActivityResult.
        iv_photo.setOnClickListener(view -> {
            startActivityForResult(new Intent(activity, FileValuteNewActivity.class), BACK_CODE);
        });
        tvTitleImageList.setText(getString(R.string.un_hide_file));
    }

    private void InitComponant() {
        rvPhotoHideList = findViewById(R.id.rvPhotoHideList);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_image);
        tvAdd = findViewById(R.id.tvAdd);
        tvPhotoUnHide = findViewById(R.id.tvPhotoUnHide);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText(getString(R.string.empty_selfie_list));

        Constant.RecyclerViewLinearLayout(activity, rvPhotoHideList);

        // Both buttons are routed to onClick. The load starts here, so the adapter stays null
        // until the load's onPostExecute installs one.
        tvAdd.setOnClickListener(this);
        tvPhotoUnHide.setOnClickListener(this);
        //Get Data List
        new GetHidenPhotos().execute();
    }

    /*
   Selection count
    */
    private void CallSelectionCount() {
        // With nothing selected only the add button is shown. Otherwise the select-all and unlock
        // icons replace it and the unhide label carries the count, for example "(3)".
        Log.e("SelectionCount", "" + selectionCount);
        if (selectionCount == 0) {
            tvPhotoUnHide.setText(getString(R.string.un_hide_file));
            ivSelectAll.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
            tvPhotoUnHide.setVisibility(View.GONE);
            iv_photo.setVisibility(View.VISIBLE);
        } else {
            iv_photo.setVisibility(View.GONE);
            ivSelectAll.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            tvPhotoUnHide.setText(getString(R.string.un_hide_file) + " (" + String.valueOf(selectionCount) + ")");
        }
        // The select-all icon is ticked only when every row is selected. With 5 rows and 5
        // selected, isAllSelect becomes false, so the next tap on the icon clears all five.
        if (selectionCount == imageLists.size()) {
            ivSelectAll.setImageResource(R.drawable.radio_select);
            isAllSelect = false;
        } else {
            isAllSelect = true;
            ivSelectAll.setImageResource(R.drawable.radio_unselect);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the two buttons falls back to back navigation.
        switch (view.getId()) {
            case R.id.tvPhotoUnHide:
                if (imageLists.size() > 0) {
                    if (selectionCount == 0) {
                        Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                    } else {
                        dialogDeleteFileView(FileUnHideListActivity.this);
                    }
                }
                break;
            case R.id.tvAdd:
                startActivityForResult(new Intent(activity, FileValuteNewActivity.class), BACK_CODE);
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void ClickImagePath(int position) {
        // position indexes imageLists, the list the adapter was built from.
        openFile(imageLists.get(position).getFilePath());
    }

    @Override
    public void ClickSelection(int position) {
        // In multi-select mode (a long press) a tap toggles the row; the count is adjusted by one
        // on each toggle and Unlockphotos.onPostExecute resets it to zero. Otherwise it opens the file.
        if (!photoValutImageListAdapter.isMultiSelect) {
            ClickImagePath(position);
        } else if (imageLists.size() > 0) {
            if (imageLists.get(position).isSelected()) {
                selectionCount = selectionCount - 1;
                imageLists.get(position).setSelected(false);
            } else {
                selectionCount = selectionCount + 1;
                imageLists.get(position).setSelected(true);
            }
            // Deselecting the last row also ends multi-select mode.
            photoValutImageListAdapter.isMultiSelect = selectionCount > 0;
            if (photoValutImageListAdapter != null) {
                photoValutImageListAdapter.notifyDataSetChanged();
            }
        }
        // Runs in both modes, so ticking the last unticked row also shows the select-all icon as
        // ticked.
        CallSelectionCount();
    }


    private void showBannerAd() {
        try {
            // Ad loading errors are caught and only printed, so they do not stop the list from
            // showing.
            SpUtil.getInstance().getString("ads_plat_form");
            loadAds.loadAdaptiveBanner(FileUnHideListActivity.this, ad_view_container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the unhide confirmation sheet for the current selection. selectedList and
     * isbackup are computed once here, and the positive button and DeleteCloudFileTask read them
     * later, so the selection must be final when the sheet opens.
     */
    public void dialogDeleteFileView(Activity activity) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        View bottomSheetView = View.inflate(activity, R.layout.layout_alert_dialog_delete, null);
        MaterialButton btnNegative = bottomSheetView.findViewById(R.id.button_negative);
        MaterialButton btnPositive = bottomSheetView.findViewById(R.id.button_positive);
        TextView textView_title = bottomSheetView.findViewById(R.id.textView_title);
        TextView textView_message = bottomSheetView.findViewById(R.id.textView_message);

        LinearLayout lin_careful = bottomSheetView.findViewById(R.id.lin_careful);
        CheckBox chk_trash = bottomSheetView.findViewById(R.id.chk_trash);
        CheckBox chk_cloud = bottomSheetView.findViewById(R.id.chk_cloud);

        // Backup rows of the "File" category. A hidden file matches a row when its path equals the
        // row's new path, ignoring case, and a file that matches several rows adds each of them.
        ArrayList<BackupDataItem> dataItems = databaseHelper.getBackupData("File");
        if (selectedList != null) {
            selectedList.clear();
        }
        isbackup = false;
        // selectedList contains only selected files that have a backup row; the message counts the
        // selected files.
        for (int i = 0; i < imageLists.size(); i++) {
            if (imageLists.get(i).isSelected()) {
                // Example: three files are selected and one of them has a row whose cloud id is
                // "abc". selectedList gets that one row and isbackup becomes true, while the
                // message still says 3.
                for (int j = 0; j < dataItems.size(); j++) {
                    if (imageLists.get(i).getFilePath().equalsIgnoreCase(dataItems.get(j).getNewPath())) {
                        selectedList.add(dataItems.get(j));
                        if (!dataItems.get(j).getCouldId().equalsIgnoreCase("null1")) {
                            isbackup = true;
                        }
                    }
                }
            }
        }

        textView_title.setText(getString(R.string.un_hide_file) + "?");
        textView_title.setVisibility(View.VISIBLE);
        textView_message.setText(getString(R.string.unhide_select_txt) + selectionCount + getString(R.string.files) + "?");

        // The cloud box is offered only when at least one selected file has a copy on Drive to
        // delete.
        if (isbackup) {
            chk_cloud.setVisibility(View.VISIBLE);
        } else {
            chk_cloud.setVisibility(View.GONE);
        }


        // The warning panel lin_careful is hidden while either box is ticked and shown when both
        // are clear. Without a Drive copy the cloud box is hidden, so the trash box alone decides
        // it.
        chk_trash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lin_careful.setVisibility(View.GONE);
                } else {
                    if (isbackup) {
                        if (chk_cloud.isChecked()) {
                            lin_careful.setVisibility(View.GONE);
                        } else {
                            lin_careful.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lin_careful.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        chk_cloud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lin_careful.setVisibility(View.GONE);
                } else {
                    if (isbackup) {
                        if (chk_trash.isChecked()) {
                            lin_careful.setVisibility(View.GONE);
                        } else {
                            lin_careful.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lin_careful.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // Activity.getDrawable(int) exists from API 21, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnNegative.setIcon(activity.getDrawable(R.drawable.ic_close_black_24dp));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnPositive.setIcon(activity.getDrawable(R.drawable.ic_delete_black_24dp));
        }

        btnNegative.setText(getString(R.string.cancel));
        btnPositive.setText(getString(R.string.unhide));
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Drive client is rebuilt on the UI thread before either task starts, so the
                // cloud task uses the currently stored account. On API 11 and later execute uses
                // the serial executor, so the cloud task's background work starts only after
                // Unlockphotos has finished its own.
                getGoogleService();
                new Unlockphotos().execute();
                bottomSheetDialog.dismiss();
                // The cloud task is started only with the box ticked, so it always receives true
                // here.
                if (chk_cloud.isChecked()) {
                    new DeleteCloudFileTask(chk_cloud.isChecked()).execute();
                }
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Rebuilds imageLists from a directory listing and installs a fresh adapter. Each run replaces
     * the list object, so all earlier selection flags are lost.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the calling thread inside execute, so the new list exists
            // before the background fill starts.
            imageLists = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Type typeJarray = new TypeToken<List<HidePhoto>>() {
            }.getType();


            // Dot-prefixed folder names are treated as hidden by convention. Every load also
            // overwrites the shared Constant.SDCARD_PATH with this path.
            String storagePath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/." + getString(R.string.app_name) + "/.Files/";

            Log.e("Final", storagePath);
            Constant.SDCARD_PATH = storagePath;
            File f = new File(Constant.SDCARD_PATH);
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty. Subdirectories are listed as rows too and are handled by openFile. Every
            // row starts unselected.
            File[] files = f.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.exists()) {
                        imageLists.add(new FileList(file.getPath(), file.getName(), false));
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void mVoid) {
            super.onPostExecute(mVoid);
            // A new adapter is made on every load with this activity as its callback. The banner
            // ad is requested only when there is something to show.
            if (imageLists.size() > 0) {
                NotEmptyViewVisibleGone();
                photoValutImageListAdapter = new FileValutImageListAdapter(activity, imageLists);
                photoValutImageListAdapter.RegisterInterface(FileUnHideListActivity.this);
                rvPhotoHideList.setAdapter(photoValutImageListAdapter);
                showBannerAd();

            } else {
                EmptyViewVisibleGone();
            }
            // Runs for both outcomes, so the toolbar always matches the new list.
            CallSelectionCount();
        }
    }

    /**
     * Builds the Drive client only when Connectivity reports a fast connection and an account name
     * was saved in preferences. The credential asks only for the drive.file scope, which limits
     * access to files the app created or opened.
     */
    private void getGoogleService() {
        if (Connectivity.isConnectedFast(this)) {
            credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));
            String email = PreferenceHelper.getValue(this, PreferenceHelper.AccountName, "");
            if (email.length() > 0) {
                credential.setSelectedAccountName(email);
                service = getDriveService(credential);
            }
        }
    }

    /**
     * Uses the Android-compatible HTTP transport and Gson for JSON. The root URL comes from
     * GoogleDriveHelper instead of the library default.
     */
    private Drive getDriveService(GoogleAccountCredential googleAccountCredential) {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), googleAccountCredential)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(GoogleDriveHelper.rootUrl())
                .build();
    }

    /**
     * Deletes the Drive copies and local backup rows listed in selectedList behind a
     * non-cancelable progress dialog. It reports a single toast for the whole batch.
     */
    public class DeleteCloudFileTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean isCheckCloud;

        public DeleteCloudFileTask(boolean isCheckCloud) {
            this.isCheckCloud = isCheckCloud;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FileUnHideListActivity.this);
            pd.setTitle("Connectd to server");
            pd.setMessage("Please wait....");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Each matched backup row is deleted from the local database once its Drive copy is
            // deleted (or it has none). The Drive copy is deleted whenever it has a cloud id,
            // whichever way isCheckCloud is set, because both branches do the same thing. Offline
            // or with no stored account the service is null or fails, and the row is kept so the
            // Drive copy is not orphaned.
            String result = "null";
            for (int i = 0; i < selectedList.size(); i++) {
                boolean isCloudDeleted = selectedList.get(i).getCouldId().equalsIgnoreCase("null1");
                if (isCheckCloud) {
                    if (!selectedList.get(i).getCouldId().equalsIgnoreCase("null1")) {
                        isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(i).getCouldId());
                    }
                }

                if (!isCheckCloud) {
                    if (!selectedList.get(i).getCouldId().equalsIgnoreCase("null1")) {
                        isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(i).getCouldId());
                    }
                }
                if (isCloudDeleted) {
                    databaseHelper.deleteDate(selectedList.get(i).getId());
                } else {
                    // A single failure makes the whole batch report the error toast, while the
                    // remaining rows are still processed.
                    result = "failed";
                }
                imageLists.remove(selectedList.get(i));
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // The string "null" doubles as the success value that doInBackground returns when
            // nothing failed.
            Toast.makeText(FileUnHideListActivity.this, "null".equals(s) ? "Cloud Backup Delete files successfully" : getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A file is handed to OpenFiles by its absolute path. A directory only produces a toast when
     * it is unreadable, and is not opened either way.
     */
    private void openFile(String loc) {
        File f = new File(loc);
        if (f.isDirectory()) {
            if (!f.canRead()) {
                Toast.makeText(this, "Can't read folder due to permissions", Toast.LENGTH_SHORT).show();
            }

        } else {
            openFiles.open(f.getAbsolutePath());
        }
    }

    /**
     * mkdirs also creates missing parent folders, and an existing directory is left alone. A
     * failure is only logged, which leaves the later rename and copy into that folder to fail.
     */
    public void createdir(String path) {
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (folder.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isVideoFile(File file) {
        boolean isvalid;
        String name = file.getName();
        // The extension is whatever follows the last dot, so "clip.MP4" gives "MP4" and matches
        // regardless of case, and "clip.mp4.txt" gives "txt". A name without a dot is compared as
        // a whole, since lastIndexOf returns -1 and the substring starts at 0.
        String extension = name.substring(name.lastIndexOf(".") + 1);
        if (extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("avi")) {
            isvalid = true;
        } else {
            isvalid = false;
        }
        return isvalid;
    }

    private boolean copyFile(File src, File dst) throws IOException {
        // Identical paths return true without any I/O, because opening the destination with
        // FileOutputStream would first truncate the very file being read.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return true;
        } else {
            // An existing destination is overwritten. Any IOException goes to the caller, which
            // then skips deleting the source.
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream; a 0-byte read cannot happen for a file
                // stream with a non-empty buffer. Both streams are closed even if an exception is
                // thrown partway through.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        return true;
    }


    /**
     * Moves every selected file out of the hidden folder in the background, then drops the
     * selected rows from the list. The constructor runs on the UI thread and loads the map from
     * hidden file name to original path from shared preferences.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {

        /**
         * The dialog is created at construction and needs activity, which onCreate sets first.
         */
        ProgressDialog progress = new ProgressDialog(activity);
        HashMap<String, String> photoPathMap;
        Gson gson = new Gson();


        public Unlockphotos() {
            Type typeHashMaps = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                // Any parse error is ignored and leaves photoPathMap null.
                photoPathMap = gson.fromJson(SharedPrefrencesData.GetStringData(Constant.ACTULPHOTOSPATHLIST), typeHashMaps);
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String actual_path = null;
            for (int i = 0; i < imageLists.size(); i++) {
                if (imageLists.get(i).isSelected()) {
                    File selectePhotoPath = new File(imageLists.get(i).getFilePath());
                    try {
                        // photoPathMap is null when the stored JSON is missing or failed to parse
                        // in the constructor; the catch turns that into the DCIM fallback below.
                        // actual_path is declared outside the loop, so when a lookup throws it
                        // keeps the previous item's value rather than resetting to null.
                        actual_path = (photoPathMap.get(selectePhotoPath.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String path;
                    // With a recorded path such as /storage/emulated/0/Pictures/a.jpg the file
                    // returns to /storage/emulated/0/Pictures. Without one it goes to DCIM under
                    // the external storage root. Either way it keeps its current file name.
                    if (!TextUtils.isEmpty(actual_path)) {
                        File file = new File(actual_path);
                        path = file.getParent();
                    } else {
                        path = Environment.getExternalStorageDirectory() + File.separator + "DCIM/";
                    }
                    createdir(path);
                    File copyPhotoPath = new File(path + "/" + selectePhotoPath.getName());
                    // renameTo succeeds only within one filesystem and when the target can be
                    // written. When it fails, the file is copied and its source deleted instead.
                    if (selectePhotoPath.renameTo(copyPhotoPath)) {
                                /*--------------------Add media after Rename---------------------*/
                        try {
                            // The moved file is inserted into the video or image table with its
                            // path and with its last-modified time as the date taken, then
                            // observers of its URI are notified. Files on an SD card are not
                            // inserted on this path.
                            if (isVideoFile(copyPhotoPath)) {
                                ContentValues video = new ContentValues();
                                video.put(MediaStore.Video.Media.DATA, copyPhotoPath.getPath());
                                video.put(MediaStore.Video.Media.DATE_TAKEN, copyPhotoPath.lastModified());
                                if (!StorageHelperNew.isFileOnSdCard(getApplicationContext(), copyPhotoPath)) {
                                    activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
                                    Uri fileuri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // getUriForFile needs a provider with the package name
                                        // plus ".provider" as authority whose paths cover the
                                        // file. Otherwise it throws, and the catch below swallows
                                        // the error.
                                        fileuri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", copyPhotoPath);
                                    } else {
                                        fileuri = Uri.fromFile(copyPhotoPath);
                                    }
                                    activity.getContentResolver().notifyChange(fileuri, null);
                                }

                            } else {
                                ContentValues photo = new ContentValues();
                                photo.put(MediaStore.Images.Media.DATA, copyPhotoPath.getPath());
                                photo.put(MediaStore.Images.Media.DATE_TAKEN, copyPhotoPath.lastModified());
                                if (!StorageHelperNew.isFileOnSdCard(getApplicationContext(), copyPhotoPath)) {
                                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
                                    Uri fileuri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        fileuri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", copyPhotoPath);
                                    } else {
                                        fileuri = Uri.fromFile(copyPhotoPath);
                                    }
                                    activity.getContentResolver().notifyChange(fileuri, null);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        /*--------------------Otherwise Copy Photo---------------------*/
                        try {
                            // An IOException from the copy skips the media insert and the delete
                            // below, so the file stays in the hidden folder.
                            copyFile(selectePhotoPath, copyPhotoPath);

                            /*--------------------Add media after Copy---------------------*/
                            if (isVideoFile(copyPhotoPath)) {
                                ContentValues video = new ContentValues();
                                video.put(MediaStore.Video.Media.DATA, copyPhotoPath.getPath());
                                video.put(MediaStore.Video.Media.DATE_TAKEN, copyPhotoPath.lastModified());
                                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
                                Uri fileuri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    fileuri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", copyPhotoPath);
                                } else {
                                    fileuri = Uri.fromFile(copyPhotoPath);
                                }
                                activity.getContentResolver().notifyChange(fileuri, null);
                            } else {
                                ContentValues photo = new ContentValues();
                                photo.put(MediaStore.Images.Media.DATA, copyPhotoPath.getPath());
                                photo.put(MediaStore.Images.Media.DATE_TAKEN, copyPhotoPath.lastModified());
                                if (!StorageHelperNew.isFileOnSdCard(getApplicationContext(), copyPhotoPath)) {
                                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
                                    Uri fileuri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        fileuri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", copyPhotoPath);
                                    } else {
                                        fileuri = Uri.fromFile(copyPhotoPath);
                                    }
                                    activity.getContentResolver().notifyChange(fileuri, null);
                                }
                            }
                            // The source is removed only after the copy has returned; the result
                            // of the delete is not checked.
                            selectePhotoPath.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // One scan request for the whole external storage root follows the loop. Below KitKat
            // the code sends the media-mounted broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rows are dropped by their selected flag alone, whether or not their move succeeded.
            // imageLists is cleared and refilled rather than replaced, so it stays the object that
            // was passed to the adapter.
            ArrayList<FileList> hidePhotoLists = new ArrayList<>();
            if (imageLists.size() > 0) {
                NotEmptyViewVisibleGone();
                for (int i = 0; i < imageLists.size(); i++) {
                    if (!imageLists.get(i).isSelected()) {
                        hidePhotoLists.add(imageLists.get(i));
                    }
                }
                imageLists.clear();
                imageLists.addAll(hidePhotoLists);
                if (imageLists.size() > 0) {
                    NotEmptyViewVisibleGone();
                    if (photoValutImageListAdapter != null) {
                        photoValutImageListAdapter.notifyDataSetChanged();
                    }
                } else {
                    EmptyViewVisibleGone();
                }
            } else {
                EmptyViewVisibleGone();
            }
            // Every selected row has just been removed, so the count is reset to zero and
            // multi-select ends; CallSelectionCount then hides the unhide controls.
            selectionCount = 0;
            photoValutImageListAdapter.isMultiSelect = false;
            CallSelectionCount();
            try {
                // Dismissing can throw if the dialog's window is already detached, for example
                // after the activity has gone away, so the error is only printed.
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always followed by CallSelectionCount, which hides ivSelectAll and ivLock again when nothing
     * is selected.
     */
    private void NotEmptyViewVisibleGone() {
        rvPhotoHideList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ivSelectAll.setVisibility(View.VISIBLE);
        ivLock.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty message instead of the list and hides the select-all and unlock icons.
     */
    private void EmptyViewVisibleGone() {
        rvPhotoHideList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 reloads the list. GetHidenPhotos then rebuilds every
        // row unselected with a new adapter and redraws the toolbar.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    iv_photo.setVisibility(View.VISIBLE);
                    tvPhotoUnHide.setVisibility(View.GONE);
                    isAllSelect = true;
                    new GetHidenPhotos().execute();
                    break;
            }
        }
    }
}
