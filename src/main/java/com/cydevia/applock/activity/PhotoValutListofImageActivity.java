/*
 * Shows the images of one folder, passed in as the "PassClick" extra, in a three-column grid, and
 * moves the selected ones into a hidden folder under the public Downloads directory. Selection
 * lives in each ImageList's flag and in selectionCount; the select-all toggle and the adapter's
 * ClickSelection callback update both, and CallSelectionCount redraws the controls from them. To
 * hide, createImageDir first sets Constant.SDCARD_PATH, then HidePhotoTask moves each selected
 * file on a background thread. It also drops the file's MediaStore row, saves the original path in
 * a JSON map in preferences and adds a database row. When the task ends, onBackPressed returns the
 * folder, holding only the images still on disk, as RESULT_OK.
 */
package com.cydevia.applock.activity;

import android.annotation.SuppressLint;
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
 * Implements the adapter's ImageListData callbacks, so taps in the grid reach ClickImagePath and
 * ClickSelection.
 */
public class PhotoValutListofImageActivity extends BaseActivity implements PhotoValutImageListAdapter.ImageListData, View.OnClickListener {

    private RecyclerView rvImageList;
    private PhotoValutImageListAdapter photoValutImageListAdapter;
    private ArrayList<ImageList> imageLists;
    private Activity activity;
    private LinearLayout ivShowFullScreenImage;
    private ImageView ivPhotoListBack, ivLock, ivSelectAll;
    private RelativeLayout rlPhotoList;
    private TextView tvTitleImageList, tvSellectUnSelectAll;
    private LinearLayout llEmpty;
    private TextView tvEmptyMessage, tvPhotoHide;
    /**
     * Count of selected images. It is kept in step by the select-all toggle and
     * ClickSelection, and it drives the hide label and the select-all icon.
     */
    private int selectionCount = 0;
    /**
     * True means the next tap on the select-all icon selects every image; false means it clears
     * them. CallSelectionCount also resets it whenever the count changes.
     */
    private boolean isAllSelect = true;
    /**
     * Set when a hide starts; onBackPressed then returns the remaining images to the caller
     * instead of just finishing.
     */
    private boolean isPhotoHideUnHideEdit = false;

