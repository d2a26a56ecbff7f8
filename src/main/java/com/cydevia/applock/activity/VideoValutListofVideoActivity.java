/*
 * Lets the user pick videos from one folder handed over in the launching Intent, then moves the
 * picked files into a dot-prefixed folder under the public Downloads directory. The folder's items
 * back a grid adapter that reports taps through ClickSelection, which keeps selectionCount and the
 * select-all icon in step with each item's selected flag. Hiding first runs createImageDir, which
 * publishes the target path in Constant.SDCARD_PATH, and then HidePhotoTask. That task moves each
 * selected file, removes its MediaStore row, records it in the cloud-data table and adds it to a
 * saved JSON map from hidden name to original path. When the task ends, onBackPressed hands the
 * folder back holding only the files still in place.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.PhotoValutImageListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.modelphotovideo.ImageList;
import com.cydevia.applock.modelphotovideo.ModelFolderImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the videos of one folder passed in by the caller, lets the user select some and moves the
 * selected files into a hidden folder under Downloads.
 */
public class VideoValutListofVideoActivity extends BaseActivity implements PhotoValutImageListAdapter.ImageListData, View.OnClickListener {

    /**
     * Set to this instance in onCreate and used as the Context for the adapter, the toasts and the
     * progress dialog.
     */
    private Activity activity;

    private RelativeLayout rlPhotoList;
    private ImageView ivPhotoListBack, ivSelectAll, ivLock;
    private TextView tvSellectUnSelectAll, tvTitleImageList, tvPhotoHide;

    /**
     * Folder received under the "PassClick" extra; after a hide has run it is returned under the
     * same key with its list trimmed.
     */
    private ModelFolderImage modelFolderImage;
    /**
     * Items of the shown folder; each item's selected flag decides whether HidePhotoTask moves
     * that file.
     */
    private ArrayList<ImageList> imageLists;

