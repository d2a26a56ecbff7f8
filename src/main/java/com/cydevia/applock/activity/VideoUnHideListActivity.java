/*
 * Lists the files kept in a hidden folder under the public Downloads directory and lets the user
 * select some of them. It moves the selected files back to their recorded original folders, or to
 * DCIM, and registers them with the media store. GetHidenVideo fills the shared imageLists, which
 * the adapter, the selection handlers and both background tasks read. selectionCount and
 * isAllSelect follow the selected flags and decide which toolbar icons CallSelectionCount shows.
 * Unhiding goes through dialogDeleteVideoView, whose positive button builds the Drive service,
 * starts Unlockphotos and, when the cloud box is checked, DeleteCloudFileTask.
 */
package com.cydevia.applock.activity;

import android.Manifest;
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
import com.cydevia.applock.adapter.PhotoValutImageListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.googledrive.BackupDataItem;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.googledrive.GoogleDriveHelper;
import com.cydevia.applock.modelphotovideo.HidePhoto;
import com.cydevia.applock.modelphotovideo.ImageList;
import com.cydevia.applock.utils.Connectivity;
import com.cydevia.applock.utils.OpenFiles;
import com.cydevia.applock.utils.PreferenceHelper;
import com.cydevia.applock.utils.SpUtil;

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
 * Implementing ImageListData makes this activity receive the adapter's tap callbacks once
 * GetHidenVideo's onPostExecute registers it with RegisterInterface.
 */
public class VideoUnHideListActivity extends BaseActivity implements View.OnClickListener, PhotoValutImageListAdapter.ImageListData {

    private RecyclerView rvPhotoHideList;
    private TextView tvAddVideo, tvEmptyMessage;
    private LinearLayout llEmpty;
    private ImageView iv_photo, ivLock, ivEmptyImage;
    private Activity activity;
    private PhotoValutImageListAdapter photoValutImageListAdapter;
    /**
     * Count of selected items. Kept in step with the selected flags by the
     * select-all handler and ClickSelection, and reset to 0 after an unhide; CallSelectionCount
     * compares it against imageLists.size().
     */
    private int selectionCount = 0;
    private ArrayList<ImageList> imageLists;
    /**
     * True means the next tap on the select-all icon selects every item; CallSelectionCount sets
     * it false only when every item is selected.
     */
    private boolean isAllSelect = true;

    private RelativeLayout rlPhotoList;
    private TextView tvTitleImageList, tvSellectUnSelectAll;
    /**
     * Stays null until getGoogleService finds a fast connection and a stored account name;
     * DeleteCloudFileTask tests it for null before each Drive call.
     */
    public Drive service;
    private GoogleAccountCredential credential;
    private ImageView ivSelectAll, ivPhotoListBack;

    private OpenFiles openFiles;
    /**
     * Request code used by both add entry points and matched in onActivityResult to reload the
     * list.
     */
    private int BACK_CODE = 100;

