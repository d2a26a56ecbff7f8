/*
 * Lists document and archive files from the MediaStore Files table, grouped by folder, once the
 * app can read storage. On Android 11 and later that takes all-files access, requested through a
 * settings screen whose return is handled by permissionLauncher. Earlier versions request read and
 * write permission through Dexter. FunctionGetAllGallary builds the query, makes an "All" group
 * plus one group per bucket name, and hands the groups to FileValutAdapter. Tapping a group opens
 * FileValutListofImageActivity for a result, and a RESULT_OK reply closes this screen with
 * RESULT_OK too.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.FileValutAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.modelphotovideo.FileList;
import com.cydevia.applock.modelphotovideo.ModelFolderFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileValuteNewActivity extends BaseActivity implements FileValutAdapter.FolderNameWithImage {
    private ImageView ivBack;
    private RelativeLayout ad_view_container;
    private TextView tvTitle;
    private RecyclerView rvPhotoValut;
    private ArrayList<ModelFolderFile> modelFolderFiles;
    private FileValutAdapter photoValutAdapter;

    private LinearLayout llEmpty;
    private ImageView ivEmptyImage;
    private TextView tvEmptyMessage;
    private Activity activity;
    private boolean folderFound = false;


    //BaneerAds
    LoadAds loadAds;
    /**
     * Request code for the folder screen, checked again in onActivityResult.
     */
    private int BACK_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_valute_new);
        activity = FileValuteNewActivity.this;
        loadAds = LoadAds.getInstance(this);
        InitTollBar();

        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires. InitComponant runs after this because CallReadWritePermission may
        // launch it straight away.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The launcher is used only on Android 11 and later, so on older versions this
                    // callback does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            FunctionGetAllGallary();
                        } else {
                            Toast.makeText(this, getString(R.string.enable_permission_setting), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack.setOnClickListener(view -> onBackPressed());
        tvTitle.setText(getString(R.string.file_hide));
    }

    private void InitComponant() {
        modelFolderFiles = new ArrayList<>();
        rvPhotoValut = findViewById(R.id.rvPhotoValut);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        ad_view_container = findViewById(R.id.ad_view_container);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_image);
        tvEmptyMessage.setText(getString(R.string.empty_selfie_list));
        Constant.RecyclerViewLinearLayout(activity, rvPhotoValut);
        CallReadWritePermission();
    }

    private void CallReadWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                FunctionGetAllGallary();
            } else {
                Toast.makeText(this, getString(R.string.enable_permission_setting), Toast.LENGTH_SHORT).show();
                // Opens this package's own all-files access page first. If launching that page
                // throws, it falls back to the general all-files access settings list.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    permissionLauncher.launch(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    permissionLauncher.launch(intent);
                }
            }
        } else {
            // When everything is granted the files load. When any permission is permanently denied
            // only a toast is shown. Otherwise the method calls itself to ask again, until one of
            // the first two outcomes happens.
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        FunctionGetAllGallary();
                    } else if (report.isAnyPermissionPermanentlyDenied()) {
                        Constant.ShowCustomToast(activity, getString(R.string.enable_permission_setting));
                    } else {
                        CallReadWritePermission();

                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Skips any rationale UI and lets the system dialog go ahead.
                    permissionToken.continuePermissionRequest();
                }
            }).onSameThread().check();
        }
    }

    ActivityResultLauncher<Intent> permissionLauncher;

    private void FunctionGetAllGallary() {
        try {
            modelFolderFiles = new ArrayList<>();
             // Documents by MIME type, one "mime_type = ?" clause each, after the extension clauses.
             List<String> searchMimeTypes =new ArrayList<String>(){{
                 add("text/plain");
                 add("application/pdf");
                 add("application/msword");
                 add("application/vnd.ms-excel");
                 add("application/vnd.ms-powerpoint");
                 add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }};
            // Matched on the end of the DATA path with LIKE, so ".zip" becomes the argument
            // "%.zip".
            List<String> searchExtensions =new ArrayList<String>(){{
                add(".zip");
                add(".rar");
                add(".apk");
            }};
            ContentResolver contentResolver = getContentResolver();
            Uri uri =   MediaStore.Files.getContentUri("external");
            final String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };

            // Build the parts of the query
            int totalExtensions = searchExtensions.size();
            // With 3 extensions and 6 MIME types the text is three "(_data like ? )" clauses
            // joined by OR, followed by six " OR (mime_type = ? )" clauses: 9 placeholders in all.
            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < totalExtensions; i++) {
                selection.append("(");
                selection.append(MediaStore.Files.FileColumns.DATA);
                selection.append(" like ? ");
                selection.append(")");
                // Add an OR operator unless it's the last value
                if (i < totalExtensions - 1) {
                    selection.append(" OR ");
                }
            }
            for (String mimeType : searchMimeTypes) {
                selection.append(" OR (" + MediaStore.Files.FileColumns.MIME_TYPE + " = ? )");
            }
            Log.d("FileProperty", selection == null ? "null" : selection.toString());
            int totalArgs = searchExtensions.size();
            // The array size is extension count plus MIME count, 3 + 6 = 9. Indexes 0 to 2 get the
            // "%" extension patterns and 3 to 8 get the MIME types, which matches the order of the
            // placeholders.
            String[] selectionArgs = (totalArgs > 0) ? new String[totalArgs + searchMimeTypes.size()] : null;
            for (int i = 0; i < searchMimeTypes.size(); i++) {
                selectionArgs[totalArgs + i] = searchMimeTypes.get(i);
            }

            for (int i = 0; i < totalArgs; i += 1) {
                selectionArgs[i] = "%" + searchExtensions.get(i);
            }
            // The cursor is closed after the rows are read. A null cursor throws inside the try,
            // and the method then shows the empty view.
            Cursor cursor = contentResolver.query(uri, projection, selection.toString(), selectionArgs, null);
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int columnfoldername = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
            int columnDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            Log.e(TAG, "FunctionGetAllGallary: cursor.getCount()==> "+cursor.getCount() );
            ArrayList<FileList> fileLists = new ArrayList<>();
            // The "All" group holds this same fileLists object, which keeps growing while the rows
            // are read.
            modelFolderFiles.add(new ModelFolderFile("All", fileLists));
            int folderIndex = 0;
            while (cursor.moveToNext()) {

                String absol = cursor.getString(columnIndexData);
                String displayname = cursor.getString(columnDisplayName);

                File file = new File(absol);

                // Rows whose file is no longer on disk are skipped, so neither "All" nor any
                // folder group gets them.
                if (file.exists()) {
                    fileLists.add(new FileList(absol, file.getName(), false));
                    // This is a linear search by bucket name. A bucket literally named "All" would
                    // merge into the first group. Files with a null bucket name share one group
                    // whose name is null.
                    for (int i = 0; i < modelFolderFiles.size(); i++) {
                        if (TextUtils.equals(modelFolderFiles.get(i).getFolderName(), cursor.getString(columnfoldername))) {
                            folderFound = true;
                            folderIndex = i;
                            break;
                        } else {
                            folderFound = false;
                        }
                    }

                    // folderFound is a field and carries its value between rows. It is reset
                    // only inside the loop, which always runs at least once because "All" exists.
                    if (folderFound) {

                        // The folder's list is replaced by a copy with the new entry added. Each
                        // file gets separate FileList objects in "All" and in its folder group, so
                        // ticking it in one group does not tick it in the other.
                        ArrayList<FileList> secondList = new ArrayList<>();
                        secondList.addAll(modelFolderFiles.get(folderIndex).getFileLists());
                        secondList.add(new FileList(absol, file.getName(), false));
                        modelFolderFiles.get(folderIndex).setFileLists(secondList);

                    } else {
                        String folderName = cursor.getString(columnfoldername);
                        ArrayList<FileList> secondList = new ArrayList<>();
                        secondList.add(new FileList(absol, file.getName(), false));
                        modelFolderFiles.add(new ModelFolderFile(folderName, secondList));
                    }
                } else {
                    Log.e("IS FileFound", "no   " + file);
                }

            }
            cursor.close();
            if (fileLists.size() > 0) {
                modelFolderFiles.get(0).setFileLists(fileLists);
            } else {
                // With no file found on disk, even the "All" group is removed, so the empty view
                // shows.
                modelFolderFiles.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FunctionGetAllGallary: " + e.getMessage());
        }

        Log.e("PhotoSizeFolder", "" + modelFolderFiles.size());
        if (modelFolderFiles.size() > 0) {
            rvPhotoValut.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            // The banner is loaded only when there are groups to show.
            loadAds.loadAdaptiveBanner(activity, ad_view_container);
            photoValutAdapter = new FileValutAdapter(activity, modelFolderFiles);
            photoValutAdapter.RegisterInterface(this);
            rvPhotoValut.setAdapter(photoValutAdapter);
        } else {
            rvPhotoValut.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private static final String TAG = FileValuteNewActivity.class.getSimpleName();


    @Override
    public void ClickFolder(int position) {
        Log.e("Position", "" + position);
        if (modelFolderFiles.size() > 0) {
            // The index is stored on the group before it is sent to the folder screen as a
            // Serializable extra.
            ModelFolderFile modelFolderFile = modelFolderFiles.get(position);
            modelFolderFile.setPosition(position);
            startActivityForResult(new Intent(activity, FileValutListofImageActivity.class).putExtra("PassClick", modelFolderFile), BACK_CODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The folder screen returns RESULT_OK only after a hide has run, so this screen closes
        // after a hide and stays open after a plain back press.
        if (RESULT_OK == resultCode && requestCode == BACK_CODE) {
            setResult(Activity.RESULT_OK);
            finish();

        }
    }
}
