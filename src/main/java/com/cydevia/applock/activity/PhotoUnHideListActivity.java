/*
 * Shows a three-column grid of the files found in the hidden Photos folder under Downloads. The
 * user picks some, and each picked file moves back to the folder recorded for it in preferences,
 * or to DCIM, and is registered with MediaStore. GetHidenPhotos fills imageLists and binds the
 * adapter. Taps come back through ClickSelection and the select-all icon, which update the
 * selected flags and selectionCount and then call CallSelectionCount to sync the toolbar.
 * Confirming the unhide sheet starts Unlockphotos and, when the cloud box is checked,
 * DeleteCloudFileTask. The two tasks share imageLists, selectedList and the Drive service held in
 * fields.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.animation.Animator;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
 * Lists the hidden photos stored under the app's hidden Photos folder and moves the selected ones
 * back to their original folders. Optionally it also drops their backup records and deletes their
 * Google Drive copies. The grid is driven by imageLists, and selectionCount must always equal
 * the number of entries whose selected flag is set.
 */
public class PhotoUnHideListActivity extends BaseActivity implements View.OnClickListener, PhotoValutImageListAdapter.ImageListData {
    private Activity activity;
    private RelativeLayout rlPhotoList;
    private ImageView ivPhotoListBack;
    private TextView tvTitleImageList;
    private TextView tvSellectUnSelectAll;
    private ImageView ivSelectAll;
    private ImageView ivLock;
    private RecyclerView rvPhotoHideList;
    private ArrayList<ImageList> imageLists;
    private LinearLayout llEmpty;
    private TextView tvAdd;
    private int selectionCount = 0;
    private TextView tvEmptyMessage;
    private PhotoValutImageListAdapter photoValutImageListAdapter;
    /**
     * Inverted flag: true means the next tap on the select-all icon selects every entry, and false
     * means it clears them. CallSelectionCount recomputes it from the count, so single taps keep
     * it consistent too.
     */
    private boolean isAllSelect = true;
    private ImageView ivEmptyImage;
    private TextView tvPhotoUnHide;
    private OpenFiles openFiles;
    /**
     * Request code for PhotoValuteNewActivity. onActivityResult reloads the list only for this
     * code together with RESULT_OK.
     */
    private int BACK_CODE = 100;
    ImageView iv_photo;
    RelativeLayout ad_view_container;