    private ModelFolderImage modelFolderImage;
    /**
     * Gets one row per hidden photo, with its name, type, old and new paths, and size.
     */
    GoogleDriveDatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_valut_listof_image);
        activity = this;
        databaseHelper = new GoogleDriveDatabaseHelper(this);
        InitTollBar();
        InitComponant();
        Log.e("PhotoValutListo", "  xadad");
    }

    private void InitTollBar() {
        rlPhotoList = findViewById(R.id.rlPhotoList);
        rlPhotoList.setVisibility(View.VISIBLE);
        ivPhotoListBack = findViewById(R.id.ivPhotoListBack);
        tvTitleImageList = findViewById(R.id.tvTitleImageList);
        tvSellectUnSelectAll = findViewById(R.id.tvSellectUnSelectAll);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        ivLock = findViewById(R.id.ivLock);
        ivLock.setImageResource(R.drawable.ic_lock);

        ivPhotoListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 4 images and isAllSelect true, one tap selects all 4, sets the count to 4
                // and flips the flag, so the next tap clears them and sets the count to 0.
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
                    CallSelectionCount();
                }
            }
        });
        ivLock.setOnClickListener(view -> {
            hidePhotoWithAd();
        });

        tvTitleImageList.setText(getString(R.string.photo_hide));

    }

    private void InitComponant() {
        imageLists = new ArrayList<>();
        rvImageList = findViewById(R.id.rvImageList);
        tvPhotoHide = findViewById(R.id.tvPhotoHide);
        ivShowFullScreenImage = findViewById(R.id.ivShowFullScreenImage);
        // Sets up the grid with three columns.
        Constant.RecyclerViewGridLayout(activity, rvImageList, 3);
        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText("Folder is empty");
        tvPhotoHide.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, or a null folder, the empty message is shown and the lock and
            // select-all icons stay hidden.
            modelFolderImage = (ModelFolderImage) intent.getSerializableExtra("PassClick");
            imageLists = new ArrayList<>();
            if (modelFolderImage != null) {
                tvTitleImageList.setText(modelFolderImage.getFolderName());
                imageLists.addAll(modelFolderImage.getImageLists());

                if (imageLists != null) {
                    if (imageLists.size() > 0) {
                        rvImageList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        ivSelectAll.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                        photoValutImageListAdapter = new PhotoValutImageListAdapter(activity, imageLists);
                        photoValutImageListAdapter.RegisterInterface(this);
                        rvImageList.setAdapter(photoValutImageListAdapter);
                    } else {
                        rvImageList.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        ivSelectAll.setVisibility(View.GONE);
                        ivLock.setVisibility(View.GONE);
                    }
                } else {
                    rvImageList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    ivSelectAll.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                }
            } else {
                rvImageList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                ivSelectAll.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
            }
            // selectionCount starts at 0, so this call hides the lock and select-all icons shown
            // above until the first image is selected.
            CallSelectionCount();
        }
    }

    @Override
    public void ClickImagePath(int position) {

    }

    @Override
    public void ClickSelection(int position) {
        // Flips the tapped image and moves the count by one, so the count matches the flags as
        // long as every change goes through here or the select-all toggle.
        if (imageLists.size() > 0) {
            if (imageLists.get(position).isSelected()) {
                selectionCount--;
                imageLists.get(position).setSelected(false);
            } else {
                selectionCount++;
                imageLists.get(position).setSelected(true);
            }
            if (photoValutImageListAdapter != null) {
                photoValutImageListAdapter.notifyDataSetChanged();
            }
        }
        CallSelectionCount();
    }

    /**
     * Refreshes the label and icons from the selection count. Example: 2 of 5 selected gives
     * "<photo_hide> (2)" and the unselected icon. With 0 selected the lock and select-all controls
     * are hidden, and the first selection shows them again.
     */
    private void CallSelectionCount() {

        Log.e("SelectionCount", "" + selectionCount);
        if (selectionCount == 0) {
            tvPhotoHide.setText(getString(R.string.photo_hide));
            ivSelectAll.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);

        } else {
            ivSelectAll.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            tvPhotoHide.setText(getString(R.string.photo_hide) + " (" + selectionCount + ")");

        }
        // When every image is selected, the icon shows selected and the next tap clears all. An
        // empty list also matches, since 0 equals 0.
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
        switch (view.getId()) {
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

    private void hidePhotoWrapper() {
        // A tap on an empty folder does nothing; hidePhoto then shows a toast when nothing is
        // selected.
        if (imageLists.size() > 0) {
            hidePhoto();
        }
    }


    public void hidePhoto() {
        // Must run before the task starts, because it sets Constant.SDCARD_PATH, which the task
        // reads for every file.
        createImageDir();
        if (selectionCount == 0) {
            Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
        } else {
            new HidePhotoTask().execute();
        }
    }

    @SuppressLint("SdCardPath")
    public void createImageDir() {

        // The dot-led folder names are hidden from most file lists; the trailing slash lets a file
        // name be appended directly.
        String fpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Photos/";
        Log.e("Final", fpath);
        Constant.SDCARD_PATH = fpath;
        File folder = new File(fpath);
        if (folder.exists() && folder.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                // Any exception from creating the folder is only logged, and the hide goes ahead.
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {
        /**
         * Created with the task, on the UI thread, inside hidePhoto.
         */
        ProgressDialog progress = new ProgressDialog(activity);
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before any file moves, so a return to the caller after this point carries the
            // updated folder.
            isPhotoHideUnHideEdit = true;
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Maps each hidden file name to its original absolute path. Hidden names are unique,
            // because a name already taken in the target folder gets a number first.
            HashMap<String, String> actualphotopathMap = new HashMap<>();
            // Paths saved by earlier hides (and by the file vault, same key) are kept.
            String savedPaths = SharedPrefrencesData.GetStringData(Constant.ACTULPHOTOSPATHLIST);
            if (savedPaths != null) actualphotopathMap.putAll(gson.fromJson(savedPaths, new TypeToken<HashMap<String, String>>() {
            }.getType()));
            for (int i = 0; i < imageLists.size(); i++) {
                // A blank hidden-folder path skips every image and only logs.
                if (!Constant.SDCARD_PATH.equalsIgnoreCase("")) {
                    boolean isSelection = imageLists.get(i).isSelected();
                    String ActualFilePath = imageLists.get(i).getFilePath();
                    if (isSelection) {
                        File from = new File(ActualFilePath);
                        File to = new File(Constant.SDCARD_PATH + from.getName());
                        // A name already taken by a hidden photo gets a number, so it is never replaced.
                        for (int n = 1; to.exists(); n++) to = new File(Constant.SDCARD_PATH + n + "_" + from.getName());
                        // renameTo moves the file when both paths are on the same filesystem; when
                        // it returns false, the file is copied and then deleted. For example, a
                        // second a.jpg is stored as 1_a.jpg, and a third as 2_a.jpg.
                        boolean rename = from.renameTo(to);
                        if (rename) {
                            try {
                                // Removes the MediaStore row whose _data column holds the old
                                // path, so galleries stop listing the photo.
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{from.getPath()});
                                actualphotopathMap.put(to.getName(), from.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                copyFile(from, to);
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{from.getPath()});
                                actualphotopathMap.put(to.getName(), from.getAbsolutePath());
                                from.delete();
                                Log.e("rename", "" + rename);
                            } catch (IOException e) {
                                // A failed copy leaves no part of the photo in the hidden folder.
                                to.delete();
                                e.printStackTrace();
                            }
                        }
                        // Only a moved photo is recorded (a failed copy leaves no file at `to`),
                        // with the size of its hidden copy.
                        if (to.exists()) databaseHelper.insertCloudData(to.getName(), "Photo", from.getAbsolutePath(), to.getAbsolutePath(), to.length(), " */*");

                    }
                } else {
                    Log.e("SDCARD_PATH", " Blank");
                }
            }

            // A Gson type token for HashMap<String, String>, so the whole map is written as one
            // JSON object.
            Type stringStringMap = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The saved map now holds this run's files added to the earlier ones.
            SharedPrefrencesData.SaveStringData(Constant.ACTULPHOTOSPATHLIST, gson.toJson(actualphotopathMap, stringStringMap));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                // The dialog is dismissed only while the activity is not finishing; any exception
                // from dismissing or returning is only logged.
                if (progress != null && !isFinishing()) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without copying when both paths match, since opening the output would truncate
     * the input first. The streams are closed also when an IOException is thrown.
     */
    private boolean copyFile(File from, File to) throws IOException {
        if (from.getAbsolutePath().equals(to.getAbsolutePath()))
            return false;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 1024-byte blocks until read returns 0 or -1 at end of file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * After a hide, sends the folder back with the images still in it, selection flags included.
     */
    @Override
    public void onBackPressed() {

        // Without a hide, the activity finishes and the caller gets no data.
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
                // With no folder, the activity finishes, and the result below carries a null
                // "PassClick" extra.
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