    LoadAds loadAds;
    RelativeLayout ad_view_container;
    /**
     * Set by dialogDeleteVideoView when any matched backup record has a cloud id other than
     * "null1"; it decides whether the cloud checkbox appears and how the warning reacts.
     */
    boolean isbackup = false;
    GoogleDriveDatabaseHelper databaseHelper;
    /**
     * Backup records matched to the selected videos; refilled on every dialog opening and read by
     * DeleteCloudFileTask on its worker thread.
     */
    ArrayList<BackupDataItem> selectedList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_un_hide_list);
        activity = this;
        loadAds = LoadAds.getInstance(this);
        databaseHelper = new GoogleDriveDatabaseHelper(this);
        ad_view_container = findViewById(R.id.ad_view_container);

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
        iv_photo = findViewById(R.id.iv_photo);
        ivLock = findViewById(R.id.ivLock);

        ivLock.setImageResource(R.drawable.ic_lock_open);
        ivLock.setVisibility(View.GONE);

        ivPhotoListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles between two states. With 5 items, the first tap selects all 5
                // and sets the count to 5; the next tap clears all of them and sets the count to
                // 0.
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
                        // Leaving multi-select mode makes the next tile tap open the file instead
                        // of toggling it, as ClickSelection shows.
                        photoValutImageListAdapter.isMultiSelect = false;
                    }
                    if (photoValutImageListAdapter != null) {
                        photoValutImageListAdapter.notifyDataSetChanged();
                    }
                    // Re-derives isAllSelect and the icon visibility from the count that was just
                    // set.
                    CallSelectionCount();
                }
            }
        });

        ivLock.setOnClickListener(view -> {
            if (imageLists.size() > 0) {
                // ivLock is the unhide action here; with nothing selected it shows a toast instead
                // of opening the confirmation sheet.
                if (selectionCount == 0) {
                    Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                } else {
                    dialogDeleteVideoView(this);
                }
            }
        });

        iv_photo.setOnClickListener(view -> {
            // From API 33 the granular media permissions replace the storage ones. All three must
            // be granted, otherwise the permission screen opens and no result is awaited.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                    // Started for result so that a RESULT_OK return reloads the hidden list in
                    // onActivityResult.
                    startActivityForResult(new Intent(activity, VideoValuteNewActivity.class), BACK_CODE);
                } else {
                    startActivity(new Intent(activity, PermissionRuntimeActivity.class));
                }
            } else {
                if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(activity, VideoValuteNewActivity.class), BACK_CODE);
                } else {
                    startActivity(new Intent(activity, PermissionRuntimeActivity.class));
                }
            }

        });

        tvTitleImageList.setText(getString(R.string.un_hide_video));
    }

    private void InitComponant() {
        rvPhotoHideList = findViewById(R.id.rvPhotoHideList);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_video);
        tvAddVideo = findViewById(R.id.tvAddVideo);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText(getString(R.string.empty_video_list));
        // imageLists is still null at this point; the GetHidenVideo call below assigns it before
        // any click can arrive.
        Constant.RecyclerViewGridLayout(activity, rvPhotoHideList, 3);
        tvAddVideo.setOnClickListener(this);

        iv_photo.setVisibility(View.VISIBLE);
        ivLock.setVisibility(View.GONE);

        // execute runs onPreExecute at once on the main thread, so imageLists is a fresh empty
        // list as soon as this call returns.
        new GetHidenVideo().execute();

    }

    /**
     * A count of zero shows the add icon and hides the unhide and select-all icons; any other
     * count swaps them. The select-all state follows the count: 3 of 3 selected gives the selected
     * icon, so the next tap clears all, while 2 of 3 gives the unselected icon, so the next tap
     * selects all. An empty list also matches 0 == 0, but select-all stays hidden.
     */
    private void CallSelectionCount() {
        Log.e("SelectionCount", "" + selectionCount);
        if (selectionCount == 0) {
            iv_photo.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.GONE);
            ivSelectAll.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.GONE);
            ivLock.setVisibility(View.VISIBLE);
            ivSelectAll.setVisibility(View.VISIBLE);
        }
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
        // Any view id other than the two handled cases backs out of the screen.
        switch (view.getId()) {
            case R.id.tvAddVideo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivityForResult(new Intent(activity, VideoValuteNewActivity.class), BACK_CODE);
                    } else {
                        startActivity(new Intent(activity, PermissionRuntimeActivity.class));
                    }
                } else {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivityForResult(new Intent(activity, VideoValuteNewActivity.class), BACK_CODE);
                    } else {
                        startActivity(new Intent(activity, PermissionRuntimeActivity.class));
                    }
                }

                break;
            // Same guard as the ivLock handler: the list must be non-empty and at least one item
            // selected before the sheet opens.
            case R.id.tvPhotoUnHide:
                if (imageLists.size() > 0) {
                    if (selectionCount == 0) {
                        Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                    } else {
                        dialogDeleteVideoView(this);
                    }
                }
                break;
            default:
                onBackPressed();
        }
    }

    /**
     * Builds the unhide confirmation sheet. Each opening recomputes selectedList and isbackup, so
     * they always reflect the current selection.
     */
    public void dialogDeleteVideoView(
            Activity activity) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        View view = View.inflate(this, R.layout.layout_alert_dialog_delete, null);
        // views
        MaterialButton button_negative = view.findViewById(R.id.button_negative);
        final MaterialButton button_positive = view.findViewById(R.id.button_positive);
        final TextView textView_title = view.findViewById(R.id.textView_title);
        final TextView textView_message = view.findViewById(R.id.textView_message);
        LinearLayout lin_careful = view.findViewById(R.id.lin_careful);
        CheckBox chk_trash = view.findViewById(R.id.chk_trash);
        CheckBox chk_cloud = view.findViewById(R.id.chk_cloud);

        // Loads every stored backup record of the video kind; these are matched against the
        // selected paths below.
        ArrayList<BackupDataItem> backupDataItems = databaseHelper.getBackupData("Video");
        if (selectedList != null) {
            // Clearing stops records from an earlier opening of the sheet from reaching
            // DeleteCloudFileTask again.
            selectedList.clear();
        }
        isbackup = false;
        // Matching is by case-insensitive path against each backup record's new path. A video with
        // several matching records adds each of them; the message counts the selected videos.
        for (int j = 0; j < imageLists.size(); j++) {
            if (imageLists.get(j).isSelected()) {
                for (int k = 0; k < backupDataItems.size(); k++) {
                    if (imageLists.get(j).getFilePath().equalsIgnoreCase(backupDataItems.get(k).getNewPath())) {
                        selectedList.add(backupDataItems.get(k));
                        if (!backupDataItems.get(k).getCouldId().equalsIgnoreCase("null1")) {
                            isbackup = true;
                        }
                    }
                }
            }

        }

        textView_title.setText(getString(R.string.un_hide_video) + "?");
        textView_title.setVisibility(View.VISIBLE);
        // With 2 selected the message reads the unhide prefix, then "2", then the videos string,
        // then "?".
        textView_message.setText(getString(R.string.unhide_select_txt) + selectionCount + getString(R.string.videos) + "?");
        // The cloud option appears only when at least one matched record has a Drive copy.
        if (isbackup) {
            chk_cloud.setVisibility(View.VISIBLE);
        } else {
            chk_cloud.setVisibility(View.GONE);

        }
        // After either box changes, the warning is hidden when trash is checked or the cloud box
        // is checked. It shows when trash is unchecked and either no backup exists or cloud is
        // unchecked. Its state before any toggle comes from the layout.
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
        // Mirror of the trash listener, so the same rule holds whichever box changed last.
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
        // getDrawable(int) needs API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button_negative.setIcon(getDrawable(R.drawable.ic_close_black_24dp));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button_positive.setIcon(getDrawable(R.drawable.ic_delete_black_24dp));
        }

        button_negative.setText(getString(R.string.cancel));
        // The layout is shared with delete prompts; the positive button is relabelled to unhide.
        button_positive.setText(getString(R.string.unhide));

        button_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // The Drive service is built on the main thread before either task starts, so
        // DeleteCloudFileTask sees it. Only the cloud box changes what happens; the trash box
        // affects only the warning.
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoogleService();
                // The constructor runs here on the main thread, reading the stored path map and
                // leaving multi-select mode.
                new Unlockphotos().execute();
                bottomSheetDialog.dismiss();
                if(chk_cloud.isChecked()) {
                    // Started only when the box is checked, so the task always receives true.
                    new VideoUnHideListActivity.DeleteCloudFileTask(chk_cloud.isChecked()).execute();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
    /**
     * Builds the service only on a fast connection with a non-empty stored account name; otherwise
     * service keeps its previous value, which is null on first use. The DRIVE_FILE scope limits
     * access to files this app created or opened.
     */
    private void getGoogleService() {
        if (Connectivity.isConnectedFast(this)) {
            credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));
            String mail_id = PreferenceHelper.getValue(this, PreferenceHelper.AccountName, "");
            if (mail_id.length() > 0) {
                credential.setSelectedAccountName(mail_id);
                service = getDriveService(credential);
            }
        }
    }

    /**
     * The root URL comes from GoogleDriveHelper rather than the library default.
     */
    private Drive getDriveService(GoogleAccountCredential credential) {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(GoogleDriveHelper.rootUrl())
                .build();
    }

    /**
     * In multi-select mode a tap toggles that item and adjusts the count. With two selected,
     * tapping one gives 1, and tapping the other gives 0, which turns multi-select off. Outside
     * that mode the tap opens the file.
     */
    @Override
    public void ClickSelection(int position) {
        if (photoValutImageListAdapter.isMultiSelect) {
            if (imageLists.size() > 0) {
                if (imageLists.get(position).isSelected()) {
                    selectionCount--;
                    imageLists.get(position).setSelected(false);
                } else {
                    selectionCount++;
                    imageLists.get(position).setSelected(true);
                }
                if (selectionCount <= 0) {
                    photoValutImageListAdapter.isMultiSelect = false;
                }
                if (photoValutImageListAdapter != null) {
                    photoValutImageListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            openFile(imageLists.get(position).getFilePath());
        }
        // Runs in both branches so the toolbar icons always match the count after a tap.
        CallSelectionCount();
    }

    /**
     * A readable directory is ignored and an unreadable one only gets a toast; everything else is
     * handed to OpenFiles by absolute path.
     */
    private void openFile(String url) {
        File file = new File(url);
        if (file.isDirectory()) {
            if (!file.canRead()) {
                Toast.makeText(this, "Can't read folder due to permissions", Toast.LENGTH_SHORT).show();
            }
        } else {
            openFiles.open(file.getAbsolutePath());
        }
    }

    @Override
    public void ClickImagePath(int position) {

    }

    /**
     * mkdirs also creates missing parents. A failure is only logged, so the later rename fails and
     * the copy path's IOException is caught.
     */
    public void createdir(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (file.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The extension is the text after the last dot, compared without case, so "movie.MP4" matches.
     * A name without a dot gives lastIndexOf -1 and substring(0), so the whole name is tested and
     * "clip" is not a video.
     */
    private boolean isVideoFile(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1);
        if (extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("avi")) {
            return true;
        }
        return false;
    }

    /**
     * Copying a path onto itself returns true at once; truncating the output first would destroy
     * the source. Any IOException closes both streams and propagates to the caller. The copy runs
     * in 1 KB chunks.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        }
        // Here we open the file we want to read.
        try (InputStream fileInputStream = new FileInputStream(sourceFile); OutputStream fileOutputStream = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte file is written
            // as 1024, 1024 and 452 bytes.
            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        }
        return true;
    }

    /**
     * Shows the grid and the select-all icon and hides the empty placeholder; EmptyViewVisibleGone
     * below does the reverse.
     */
    private void NotEmptyViewVisibleGone() {
        rvPhotoHideList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ivSelectAll.setVisibility(View.VISIBLE);

    }

    private void EmptyViewVisibleGone() {
        rvPhotoHideList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == BACK_CODE) {
                iv_photo.setVisibility(View.VISIBLE);
                ivLock.setVisibility(View.GONE);
                isAllSelect = true;
                new GetHidenVideo().execute();

            }
        }
    }

    /**
     * onPreExecute replaces imageLists on the main thread, doInBackground fills it, and
     * onPostExecute binds a new adapter to it.
     */
    public class GetHidenVideo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageLists = new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... params) {

            new TypeToken<List<HidePhoto>>() {
            }.getType();
            // Builds the path <Downloads>/.<app name>/.Video/; the dot prefixes make the folder
            // and its parent hidden entries.
            String videoDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Video/";
            Log.e("Final", videoDirPath);
            // Stored in the shared static so other code sees the same vault folder.
            Constant.SDCARD_PATH = videoDirPath;
            File dir = new File(Constant.SDCARD_PATH);
            File[] files = dir.listFiles();
            // listFiles returns null when the folder is missing, is not a directory, or cannot be
            // read; the list stays empty and the empty view is shown.
            if (files == null) {
                // no files, return
                return null;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.exists()) {
                    // Every entry, subfolders included, is added unselected, in listFiles order.
                    imageLists.add(new ImageList(file.getPath(), false));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (imageLists.size() > 0) {
                showBannerAd();
                NotEmptyViewVisibleGone();
                // A new adapter is created on every load, so it always wraps the current
                // imageLists object.
                photoValutImageListAdapter = new PhotoValutImageListAdapter(activity, imageLists);
                photoValutImageListAdapter.RegisterInterface(VideoUnHideListActivity.this);
                rvPhotoHideList.setAdapter(photoValutImageListAdapter);
            } else {
                EmptyViewVisibleGone();
            }
            CallSelectionCount();
        }
    }

    /**
     * Moves each selected vault file to its original folder on a worker thread, registers it with
     * the media store, then drops the selected entries from the list on the main thread.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        Gson gson;
        Type pathMapType;
        ProgressDialog progress;
        HashMap<String, String> videoPathMap;

        public Unlockphotos() {
            progress = new ProgressDialog(activity);
            gson = new Gson();
            pathMapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                photoValutImageListAdapter.isMultiSelect = false;
                // The JSON maps a hidden file's name to its original full path. A parse failure is
                // swallowed, leaving videoPathMap null, and each lookup in doInBackground then
                // falls back to DCIM. Turning off multi-select here assumes the adapter exists,
                // which holds because the dialog is only reachable with items present.
                videoPathMap = gson.fromJson(SharedPrefrencesData.GetStringData(Constant.ACTUAL_VIDEO_PATH), pathMapType);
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
            try {
                // If showing fails, progress is set to null; the dismiss in onPostExecute sits in
                // a try, so this is tolerated.
                progress.show();
            } catch (Exception e) {
                progress = null;
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            String actualPath = null;
            for (int i = 0; i < imageLists.size(); i++) {
                if (imageLists.get(i).isSelected()) {
                    File file = new File(imageLists.get(i).getFilePath());
                    try {
                        actualPath = videoPathMap.get(file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String parentDir;
                    // TextUtils.isEmpty treats null and "" alike. For example, an entry "clip.mp4"
                    // → "/storage/emulated/0/Movies/clip.mp4" gives parent ".../Movies"; an
                    // unknown name falls back to "<external storage>/DCIM/".
                    if (!TextUtils.isEmpty(actualPath)) {
                        File originalFile = new File(actualPath);
                        parentDir = originalFile.getParent();
                    } else {
                        parentDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM/";
                    }

                    createdir(parentDir);
                    // java.io.File normalises the doubled slash that the DCIM fallback produces.
                    final File newLocation = new File(parentDir + "/" + file.getName());
                    // renameTo only succeeds within one filesystem; when it fails, the
                    // copy-then-delete branch below runs.
                    if (file.renameTo(newLocation)) {
                        // Recognised video extensions go into the video table and everything else
                        // into the images table, each with the new path and the file's
                        // modification time as DATE_TAKEN.
                        if (isVideoFile(newLocation)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, newLocation.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, newLocation.lastModified());
                            try {
                                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From API 24 a content URI from FileProvider is used; the
                                // authority is the package name plus ".provider", which must match
                                // the manifest's provider entry.
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newLocation);
                            } else {
                                contentUri = Uri.fromFile(newLocation);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, newLocation.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, newLocation.lastModified());
                            try {
                                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newLocation);
                            } else {
                                contentUri = Uri.fromFile(newLocation);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                        }
                    } else {
                        // if file is not moved successfully then go for copy it and delete
                        try {
                            // The source is deleted only after the copy and the media-store insert
                            // return; an IOException skips the delete, so the hidden file stays in
                            // the vault.
                            copyFile(file, newLocation);
                            if (isVideoFile(newLocation)) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, newLocation.getPath());
                                values.put(MediaStore.Images.Media.DATE_TAKEN, newLocation.lastModified());
                                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                Uri contentUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newLocation);

                                } else {
                                    contentUri = Uri.fromFile(newLocation);
                                }
                                activity.getContentResolver().notifyChange(contentUri, null);
                            } else {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, newLocation.getPath());
                                values.put(MediaStore.Images.Media.DATE_TAKEN, newLocation.lastModified());
                                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Uri contentUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newLocation);

                                } else {
                                    contentUri = Uri.fromFile(newLocation);
                                }
                                activity.getContentResolver().notifyChange(contentUri, null);
                            }
                            file.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // After the loop, one broadcast asks for a rescan of the whole external storage root;
            // KitKat and later use the scan-file action, older releases the media-mounted action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rebuilds imageLists from the unselected entries, in order. clear plus addAll keeps
            // the same list object the adapter holds, so notifyDataSetChanged shows the change.
            ArrayList<ImageList> imageListArr = new ArrayList<>();
            if (imageLists.size() > 0) {
                NotEmptyViewVisibleGone();
                for (int i = 0; i < imageLists.size(); i++) {
                    if (!imageLists.get(i).isSelected()) {
                        imageListArr.add(imageLists.get(i));
                    }
                }
                imageLists.clear();
                imageLists.addAll(imageListArr);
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

            // Resetting the count before CallSelectionCount restores the add icon and hides the
            // unhide and select-all icons.
            selectionCount = 0;
            CallSelectionCount();
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The banner loads only when the list has items; any exception from the preference read or the
     * ad load is logged and ignored.
     */
    private void showBannerAd() {
        try {
            SpUtil.getInstance().getString("ads_plat_form");
            if (imageLists.size() > 0) {
                loadAds.loadAdaptiveBanner(this, ad_view_container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Deletes the Drive copies of selectedList and removes their local backup records; a record
     * whose Drive copy could not be deleted is kept. Because the task is only started when the
     * cloud box is checked, isCheckCloud is always true here, and both branches perform the same
     * delete.
     */
    public class DeleteCloudFileTask extends AsyncTask<String, String, String> {
        /**
         * Receives the cloud box state from the dialog's positive button.
         */
        boolean isCheckCloud = false;
        ProgressDialog progressDialog;

        public DeleteCloudFileTask(boolean isChecked) {
            this.isCheckCloud = isChecked;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(VideoUnHideListActivity.this);
            progressDialog.setTitle("Connectd to server");
            progressDialog.setMessage("Please wait....");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // Non-cancelable, so the user cannot leave the screen while the Drive deletions run.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // "null" stands for success here; any record whose cloud deletion fails turns the
            // result into "failed".
            String result = "null";
            for (int m = 0; m < selectedList.size(); m++) {
                // The local record is removed only once its Drive copy is deleted (or it has
                // none). Offline or with no stored account the service is null or fails, and the
                // record is kept so the cloud file is not orphaned.
                boolean isCloudDeleted = selectedList.get(m).getCouldId().equalsIgnoreCase("null1");
                if (isCheckCloud) {
                    if (!selectedList.get(m).getCouldId().equalsIgnoreCase("null1")) {
                        isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(m).getCouldId());
                    }
                }
                if (!isCheckCloud) {
                    if (!selectedList.get(m).getCouldId().equalsIgnoreCase("null1")) {
                        isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(m).getCouldId());
                    }
                }
                if (isCloudDeleted) {
                    databaseHelper.deleteDate(selectedList.get(m).getId());
                } else {
                    result = "failed";
                }
                imageLists.remove(selectedList.get(m));
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The string check must match the initial value of result in doInBackground; any other
            // value shows the generic error.
            Toast.makeText(VideoUnHideListActivity.this, "null".equals(result) ? "Cloud Backup Delete files successfully" : getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

}