    FloatingActionButton fab3, fab4;
    LinearLayout lin3, lin4;
    RelativeLayout fabLayout3, fabLayout4;
    View fabBGLayout;
    /**
     * Read by the close animation's end listener, so the layouts are hidden only if the menu was
     * not reopened while that animation ran.
     */
    boolean isFABOpen = false;
    LoadAds loadAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_un_hide_list);
        activity = this;
        // Created here because dialogDeletePhotoView queries it for Photo backup rows each time
        // the sheet opens.
        databaseHelper = new GoogleDriveDatabaseHelper(this);
        ad_view_container = findViewById(R.id.ad_view_container);
        loadAds = LoadAds.getInstance(PhotoUnHideListActivity.this);
        // InitTollBar must run first. InitComponant hides ivLock, which is only looked up there,
        // and the load it starts ends in CallSelectionCount, which touches the toolbar views.
        InitTollBar();
        InitComponant();
        openFiles = new OpenFiles(PhotoUnHideListActivity.this);
    }

    private void InitTollBar() {
        rlPhotoList = findViewById(R.id.rlPhotoList);
        rlPhotoList.setVisibility(View.VISIBLE);
        ivPhotoListBack = findViewById(R.id.ivPhotoListBack);
        tvTitleImageList = findViewById(R.id.tvTitleImageList);
        tvSellectUnSelectAll = findViewById(R.id.tvSellectUnSelectAll);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        ivLock = findViewById(R.id.ivLock);
        // ivLock serves as the toolbar's unhide action. CallSelectionCount shows it only while at
        // least one entry is selected.
        ivLock.setImageResource(R.drawable.ic_lock_open);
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
                // Does nothing on an empty list. With 5 entries and isAllSelect true, all 5 flags
                // are set and selectionCount becomes 5. The next tap clears all 5, sets the count
                // to 0 and leaves multi-select mode, so a later tap opens a file instead of
                // toggling it.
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
                        photoValutImageListAdapter.isMultiSelect = false;
                    }
                    if (photoValutImageListAdapter != null) {
                        photoValutImageListAdapter.notifyDataSetChanged();
                    }
                    // CallSelectionCount then rewrites isAllSelect and the icon from the count,
                    // which here agree with the branch just taken.
                    CallSelectionCount();
                }
            }
        });

        tvTitleImageList.setText(getString(R.string.un_hide_photo));
        // Same checks as the tvPhotoUnHide case in onClick. It is ignored on an empty list, shows
        // a toast when nothing is selected, and otherwise opens the confirmation sheet.
        ivLock.setOnClickListener(view -> {
            if (imageLists.size()>0){
                if (selectionCount == 0){
                    Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                }else {
                    dialogDeletePhotoView(PhotoUnHideListActivity.this);
                }
            }
        });
    }


    private void InitComponant() {
        rvPhotoHideList = findViewById(R.id.rvPhotoHideList);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_image);
        tvAdd = findViewById(R.id.tvAdd);
        tvPhotoUnHide = findViewById(R.id.tvPhotoUnHide);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText(getString(R.string.empty_photo_hide));
        // Grid of three columns. The adapter is attached later, once GetHidenPhotos has the file
        // list.
        Constant.RecyclerViewGridLayout(activity, rvPhotoHideList, 3);
        tvAdd.setOnClickListener(this);
        tvPhotoUnHide.setOnClickListener(this);
        // tvAdd stays hidden. Adding goes through iv_photo or the floating buttons, which share
        // its launch logic.
        tvAdd.setVisibility(View.GONE);

        ivLock.setVisibility(View.GONE);

        fabLayout3 = findViewById(R.id.fabLayout3);
        fabLayout4 = findViewById(R.id.fabLayout4);
        fabBGLayout = findViewById(R.id.fabBGLayout);
        lin3 = findViewById(R.id.lin3);
        lin4 = findViewById(R.id.lin4);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        lin3.setOnClickListener(this);
        lin4.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);

        iv_photo = findViewById(R.id.iv_photo);

        // Opens PhotoValuteNewActivity only when every listed permission is granted: images, video
        // and camera from Android 13 on, and storage read, storage write and camera before that.
        // Otherwise PermissionRuntimeActivity is started without a request code, so coming back
        // from it does not reload the list.
        iv_photo.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(activity, PhotoValuteNewActivity.class);
                    startActivityForResult(intent, BACK_CODE);
                } else {
                    Intent intent = new Intent(activity, PermissionRuntimeActivity.class);
                    startActivity(intent);
                }
            } else {
                if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(activity, PhotoValuteNewActivity.class);
                    startActivityForResult(intent, BACK_CODE);
                } else {
                    Intent intent = new Intent(activity, PermissionRuntimeActivity.class);
                    startActivity(intent);
                }
            }

        });
        // Starts the first load. AsyncTask calls onPreExecute on this thread before execute
        // returns, so imageLists is assigned before any click handler can read it.
        new GetHidenPhotos().execute();

    }

    private void showFABMenu() {
        isFABOpen = true;
        fabLayout3.setVisibility(View.VISIBLE);
        fabLayout4.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        // Lifts the two buttons by 80sdp and 140sdp so they stack above the main button.
        // closeFABMenu animates them back to 0.
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen._80sdp));
        fabLayout4.animate().translationY(-getResources().getDimension(R.dimen._140sdp));
    }

    private void closeFABMenu() {
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        fabLayout3.animate().translationY(0);
        fabLayout4.animate().translationY(0);
        // Only fabLayout4's animator carries this listener, and its end hides both layouts. The
        // isFABOpen check skips the hiding when showFABMenu ran before the animation finished.
        fabLayout4.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isFABOpen) {
                    fabLayout3.setVisibility(View.GONE);
                    fabLayout4.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Refreshes the toolbar and button to match selectionCount. With nothing selected, the add
     * button shows and the select-all and unhide icons hide. Otherwise the count appears, for
     * example "(3)". The select-all icon shows as checked only when every entry is selected. On an
     * empty list 0 equals the size, so it also reads as all selected.
     */
    private void CallSelectionCount() {
        Log.e("SelectionCount", "" + selectionCount);
        if (selectionCount == 0) {
            tvPhotoUnHide.setText(getString(R.string.un_hide_photo));
            // With no selection, the add icon replaces the unhide and select-all controls. This
            // also hides ivSelectAll right after NotEmptyViewVisibleGone showed it, so after a
            // load the select-all icon first appears with the first selection.
            iv_photo.setVisibility(View.VISIBLE);
            ivSelectAll.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.GONE);
            ivLock.setVisibility(View.VISIBLE);
            ivSelectAll.setVisibility(View.VISIBLE);
            tvPhotoUnHide.setText(getString(R.string.un_hide_photo) + " (" + selectionCount + ")");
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
        // tvAdd, lin3 and fab3 share iv_photo's permission check and launch path, then also
        // collapse the floating menu.
        switch (view.getId()) {
            case R.id.tvAdd:
            case R.id.lin3:
            case R.id.fab3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(activity, PhotoValuteNewActivity.class);
                        startActivityForResult(intent, BACK_CODE);
                    } else {
                        Intent intent = new Intent(activity, PermissionRuntimeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(activity, PhotoValuteNewActivity.class);
                        startActivityForResult(intent, BACK_CODE);
                    } else {
                        Intent intent = new Intent(activity, PermissionRuntimeActivity.class);
                        startActivity(intent);
                    }
                }

                closeFABMenu();
                break;
            case R.id.fab4:
            case R.id.lin4:

                break;

            // Ignored on an empty list. With nothing selected, a toast asks for a selection
            // instead of opening the sheet.
            case R.id.tvPhotoUnHide:
                if (imageLists.size() > 0) {
                    if (selectionCount == 0) {
                        Constant.ShowCustomToast(activity, getString(R.string.please_select_one_photo));
                    } else {
                        dialogDeletePhotoView(PhotoUnHideListActivity.this);
                    }
                }
                break;
            default:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the BACK_CODE request reloads. The icons and isAllSelect are reset
        // here because the reload rebuilds imageLists with every flag cleared.
        if (RESULT_OK == resultCode) {
            if (requestCode == BACK_CODE) {
                iv_photo.setVisibility(View.VISIBLE);
                ivLock.setVisibility(View.GONE);
                isAllSelect = true;
                new GetHidenPhotos().execute();
            }
        }
    }

    /**
     * Rebuilds imageLists from the hidden folder. onPreExecute swaps in a new empty list on the UI
     * thread, doInBackground fills it, and onPostExecute binds a fresh adapter or shows the empty
     * view.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list on each load, so selections made before the reload are not carried over.
            imageLists = new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Type listType = new TypeToken<List<HidePhoto>>() {
            }.getType();
            // The path is Downloads/.<app name>/.Photos/. It is also written into the shared
            // Constant.SDCARD_PATH, so other code reading that field sees this folder after a
            // load.
            String finalpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Photos/";
            Log.e("Final", finalpath);
            Constant.SDCARD_PATH = finalpath;

            File f = new File(Constant.SDCARD_PATH);
            // listFiles returns null when the folder is missing or unreadable. The list then stays
            // empty and onPostExecute shows the empty view. Every listed entry, folders included,
            // becomes an unselected item in the order listFiles returns it.
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.exists()) {
                        imageLists.add(new ImageList(file.getPath(), false));
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built on each load so it is given the list just filled. The banner
            // ad is requested only when there is something to show.
            if (imageLists.size() > 0) {
                showBannerAd();
                NotEmptyViewVisibleGone();
                photoValutImageListAdapter = new PhotoValutImageListAdapter(activity, imageLists);
                photoValutImageListAdapter.RegisterInterface(PhotoUnHideListActivity.this);
                rvPhotoHideList.setAdapter(photoValutImageListAdapter);
            } else {
                EmptyViewVisibleGone();
            }
            // Runs in both branches so the toolbar matches the current count.
            CallSelectionCount();
        }
    }

    /**
     * Moves every entry whose selected flag is set out of the hidden folder. It reads the flags in
     * doInBackground, so nothing may clear them before it runs. onPostExecute then drops those
     * entries and zeroes selectionCount.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ProgressDialog progress;
        Gson gson;
        HashMap<String, String> photoPathMap;

        /**
         * Runs on the thread that creates the task, the UI thread in dialogDeletePhotoView. The
         * saved JSON maps a hidden file name to its original full path. If the stored string is
         * null or empty, Gson yields null. If parsing throws, the exception is swallowed and the
         * field stays null.
         */
        public Unlockphotos() {
            progress = new ProgressDialog(activity);
            gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                // Leaving multi-select here means a tap after the unhide opens a file instead of
                // toggling it.
                photoValutImageListAdapter.isMultiSelect = false;
                String savedPaths = SharedPrefrencesData.GetStringData(Constant.ACTULPHOTOSPATHLIST);
                photoPathMap = gson.fromJson(savedPaths, type);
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
            // show can throw if the window can no longer host a dialog. The dialog is then
            // cancelled and the task carries on without it.
            try {
                progress.show();
            } catch (Exception e) {
                progress.cancel();
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String originalPath = null;
            for (int i = 0; i < imageLists.size(); i++) {
                if (imageLists.get(i).isSelected()) {
                    File source_file = new File(imageLists.get(i).getFilePath());
                    // With photoPathMap null, every lookup throws and is caught, so originalPath
                    // stays null and every file goes to DCIM. A map without this name returns
                    // null, which also selects DCIM.
                    try {
                        originalPath = photoPathMap.get(source_file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imagedirpath;
                    // Only the parent folder of the saved path is used, with the hidden file's own
                    // name. Example: .../.Photos/IMG_1.jpg mapped to
                    // /storage/emulated/0/Pictures/IMG_1.jpg ends up as
                    // /storage/emulated/0/Pictures/IMG_1.jpg. Without a mapping it goes to the
                    // DCIM folder on external storage.
                    if (!TextUtils.isEmpty(originalPath)) {
                        File originalFile = new File(originalPath);
                        imagedirpath = originalFile.getParent();
                    } else {
                        imagedirpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + "/";
                    }
                    // If the folder cannot be created, renameTo returns false and the copy throws
                    // FileNotFoundException. The IOException catch below takes it, so the source
                    // stays in the hidden folder.
                    createdir(imagedirpath);
                    File destination_file = new File(imagedirpath + "/" + source_file.getName());
                    // renameTo moves the file without copying, but it only works within one
                    // filesystem. When it returns false, the bytes are copied and the source is
                    // deleted instead.
                    boolean isMoved = source_file.renameTo(destination_file);
                    if (isMoved) {
                        // The extension picks the MediaStore table. The insert registers the path
                        // in the DATA column with the modification time as date taken, and a
                        // failing insert is only logged. notifyChange then signals the file's URI,
                        // built through the FileProvider from Android 7 on.
                        if (isVideoFile(destination_file)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, destination_file.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, destination_file.lastModified());
                            try {
                                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri contentUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", destination_file);
                            } else {
                                contentUri = Uri.fromFile(destination_file);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, destination_file.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, destination_file.lastModified());
                            try {
                                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri contentUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", destination_file);
                            } else {
                                contentUri = Uri.fromFile(destination_file);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                        }

                    } else {
                        // Fallback path: the source is deleted only after the copy and the
                        // registration steps have returned. An IOException from the copy skips the
                        // delete and leaves the hidden file in place.
                        try {
                            copyFile(source_file, destination_file);
                            if (isVideoFile(destination_file)) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.DATA, destination_file.getPath());
                                values.put(MediaStore.Video.Media.DATE_TAKEN, destination_file.lastModified());
                                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                Uri contentUri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", destination_file);
                                } else {
                                    contentUri = Uri.fromFile(destination_file);
                                }
                                activity.getContentResolver().notifyChange(contentUri, null);
                            } else {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, destination_file.getPath());
                                values.put(MediaStore.Images.Media.DATE_TAKEN, destination_file.lastModified());
                                // Images copied onto removable storage get no MediaStore insert
                                // here. Only the scan broadcast after the loop covers them.
                                if (StorageHelperNew.isFileOnSdCard(getApplicationContext(), destination_file)) {
                                } else {
                                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    Uri contentUri = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", destination_file);
                                    } else {
                                        contentUri = Uri.fromFile(destination_file);
                                    }
                                    activity.getContentResolver().notifyChange(contentUri, null);
                                }
                            }
                            source_file.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // One scan request for the whole external storage root follows the loop, so files that
            // got no MediaStore row here are also offered to the scanner. Before KitKat, the
            // media-mounted broadcast is sent instead.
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
            // Rebuilds the list from the unselected entries. clear and addAll change the same list
            // object the adapter was given, and then notifyDataSetChanged redraws. Every selected
            // entry is dropped whether or not its file moved. Example: 5 entries with 2 selected
            // leave 3 and a count of 0, and 5 of 5 selected leave the empty view.
            ArrayList<ImageList> tmpList = new ArrayList<>();
            if (imageLists.size() > 0) {
                NotEmptyViewVisibleGone();
                for (int i = 0; i < imageLists.size(); i++) {
                    if (!imageLists.get(i).isSelected()) {
                        tmpList.add(imageLists.get(i));
                    }

                }
                imageLists.clear();
                imageLists.addAll(tmpList);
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
            selectionCount = 0;
            CallSelectionCount();
            // dismiss can throw if the activity went away while the task ran, so it is wrapped.
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void ClickImagePath(int position) {
        openFile(imageLists.get(position).getFilePath());
    }

    /**
     * Folder entries, which the load can list, are never handed to OpenFiles, and an unreadable
     * folder gets a toast. Files are opened by their absolute path.
     */
    private void openFile(String fileToOpen) {
        File file = new File(fileToOpen);
        if (file.isDirectory()) {
            if (file.canRead()) {

            } else {
                Toast.makeText(this, "Can't read folder due to permissions", Toast.LENGTH_SHORT).show();
            }
        } else {
            openFiles.open(file.getAbsolutePath());
        }
    }

    @Override
    public void ClickSelection(int Position) {
        if (photoValutImageListAdapter.isMultiSelect) {
            if (imageLists.size() > 0) {
                if (imageLists.get(Position).isSelected()) {
                    selectionCount--;
                    imageLists.get(Position).setSelected(false);
                } else {
                    selectionCount++;
                    imageLists.get(Position).setSelected(true);
                }
                if (selectionCount > 0) {
                } else {
                    photoValutImageListAdapter.isMultiSelect = false;
                }
                if (photoValutImageListAdapter != null) {
                    photoValutImageListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            openFile(imageLists.get(Position).getFilePath());
        }
        CallSelectionCount();
    }


    /**
     * Called only from GetHidenPhotos.onPostExecute with a non-empty list. An exception from the
     * ad loader is logged and the list still shows.
     */
    private void showBannerAd() {
        try {
            SpUtil.getInstance().getString("ads_plat_form");
            if (imageLists.size() > 0) {
                loadAds.loadAdaptiveBanner(PhotoUnHideListActivity.this, ad_view_container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs also creates missing parent folders. The outcome is only logged, and the caller
     * carries on either way.
     */
    public void createdir(String path) {
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                boolean created = folder.mkdirs();
                if (created) {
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
     * Only the text after the last dot counts, compared ignoring case: clip.MP4 gives MP4 and is a
     * video, photo.jpg is not. A name without a dot is compared whole, because lastIndexOf returns
     * -1 and substring then starts at 0.
     */
    private boolean isVideoFile(File file) {
        boolean isValid = false;
        String filename = file.getName();
        String extension = filename.substring(filename.lastIndexOf(".") + 1);
        if (extension.equalsIgnoreCase("m4v")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("wmv")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("3gp")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("mp4")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("mkv")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("flv")) {
            isValid = true;
        } else if (extension.equalsIgnoreCase("avi")) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns true without copying when both paths are the same file. Otherwise, opening the
     * output stream would truncate the source before it is read. Copies 1 KB at a time.
     * Try-with-resources closes both streams even when a read or write throws, and the IOException
     * still reaches the caller.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        }
        try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * Shows the grid and the select-all icon. Both callers then run CallSelectionCount, which
     * hides that icon again while nothing is selected.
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

    // Shows the bottom sheet that confirms unhiding the selected photos
    public void dialogDeletePhotoView(final Activity activity) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);

        View dialogView = View.inflate(activity, R.layout.layout_alert_dialog_delete, null);
        MaterialButton button_negative = dialogView.findViewById(R.id.button_negative);
        MaterialButton button_positive = dialogView.findViewById(R.id.button_positive);
        final TextView textView_title = dialogView.findViewById(R.id.textView_title);
        final TextView textView_message = dialogView.findViewById(R.id.textView_message);
        final LinearLayout lin_careful = dialogView.findViewById(R.id.lin_careful);
        final CheckBox chk_trash = dialogView.findViewById(R.id.chk_trash);
        final CheckBox chk_cloud = dialogView.findViewById(R.id.chk_cloud);
        // Backup rows of type Photo are matched to the selection by comparing each selected file
        // path with the row's new path, ignoring case. One photo can match several rows, and all
        // of them are queued in selectedList.
        final ArrayList<BackupDataItem> getallbackupdata = databaseHelper.getBackupData("Photo");
        // selectedList and isbackup are reused across dialogs, so they are reset before matching.
        if (selectedList != null) {
            selectedList.clear();
        }
        isbackup = false;
        for (int i = 0; i < imageLists.size(); i++) {
            if (imageLists.get(i).isSelected()) {
                for (int j = 0; j < getallbackupdata.size(); j++) {
                    if (imageLists.get(i).getFilePath().equalsIgnoreCase(getallbackupdata.get(j).getNewPath())) {
                        selectedList.add(getallbackupdata.get(j));
                        // The code treats a cloud id of "null1" as a row with no Drive copy. Any
                        // other id sets isbackup, which shows the cloud checkbox.
                        if (!getallbackupdata.get(j).getCouldId().equalsIgnoreCase("null1")) {
                            isbackup = true;
                        }

                    }
                }
            }
        }


        textView_title.setText(getString(R.string.un_hide_photo));
        textView_title.setVisibility(View.VISIBLE);
        // The count shown is selectionCount, the selected entries, not the number of matched
        // backup rows.
        textView_message.setText(getString(R.string.unhide_select_txt) + selectionCount + getString(R.string.photos) + "?");

        if (isbackup) {
            chk_cloud.setVisibility(View.VISIBLE);
        } else {
            chk_cloud.setVisibility(View.GONE);
        }


        // The warning row hides when either box is checked and shows when both are unchecked.
        // Without a backup the cloud box is hidden, so only the trash box can hide it. The trash
        // box affects only this warning. The cloud box also decides whether DeleteCloudFileTask
        // runs.
        chk_trash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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


        // Activity.getDrawable(int) needs API 21, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button_negative.setIcon(activity.getDrawable(R.drawable.ic_close_black_24dp));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button_positive.setIcon(activity.getDrawable(R.drawable.ic_delete_black_24dp));
        }
        button_negative.setText(getString(R.string.cancel));
        button_positive.setText(getString(R.string.unhide));


        button_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        // getGoogleService runs first so that service is set, when possible, before
        // DeleteCloudFileTask reads it. Both tasks go through execute, which queues them on
        // AsyncTask's serial executor, so the cloud task starts only after the files have been
        // moved.
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGoogleService();
                new Unlockphotos().execute();
                bottomSheetDialog.dismiss();
                if (chk_cloud.isChecked()) {
                    new PhotoUnHideListActivity.DeleteCloudFileTask(chk_cloud.isChecked()).execute();
                }
            }
        });
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();


    }

    GoogleDriveDatabaseHelper databaseHelper;
    boolean isbackup = false;

    ArrayList<BackupDataItem> selectedList = new ArrayList<>();

    /**
     * For each matched backup record, deletes the Drive file when it has a cloud id and then removes
     * the local database row; a record whose Drive file could not be deleted is kept.
     */
    public class DeleteCloudFileTask extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * True whenever the task is created from the sheet, because it is only created while the
         * cloud box is checked.
         */
        boolean isCheckCloud;

        public DeleteCloudFileTask(boolean isCloudCheck) {
            this.isCheckCloud = isCloudCheck;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PhotoUnHideListActivity.this);
            pd.setTitle("Connectd to server");
            pd.setMessage("Please wait....");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "null" only if every record either had no Drive copy or had its Drive file
            // deleted. Any failure sets "failed", and onPostExecute picks the toast from that.
            String result = "null";
            for (int j = 0; j < selectedList.size(); j++) {
                // Offline or with no stored account the service is null or fails, and the record
                // is kept so the Drive copy is not orphaned.
                boolean isCloudDeleted = selectedList.get(j).getCouldId().equalsIgnoreCase("null1");
                // Both checks run the same deletion for opposite values of isCheckCloud, so the
                // outcome depends only on the cloud id and on service. Example: a row with id
                // "null1" counts as deleted and its row is removed. A row with a real id and a
                // null service keeps its row and sets "failed".
                if (isCheckCloud && !selectedList.get(j).getCouldId().equalsIgnoreCase("null1")) {
                    isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(j).getCouldId());
                }
                if (!isCheckCloud && !selectedList.get(j).getCouldId().equalsIgnoreCase("null1")) {
                    isCloudDeleted = service != null && GoogleDriveHelper.deleteFile(service, selectedList.get(j).getCouldId());
                }
                if (isCloudDeleted) {
                    databaseHelper.deleteDate(selectedList.get(j).getId());
                } else {
                    result = "failed";
                }
                imageLists.remove(selectedList.get(j));

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            Toast.makeText(PhotoUnHideListActivity.this, "null".equals(s) ? "Cloud Backup Delete files successfully" : getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Set by getGoogleService and read on DeleteCloudFileTask's background thread. It stays null
     * until that method has built a client.
     */
    public Drive service;
    private GoogleAccountCredential credential;

    /**
     * Builds a client only when Connectivity reports a fast connection and an account name is
     * stored. Otherwise service keeps its earlier value, which is null on first use.
     */
    private void getGoogleService() {
        if (Connectivity.isConnectedFast(this)) {
            credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));
            String accountName = PreferenceHelper.getValue(this, PreferenceHelper.AccountName, "");
            if (accountName.length() > 0) {
                credential.setSelectedAccountName(accountName);
                service = getDriveService(credential);
            }
        }
    }


    /**
     * Combines the Android HTTP transport, Gson JSON parsing and the OAuth credential limited to
     * the DRIVE_FILE scope, with the root URL taken from GoogleDriveHelper.
     */
    private Drive getDriveService(GoogleAccountCredential googleAccountCredential) {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), googleAccountCredential)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(GoogleDriveHelper.rootUrl())
                .build();
    }
}
