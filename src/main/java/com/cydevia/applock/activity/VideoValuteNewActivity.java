/*
 * Builds a folder list of every video the media library reports, after asking for the read
 * permissions that match the Android version. Each existing file goes into an "All" entry at index
 * 0 and into one entry per bucket name, with a null bucket filed as "Other". Tapping a folder
 * opens VideoValutListofVideoActivity with that folder; when that screen comes back with
 * RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.PhotoValutAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.modelphotovideo.ImageList;
import com.cydevia.applock.modelphotovideo.ModelFolderImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoValuteNewActivity extends BaseActivity implements PhotoValutAdapter.FolderNameWithImage {

    private Activity activity;
    private ImageView ivBack, ivEmptyImage;
    private TextView tvTitle, tvEmptyMessage;

    private RecyclerView rvPhotoValut;
    private ArrayList<ModelFolderImage> modelFolderImages;
    private PhotoValutAdapter photoValutAdapter;
    private LinearLayout llEmpty;
    /**
     * Carries the result of the folder search from the lookup loop to the add-or-append step for
     * the current row.
     */
    private boolean folderFound = false;
    LoadAds loadAds;
    private RelativeLayout ad_view_container;

    /**
     * Request code for the folder screen; onActivityResult only reacts to results that carry this
     * code.
     */
    private int BACK_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_valute_new);
        activity = VideoValuteNewActivity.this;
        // Shared ad loader; a banner is only requested once there is at least one folder to list.
        loadAds = LoadAds.getInstance(this);
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.video_hide));

    }

    private void InitComponant() {
        modelFolderImages = new ArrayList<>();
        rvPhotoValut = findViewById(R.id.rvPhotoValut);
        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_video);

        ad_view_container = findViewById(R.id.ad_view_container);
        tvEmptyMessage.setText(getString(R.string.empty_video_list));
        Constant.RecyclerViewLinearLayout(activity, rvPhotoValut);
        // Loading starts only from the permission callback, so the list stays unset until access
        // is granted.
        CallReadWritePermission();
    }

    private void CallReadWritePermission() {
        // Android 13 and later use the per-media read permissions; older versions ask for external
        // storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                FunctionGetAllGallaryViseo();
                            } else if (report.isAnyPermissionPermanentlyDenied()) {
                                Constant.ShowCustomToast(activity, getString(R.string.enable_permission_setting));
                            } else {
                                // A denial that is not permanent asks again straight away; a
                                // permanent one only shows a toast pointing to the settings.
                                CallReadWritePermission();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Lets the system dialog appear without showing a custom rationale
                            // first.
                            token.continuePermissionRequest();
                        }
                    })
                    .onSameThread()
                    .check();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                FunctionGetAllGallaryViseo();
                            } else if (report.isAnyPermissionPermanentlyDenied()) {
                                Constant.ShowCustomToast(activity, getString(R.string.enable_permission_setting));
                            } else {
                                CallReadWritePermission();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .onSameThread()
                    .check();
        }

    }

    /**
     * Rebuilds modelFolderImages from scratch on each call.
     */
    private void FunctionGetAllGallaryViseo() {
        modelFolderImages = new ArrayList<>();
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Thumbnails.DATA};

        // Sorted newest first by date taken, so every folder lists its recent videos at the top.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int column_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);

        int folderIndex = 0;

        ArrayList<ImageList> imageLists = new ArrayList<>();

        // "All" is placed at index 0 only when the query returned rows; its list is set again from
        // imageLists after each row further down.
        if (cursor.getCount() > 0) {
            modelFolderImages.add(new ModelFolderImage("All", imageLists));
        }

        while (cursor.moveToNext()) {

            String PathOfVideos = cursor.getString(column_index_data);
            File file = new File(PathOfVideos);
            // Rows whose file is no longer on disk are skipped and end up in no folder.
            if (file.exists()) {
                Log.e("Column", PathOfVideos);
                if ((cursor.getString(column_index_folder_name)) != null) {
                    Log.e("Folder", (cursor.getString(column_index_folder_name)));
                } else {
                    Log.e("Folder", "Null;");
                }
                Log.e("column_id", cursor.getString(column_id));
                // The _ID and thumbnail columns are only logged; grouping uses just the path and
                // the bucket name.
                Log.e("thum", cursor.getString(thum));
                // Every existing file joins the All list, whatever its bucket.
                imageLists.add(new ImageList(PathOfVideos, false));

                // A null bucket name is looked up as "Other", the folder it is filed under below.
                // The search also compares against "All" at index 0, so a bucket actually named
                // "All" is merged into it.
                for (int i = 0; i < modelFolderImages.size(); i++) {

                    if (modelFolderImages.get(i).getFolderName().equals(cursor.getString(column_index_folder_name) != null ? cursor.getString(column_index_folder_name) : "Other")) {
                        folderFound = true;
                        folderIndex = i;
                        break;
                    } else {
                        folderFound = false;
                    }
                }

                // An existing folder gets a new list holding its old items plus this one, and a
                // new bucket is appended as a one-item folder. Example: rows Camera/a, Camera/b
                // and then c with no bucket give All [a, b, c], Camera [a, b] and Other [c].
                if (folderFound) {
                    ArrayList<ImageList> arrayList = new ArrayList<>();
                    arrayList.addAll(modelFolderImages.get(folderIndex).getImageLists());
                    arrayList.add(new ImageList(PathOfVideos, false));
                    modelFolderImages.get(folderIndex).setImageLists(arrayList);
                } else {
                    String FolderName;

                    // Uses the same null fallback as the search, so a later row with no bucket
                    // finds this "Other" entry.
                    if (cursor.getString(column_index_folder_name) != null) {
                        FolderName = cursor.getString(column_index_folder_name);
                    } else {
                        FolderName = "Other";
                    }

                    ArrayList<ImageList> arrayList = new ArrayList<>();
                    arrayList.add(new ImageList(PathOfVideos, false));
                    modelFolderImages.add(new ModelFolderImage(FolderName, arrayList));
                }

                // Writes the growing list back into the All entry after each row.
                if (imageLists.size() > 0) {
                    modelFolderImages.get(0).setImageLists(imageLists);
                } else {
                    modelFolderImages.clear();
                }
            } else {
                Log.e("IS FileFound", "no   " + file);
            }
        }
        cursor.close();

        // An empty result, whether from no rows or only missing files, shows the empty message
        // instead of the list and loads no banner.
        if (modelFolderImages.size() > 0) {
            loadAds.loadAdaptiveBanner(activity, ad_view_container);
            rvPhotoValut.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            photoValutAdapter = new PhotoValutAdapter(activity, modelFolderImages);
            photoValutAdapter.RegisterInterface(this);
            rvPhotoValut.setAdapter(photoValutAdapter);
        } else {
            rvPhotoValut.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the tapped index on the folder before passing it as "PassClick"; request code
     * BACK_CODE routes the answer to onActivityResult.
     */
    @Override
    public void ClickFolder(int Position) {
        Log.e("Position", "" + Position);
        if (modelFolderImages.size() > 0) {
            ModelFolderImage modelFolderImage = modelFolderImages.get(Position);
            modelFolderImage.setPosition(Position);
            startActivityForResult(new Intent(activity, VideoValutListofVideoActivity.class)
                    .putExtra("PassClick", modelFolderImage), BACK_CODE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful hide, this screen also closes and passes OK up to its own caller.
        if (RESULT_OK == resultCode && requestCode == BACK_CODE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