    private RecyclerView rvImageList;
    private PhotoValutImageListAdapter photoValutImageListAdapter;
    /**
     * Count of selected items, kept by hand next to every flag change; hidePhoto refuses to start
     * while it is zero.
     */
    private int selectionCount = 0;
    /**
     * True means the next tap on ivSelectAll selects every item; false means the tap clears them
     * all. CallSelectionCount resets it from the count.
     */
    private boolean isAllSelect = true;
    private LinearLayout llEmpty;
    private TextView tvEmptyMessage;
    /**
     * Set when HidePhotoTask starts; onBackPressed only returns a result to the caller while it is
     * true.
     */
    private boolean isPhotoHideUnHideEdit = false;
    GoogleDriveDatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_valut_listof_video);
        activity = VideoValutListofVideoActivity.this;
        // Used by HidePhotoTask to record each hidden video.
        databaseHelper = new GoogleDriveDatabaseHelper(this);
        // The toolbar views must be found before InitComponant runs, because it calls
        // CallSelectionCount and EmptyVisibleGone, which change ivSelectAll and ivLock.
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        rlPhotoList = findViewById(R.id.rlPhotoList);
        rlPhotoList.setVisibility(View.VISIBLE);
        ivPhotoListBack = findViewById(R.id.ivPhotoListBack);
        tvTitleImageList = findViewById(R.id.tvTitleImageList);
        tvSellectUnSelectAll = findViewById(R.id.tvSellectUnSelectAll);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        ivLock = findViewById(R.id.ivLock);
        ivLock.setImageResource(R.drawable.ic_lock_open);
        // Stays hidden until something is selected; CallSelectionCount and NotEmptyVisibleGone
        // switch it back on.
        ivLock.setVisibility(View.GONE);
        ivPhotoListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between all selected and none selected. Example: with 4 items and
                // isAllSelect true, every flag is set and selectionCount becomes 4; the next tap
                // clears all four and sets the count back to 0.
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
                    }

                    if (photoValutImageListAdapter != null) {
                        photoValutImageListAdapter.notifyDataSetChanged();

                    }

                    // Re-derives icon visibility and isAllSelect from the new count.
                    CallSelectionCount();
                }
            }
        });
        ivLock.setOnClickListener(view -> {
                hidePhotoWithAd();
        });
        tvTitleImageList.setText(getString(R.string.video_hide));
    }

    private void InitComponant() {

        imageLists = new ArrayList<>();
        rvImageList = findViewById(R.id.rvImageList);
        tvPhotoHide = findViewById(R.id.tvPhotoHide);

        // Lays the items out in a three-column grid.
        Constant.RecyclerViewGridLayout(activity, rvImageList, 3);

        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText("Folder is empty");

        tvPhotoHide.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The folder arrives as a Serializable under "PassClick", the same key
            // VideoValuteNewActivity sends and onBackPressed returns.
            modelFolderImage = (ModelFolderImage) intent.getSerializableExtra("PassClick");
            imageLists = new ArrayList<>();
            if (modelFolderImage != null) {
                tvTitleImageList.setText(modelFolderImage.getFolderName());
                imageLists.addAll(modelFolderImage.getImageLists());
                if (imageLists != null) {
                    if (imageLists.size() > 0) {
                        // The adapter and its callbacks are only set up when there is at least one
                        // item; otherwise photoValutImageListAdapter stays null, which the notify
                        // calls check for.
                        NotEmptyVisibleGone();
                        photoValutImageListAdapter = new PhotoValutImageListAdapter(activity, imageLists);
                        photoValutImageListAdapter.RegisterInterface(this);
                        rvImageList.setAdapter(photoValutImageListAdapter);
                    } else {
                        EmptyVisibleGone();
                    }
                } else {
                    EmptyVisibleGone();
                }

            } else {
                EmptyVisibleGone();
            }

            // Runs in every branch, so with a count of zero the select-all and lock icons start
            // hidden.
            CallSelectionCount();

        }

    }

    /**
     * Swaps the grid for the empty message and hides the selection controls.
     */
    private void EmptyVisibleGone() {
        rvImageList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        ivSelectAll.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
    }

    private void NotEmptyVisibleGone() {
        rvImageList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ivSelectAll.setVisibility(View.VISIBLE);
        ivLock.setVisibility(View.VISIBLE);
    }

    @Override
    public void ClickImagePath(int Position) {

    }

    /**
     * Flips the flag of the tapped item and moves selectionCount by one in the same direction.
     * Example: with 3 items and 2 selected, tapping the third gives a count of 3, so
     * CallSelectionCount shows the filled select-all icon.
     */
    @Override
    public void ClickSelection(int Position) {
        if (imageLists.size() > 0) {
            if (imageLists.get(Position).isSelected()) {
                selectionCount = selectionCount - 1;
                imageLists.get(Position).setSelected(false);
            } else {
                selectionCount = selectionCount + 1;
                imageLists.get(Position).setSelected(true);

            }

            if (photoValutImageListAdapter != null) {
                photoValutImageListAdapter.notifyDataSetChanged();
            }
        }
        CallSelectionCount();
    }

    /**
     * Derives the controls from selectionCount: both hide at zero, and when every item is selected
     * isAllSelect becomes false so the next select-all tap clears. With 5 items and a count of 2,
     * isAllSelect is true and the icon shows unselected.
     */
    private void CallSelectionCount() {
        Log.e("SelectionCount", selectionCount + "");
        if (selectionCount == 0) {
            ivSelectAll.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
        } else {
            ivSelectAll.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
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
    public void onClick(View v) {
        // Only the hide button has its own case; any other view routed to this listener acts as
        // back.
        switch (v.getId()) {


            case R.id.tvPhotoHide:
                    hidePhotoWithAd();


                break;

            default:
                onBackPressed();
                break;
        }
    }

    private void hidePhotoWithAd() {
        hidePhotoWrapper();
    }

    /**
     * When the folder has no items nothing happens, not even the please-select toast.
     */
    private void hidePhotoWrapper() {
        if (imageLists.size() > 0) {
            hidePhoto();
        }
    }

    public void hidePhoto() {
        // The target folder is set up before the selection check, so Constant.SDCARD_PATH is
        // filled in before HidePhotoTask reads it.
        createImageDir();
        if (selectionCount == 0) {
            Constant.ShowCustomToast(activity, getString(R.string.please_select_one_video));
        } else {
            new HidePhotoTask().execute();
        }
    }

    /*
    Creates the hidden folder that hidden videos are moved into
    */
    public void createImageDir() {

        // The trailing slash is needed because HidePhotoTask appends file names directly onto this
        // string. The dot prefixes make both folders hidden entries by Unix file-name convention.
        final String fpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Video/";
        Log.e("Final", fpath);
        // Static shared state that HidePhotoTask reads to build every destination path.
        Constant.SDCARD_PATH = fpath;
        File folder = new File(fpath);

        // An existing directory is reused; mkdirs also creates any missing parent folders.
        if (folder.exists() && folder.isDirectory()) {
            System.out.println("Directory exist");
        } else {

            try {
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns false without copying when source and destination resolve to the same absolute path,
     * since opening the destination for writing would truncate the source first. The streams are
     * closed also when an IOException is thrown.
     */
    private boolean copyFile(File src, File dst) throws IOException {

        Log.e("SRC_DST==>", "src  " + src + " Dst==" + dst);
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return false;
        } else {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; a 2500-byte file is
                // written as chunks of 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        return true;
    }

    /**
     * Moves the selected videos off the main thread while a non-cancelable spinner covers the
     * screen, then leaves through onBackPressed so the caller gets the trimmed folder.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {

        ProgressDialog progress = new ProgressDialog(activity);
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before any file is moved, so onBackPressed returns a result even when the run
            // moves nothing.
            isPhotoHideUnHideEdit = true;
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... args0) {

            // Keyed by hidden file name, which is unique: a name already taken in the target folder
            // gets a number first.
            HashMap<String, String> actualVideoPathMap = new HashMap<>();
            // Paths saved by earlier hides are kept.
            String savedPaths = SharedPrefrencesData.GetStringData(Constant.ACTUAL_VIDEO_PATH);
            if (savedPaths != null) actualVideoPathMap.putAll(gson.fromJson(savedPaths, new TypeToken<HashMap<String, String>>() {
            }.getType()));

            for (int i = 0; i < imageLists.size(); i++) {
                if (!Constant.SDCARD_PATH.equalsIgnoreCase("")) {
                    boolean isSelected = imageLists.get(i).isSelected();
                    String VideoPath = imageLists.get(i).getFilePath();


                    if (isSelected) {
                        File from = new File(VideoPath);
                        File to = new File(Constant.SDCARD_PATH + from.getName());
                        // A name already taken by a hidden video gets a number, so it is never replaced.
                        for (int n = 1; to.exists(); n++) to = new File(Constant.SDCARD_PATH + n + "_" + from.getName());
                        // renameTo only succeeds for a move within one file system; when it fails,
                        // the file is copied and the original is deleted instead. Example of the
                        // numbering above: with clip.mp4 and 1_clip.mp4 already hidden, to becomes
                        // 2_clip.mp4.
                        boolean rename = from.renameTo(to);
                        if (rename) {
                            try {
                                // Removes the media library row for the old path so galleries stop
                                // listing the moved file.
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{from.getPath()});
                                actualVideoPathMap.put(to.getName(), from.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            try {

                                // The return value is ignored. If copyFile throws, the IOException
                                // skips the delete calls and the map entry, so the original stays
                                // in place and the partial copy is removed.
                                copyFile(from, to);
                                // delete the original file
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{from.getPath()});
                                actualVideoPathMap.put(to.getName(), from.getAbsolutePath());
                                // The original is deleted only after a copy that did not throw, so
                                // a failed copy never loses the source.
                                from.delete();
                                Log.e("rename", String.valueOf(rename));


                            } catch (IOException e) {
                                to.delete();
                                e.printStackTrace();
                            }
                        }
                        // Only a moved video is recorded (a failed copy leaves no file at `to`),
                        // with the size of its hidden copy.
                        if (to.exists()) databaseHelper.insertCloudData(to.getName(), "Video", from.getAbsolutePath(), to.getAbsolutePath(), to.length(), " */*");
                    }
                } else {
                    Log.e("SDCARD_PATH", " Blank");
                }
            }

            // Uses the same map type as the read at the start, so the JSON keeps its
            // String-to-String shape between runs.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The saved map now holds this run's files added to the earlier ones.
            SharedPrefrencesData.SaveStringData(Constant.ACTUAL_VIDEO_PATH, gson.toJson(actualVideoPathMap, type));
            return null;


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismisses only while the activity is alive and the dialog is showing;
                // onBackPressed then finishes the screen and returns the result.
                if (progress != null) {
                    if (!isFinishing() && progress.isShowing()) {
                        progress.dismiss();
                    }
                }
                onBackPressed();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only after a hide does the caller get RESULT_OK with the folder under "PassClick"; a
        // plain back just finishes.
        if (isPhotoHideUnHideEdit) {
            Intent intent = new Intent();
            if (modelFolderImage != null) {
                modelFolderImage.setFolderName(modelFolderImage.getFolderName());
                modelFolderImage.setImageLists(null);
                // Items moved into the vault are no longer in this folder, so only those still at
                // their path are returned.
                ArrayList<ImageList> remaining = new ArrayList<>();
                for (ImageList image : imageLists) {
                    if (new File(image.getFilePath()).exists()) remaining.add(image);
                }
                modelFolderImage.setImageLists(remaining);
            } else {
                finish();
            }
            intent.putExtra("PassClick", modelFolderImage);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }
}
