/*
 * Shows the files of one folder passed in under "PassClick", lets the user tick them one by one or
 * all at once, and moves the ticked files into a hidden folder under the public Downloads
 * directory. Selection lives in two places, the FileList flags and selectionCount, and
 * CallSelectionCount brings the toolbar icons and the select-all state in line with the count
 * after each change. hidePhoto first sets Constant.SDCARD_PATH through createImageDir, then
 * HidePhotoTask moves each ticked file, removes its MediaStore image row, and records the file
 * both in shared preferences and through GoogleDriveDatabaseHelper. When the task ends it goes
 * back through onBackPressed, which returns the folder holding only the files still on disk.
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
import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.FileValutImageListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.googledrive.GoogleDriveDatabaseHelper;
import com.cydevia.applock.modelphotovideo.FileList;
import com.cydevia.applock.modelphotovideo.ModelFolderFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class FileValutListofImageActivity extends BaseActivity implements FileValutImageListAdapter.FileListData, View.OnClickListener {

    private RelativeLayout rlPhotoList;
    private ImageView ivPhotoListBack, ivSelectAll;
    private TextView tvTitleImageList, tvSellectUnSelectAll;

    private RecyclerView rvImageList;

    private TextView tvPhotoHide;

    private ArrayList<FileList> imageLists;
    private ModelFolderFile modelFolderImage;
    /**
     * Count of selected items. It is kept in step by hand with the selected flags
     * in imageLists, so every path that changes a flag must also change this count.
     */
    private int selectionCount = 0;
    /**
     * True means the next tap on the select-all icon ticks every file, and false means it clears
     * them. CallSelectionCount sets it again from the count, so it follows the last change
     * whichever path made it.
     */
    private boolean isAllSelect = true;
    private FileValutImageListAdapter photoValutImageListAdapter;

    private LinearLayout llEmpty;
    private LinearLayout ivShowFullScreenImage;
    private TextView tvEmptyMessage;
    private Activity activity;

    LoadAds loadAds;
    /**
     * Set when a hide task starts. onBackPressed then returns the trimmed folder as a result
     * instead of only finishing.
     */
    private boolean isPhotoHideUnHideEdit = false;
    private ImageView ivLock;

    GoogleDriveDatabaseHelper databaseHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_valut_listof_image);
        activity = FileValutListofImageActivity.this;
        loadAds = LoadAds.getInstance(this);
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
        ivPhotoListBack.setOnClickListener(view -> onBackPressed());

        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the tap does nothing at all, not even a refresh of the count
                // or icons.
                if (imageLists.size() > 0) {
                    if (isAllSelect) {
                        isAllSelect = false;

                        for (int i = 0; i < imageLists.size(); i++) {
                            imageLists.get(i).setSelected(true);
                        }
                        // Every flag is now true, so the count is simply the list size: a folder
                        // of 7 files gives 7.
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


        // The lock icon starts the same hide as the tvPhotoHide text.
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
        Constant.RecyclerViewLinearLayout(activity, rvImageList);
        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText("Folder is empty");
        tvPhotoHide.setOnClickListener(this);
        Intent in = getIntent();
        if (in != null) {
            // imageLists is a new list holding the folder's entries, and the adapter below gets
            // this same list, so flag changes made here show in the rows after
            // notifyDataSetChanged.
            modelFolderImage = (ModelFolderFile) in.getSerializableExtra("PassClick");
            imageLists = new ArrayList<>();
            if (modelFolderImage != null) {
                tvTitleImageList.setText(modelFolderImage.getFolderName());
                imageLists.addAll(modelFolderImage.getFileLists());
                if (imageLists != null) {
                    if (imageLists.size() > 0) {
                        rvImageList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        ivSelectAll.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                        // The adapter is built only for a non-empty folder, which is why the other
                        // methods check it for null before notifying it.
                        photoValutImageListAdapter = new FileValutImageListAdapter(activity, imageLists);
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
            // Nothing is ticked at start, so the count is 0 and both icons are hidden. For an
            // empty folder 0 equals the size 0, so the select-all icon gets the selected image
            // even though it is hidden.
            CallSelectionCount();

        }
    }


    @Override
    public void ClickSelection(int position) {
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

    @Override
    public void ClickImagePath(int position) {
    }

    /**
     * Works only from the count. Both icons are hidden at 0. A count equal to the list size shows
     * the selected image and makes the next select-all tap clear everything. Any other count shows
     * the unselected image. Example with 5 files: a count of 5 arms clearing, and a count of 4
     * arms selecting all.
     */
    private void CallSelectionCount() {
        Log.e("SelectionCount", "" + selectionCount);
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
        // Only tvPhotoHide has this activity as its listener here, so any other id goes back.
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

    private void hidePhotoWrapper() {
        if (imageLists.size() > 0) {
            hidePhoto();
        }
    }

    /**
     * The folder is made and SDCARD_PATH set before the count is checked, so this happens even
     * when nothing is ticked. The task builds every target path from SDCARD_PATH.
     */
    public void hidePhoto() {
        createImageDir();
        if (selectionCount == 0) {
            Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
        } else {
            new HidePhotoTask().execute();
        }
    }



    /**
     * Runs on a background thread and reads imageLists and selectionCount directly. The list
     * must not be changed while the task runs, which is why the dialog is made non-cancelable.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {
        /**
         * Built when the task object is made in hidePhoto, on the UI thread, using the activity as
         * the dialog's context.
         */
        ProgressDialog progress = new ProgressDialog(activity);
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before any file moves, so leaving after the task always returns a result.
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
            HashMap<String, String> actualptahs = new HashMap<>();
            // Paths saved by earlier hides (and by the photo vault, same key) are kept.
            String savedPaths = SharedPrefrencesData.GetStringData(Constant.ACTULPHOTOSPATHLIST);
            if (savedPaths != null) actualptahs.putAll(gson.fromJson(savedPaths, new TypeToken<HashMap<String, String>>() {
            }.getType()));
            for (int i = 0; i < imageLists.size(); i++) {
                // While SDCARD_PATH is empty, every item is skipped and only logged.
                if (!Constant.SDCARD_PATH.equalsIgnoreCase("")) {


                    boolean isSelected = imageLists.get(i).isSelected();
                    String filePath = imageLists.get(i).getFilePath();

                    if (isSelected) {
                        File f = new File(filePath);
                        // The hidden name is the original name, numbered on a clash. For example,
                        // when a.pdf and 1_a.pdf are already in the folder, the loop below settles
                        // on 2_a.pdf.
                        File hiddenFile = new File(Constant.SDCARD_PATH + f.getName());
                        // A name already taken by a hidden file gets a number, so it is never replaced.
                        for (int n = 1; hiddenFile.exists(); n++) hiddenFile = new File(Constant.SDCARD_PATH + n + "_" + f.getName());
                        // renameTo returns false when the move cannot be done in place, for
                        // example across storage volumes, and the branch below then copies the
                        // file instead.
                        boolean moved = f.renameTo(hiddenFile);
                        if (moved) {
                            try {
                                // The MediaStore image row is matched on its DATA column equal to
                                // the old path. The original path is recorded only if this delete
                                // does not throw.
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getPath()});
                                actualptahs.put(hiddenFile.getName(), f.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Rename failed, so copy the file and delete the original
                            try {

                                copyFile(f, hiddenFile);
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getPath()});
                                actualptahs.put(hiddenFile.getName(), f.getAbsolutePath());
                                // The original is deleted only after copyFile returned without
                                // throwing. If it throws, nothing is recorded for this file and
                                // moved stays false.
                                f.delete();
                                Log.e("rename", moved + "");
                                // Marks the copy as a move so that the database row below is
                                // written for it too.
                                moved = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Recorded only once the file was moved (renamed, or copied and its original
                        // deleted), with the size of the moved file.
                        if (moved) {
                            // hiddenFile.length() is read after the move, so it is the size of the
                            // file now in the vault.
                            databaseHelper.insertCloudData(hiddenFile.getName(), "File", f.getAbsolutePath(), hiddenFile.getAbsolutePath(), hiddenFile.length(), " */*");
                        }
                    }
                } else {
                    Log.e("SDCARD_PATH", " Blank");
                }
            }
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            // Stored under the photo vault's key, holding this run's files added to the earlier ones.
            SharedPrefrencesData.SaveStringData(Constant.ACTULPHOTOSPATHLIST, gson.toJson(actualptahs, type));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is dismissed only while the activity is still running, because a
                // finishing activity's window may already be going away.
                if (progress != null && !activity.isFinishing()) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
                // The flag is true by now, so this returns the trimmed folder to the caller as a
                // result.
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds Downloads/.<app_name>/.Files/ with a trailing slash, because the task appends file
     * names to SDCARD_PATH directly. The dot prefixes make most file browsers treat these folders
     * as hidden.
     */
    public void createImageDir() {

        String finalpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Files" + "/";
        Log.e("Final", finalpath);
        Constant.SDCARD_PATH = finalpath;
        File folder = new File(finalpath);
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
     * Returns false without copying when both paths are the same, since opening the output stream
     * would first empty the source. The try-with-resources closes both streams, and any
     * IOException passes on to the caller.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return false;
        }


        try (InputStream source = new FileInputStream(sourceFile);
             OutputStream destination = new FileOutputStream(destFile)) {

            byte[] buffer = new byte[1024];
            while (true) {
                int read = source.read(buffer);
                // read returns -1 at end of file. It returns 0 only for a zero-length buffer,
                // which this 1024-byte buffer never is, so the loop stops exactly at the end.
                if (read > 0) {
                    destination.write(buffer, 0, read);
                } else {
                    break;
                }
            }
        }

        return true;
    }



    /**
     * Once a hide has run, this returns the folder with the files still in it under "PassClick".
     * Otherwise it just finishes with no result.
     */
    @Override
    public void onBackPressed() {
        if (isPhotoHideUnHideEdit) {
            Intent intent = new Intent();
            if (modelFolderImage != null) {
                modelFolderImage.setFolderName(modelFolderImage.getFolderName());
                modelFolderImage.setFileLists(null);
                // Files moved into the vault are no longer in this folder, so only those still at
                // their path are returned.
                ArrayList<FileList> remaining = new ArrayList<>();
                // Renamed files and copied files whose original was deleted are both gone from
                // their old path, so they drop out of the list. A copied file whose original could
                // not be deleted stays listed.
                for (FileList file : imageLists) {
                    if (new File(file.getFilePath()).exists()) remaining.add(file);
                }
                modelFolderImage.setFileLists(remaining);
            } else {
                // finish() does not return early, so the code goes on and still sets RESULT_OK
                // with a null extra.
                finish();
            }
            intent.putExtra("PassClick", modelFolderImage);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }
}
