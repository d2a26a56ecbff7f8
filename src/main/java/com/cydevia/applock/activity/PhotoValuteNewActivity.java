/*
 * Shows the device's images grouped by folder once read permission is granted, and opens one
 * folder's images on tap. onCreate sets up the toolbar, then InitComponant finds the views and
 * asks for permissions through Dexter. Only when all permissions are granted does
 * FunctionGetAllGallary query MediaStore, build the folder list with an "All" entry first, and
 * bind it to PhotoValutAdapter. A folder tap comes back through ClickFolder, which starts
 * PhotoValutListofImageActivity for a result. An OK result from that screen closes this one with
 * OK as well.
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
import com.cydevia.applock.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoValuteNewActivity extends BaseActivity implements PhotoValutAdapter.FolderNameWithImage {

    private Activity activity;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvPhotoValut;
    private ArrayList<ModelFolderImage> modelFolderImages;
    /**
     * Kept between iterations of the scan loop; the inner folder search sets it again for every
     * row.
     */
    private boolean folderFound = false;
    private PhotoValutAdapter photoValutAdapter;
    private LinearLayout llEmpty;
    private ImageView ivEmptyImage;
    private TextView tvEmptyMessage;
    /**
     * Request code that matches the result in onActivityResult to the folder screen started in
     * ClickFolder.
     */
    private int BACK_CODE = 100;
    private RelativeLayout ad_view_container;
    LoadAds loadAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_valute_new);
        // The banner is requested only after the scan finds at least one folder to show.
        loadAds=LoadAds.getInstance(this);
        activity = this;
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.photo_hide));
    }

    private void InitComponant() {
        modelFolderImages=new ArrayList<>();
        rvPhotoValut = findViewById(R.id.rvPhotoValut);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        ad_view_container=findViewById(R.id.ad_view_container);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_image);
        tvEmptyMessage.setText(getString(R.string.empty_photo_hide));
        Constant.RecyclerViewLinearLayout(activity, rvPhotoValut);
        // Loading the gallery waits on the permission result, so the list stays unset until the
        // permissions are granted.
        CallReadWritePermission();
    }


    private void showBannerAd() {
        try {
            SpUtil.getInstance().getString("ads_plat_form");
            loadAds.loadAdaptiveBanner(this,ad_view_container);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void CallReadWritePermission() {
        // From API 33 on, storage reads are split into per-media permissions, so images and video
        // are requested there. Older versions ask for read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A plain denial asks again by calling this method anew. A permanent
                        // denial only shows a toast pointing to settings, because the system no
                        // longer shows its dialog.
                        if (report.areAllPermissionsGranted()) {
                            FunctionGetAllGallary();
                        } else {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                Constant.ShowCustomToast(activity, getString(R.string.enable_permission_setting));
                            } else {
                                CallReadWritePermission();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system dialog without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();
        } else {
            Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            FunctionGetAllGallary();
                        } else {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                Constant.ShowCustomToast(activity, getString(R.string.enable_permission_setting));
                            } else {
                                CallReadWritePermission();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();
        }
    }

    private void FunctionGetAllGallary() {
        try {
            modelFolderImages = new ArrayList<>();

            // Only images are queried, and the rows come sorted by folder name in descending
            // order.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " DESC");

            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            ArrayList<ImageList> imageLists = new ArrayList<>();
            // Index 0 is the "All" entry. It shares the imageLists object, so it grows as rows are
            // read.
            modelFolderImages.add(new ModelFolderImage("All", imageLists));
            int folderIndex = 0;
            while (cursor.moveToNext()) {
                String path = cursor.getString(column_index_data);

                File imgFile = new File(path);
                // Rows whose file no longer exists on disk are logged and skipped.
                if (imgFile.exists()) {
                    // A missing bucket name is filed under "Other", as the video picker does.
                    String folderName = cursor.getString(column_index_folder_name) != null ? cursor.getString(column_index_folder_name) : "Other";

                    Log.e("Column", path);
                    Log.e("Folder", folderName);

                    imageLists.add(new ImageList(path, false));
                    // Searches the folders by name in order. modelFolderImages always holds at
                    // least the "All" entry, so this loop runs and resets folderFound for every
                    // row. Example: rows from Screenshots, Camera, Camera (descending order) give
                    // All with 3 images, Screenshots with 1 and Camera with 2.
                    for (int j = 0; j < modelFolderImages.size(); j++) {

                        if (modelFolderImages.get(j).getFolderName().equals(folderName)) {

                            folderFound = true;
                            folderIndex = j;
                            break;

                        } else {

                            folderFound = false;
                        }
                    }

                    if (folderFound) {

                        // The matched folder's list is replaced by a new copy with the path
                        // appended, so every row copies that folder's whole list so far.
                        ArrayList<ImageList> album_image = new ArrayList<>();
                        album_image.addAll(modelFolderImages.get(folderIndex).getImageLists());
                        album_image.add(new ImageList(path, false));

                        modelFolderImages.get(folderIndex).setImageLists(album_image);

                    } else {

                        ArrayList<ImageList> album_image = new ArrayList<>();
                        album_image.add(new ImageList(path, false));

                        modelFolderImages.add(new ModelFolderImage(folderName, album_image));

                    }

                } else {

                    Log.e("IS FileFound", "no" + "   " + imgFile);
                }

            }
            cursor.close();

            // If no existing files were found, the "All" entry is dropped too, so the empty view
            // shows instead of one empty folder.
            if (imageLists.size() > 0) {
                modelFolderImages.get(0).setImageLists(imageLists);
            } else {
                modelFolderImages.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("PhotoSizeFolder", "" + modelFolderImages.size());
        // A new adapter is made on each load, and this activity registers for its folder taps.
        if (modelFolderImages.size() > 0) {
            rvPhotoValut.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            showBannerAd();
            photoValutAdapter = new PhotoValutAdapter(activity, modelFolderImages);
            photoValutAdapter.RegisterInterface(this);
            rvPhotoValut.setAdapter(photoValutAdapter);
        } else {
            rvPhotoValut.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void ClickFolder(int pos) {

        Log.e("Position",""+pos);
        // pos comes from the adapter, which was built on this same list.
        if(modelFolderImages.size()>0){
            ModelFolderImage model=modelFolderImages.get(pos);
            // The tapped index is stored on the model before the model is sent as an extra to the
            // image list screen.
            model.setPosition(pos);
            startActivityForResult(
                new Intent(activity, PhotoValutListofImageActivity.class)
                    .putExtra("PassClick", model)
                , BACK_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from that screen closes this one too and passes OK to whoever started it.
        // Any other result leaves this screen open.
        if (RESULT_OK == resultCode && requestCode==BACK_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
