/*
 * Lists the photos in the app's private selfie folder, lets the user take a new one through a
 * front-camera service, and deletes the whole folder once the user confirms. Each resume starts an
 * AllSelfiList task. That task shows a progress dialog, scans the folder into selfieGetTakeLists
 * off the main thread, and then either binds a fresh adapter or shows the empty placeholder. The
 * grid and the delete button are shown only while the list has entries. FilePathSelfie gives the
 * folder path to both the scan and the delete.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.SelfieGetTakeAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.model.SelfieGetTakeList;
import com.cydevia.applock.services.CamerSelfiService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * Implementing the dialog callback interface lets the Yes/No alert opened through Constant report
 * the user's choice back to ClickPositivNagativ.
 */
public class SelfiCameraActivity extends BaseLoaderActivity implements View.OnClickListener, Constant
        .DialogPositivNagativInterface {
    private Activity activity;

    private ImageView ivBack;

    private TextView tvTitle;
    private TextView tvTakeSelfie;
    private TextView tvEmptyMessage;
    private TextView tvDeletePhoto;

    private ImageView ivEmptyImage;

    private RecyclerView rvSelfiList;
    private LinearLayout llEmpty;

    private ArrayList<SelfieGetTakeList> selfieGetTakeLists;
    private SelfieGetTakeAdapter selfieGetTakeAdapter;
    /**
     * Holds only the most recently started listing task, so onResume and onDestroy can cancel it.
     */
    public AsyncTask mMyTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfi_camera);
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
        tvTitle.setText(getString(R.string.introduce_selfie));
    }

    private void InitComponant() {
        selfieGetTakeLists = new ArrayList<>();
        tvTakeSelfie = findViewById(R.id.tvTakeSelfie);
        rvSelfiList = findViewById(R.id.rvSelfiList);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_selfie);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvDeletePhoto = findViewById(R.id.tvDeletePhoto);
        tvEmptyMessage.setText(getString(R.string.empty_selfie_list));
        tvTakeSelfie.setOnClickListener(this);
        tvDeletePhoto.setOnClickListener(this);
        Constant.RecyclerViewGridLayout(activity, rvSelfiList, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTakeSelfie:
                // Nothing on this screen refreshes after the service starts, so a new photo is
                // listed only when onResume rebuilds the list.
                Intent selfieIntent = new Intent(activity, CamerSelfiService.class);
                selfieIntent.putExtra("Front_Request",true);
                selfieIntent.putExtra("Quality_Mode",0);
                startService(selfieIntent);
                break;
            case R.id.tvDeletePhoto:
                Constant.OpenAlertDialog(activity, "Delete", "Are you sure you want to delete all selfie?",
                        false, "Yes", "No");
                // This screen is registered as the receiver of the dialog's choice, which arrives
                // in ClickPositivNagativ.
                Constant.RegisterInterface(SelfiCameraActivity.this);
                break;
        }
    }

    @Override
    public void ClickPositivNagativ(DialogInterface dialogInterface, String Flag) {
        // Only a "Positive" flag, in any letter case, deletes anything; the dialog is dismissed
        // only inside this branch.
        if (Flag.equalsIgnoreCase("Positive")) {
            File FileLocation = new File(FilePathSelfie());
            try {
                // After the folder is removed, the next scan finds no directory and builds an
                // empty list. On an IOException the views keep their state and a toast reports the
                // failure.
                FileUtils.deleteDirectory(FileLocation);
                showEmptyList();
            } catch (IOException e) {
                e.printStackTrace();
                Constant.ShowCustomToast(activity, getString(R.string.went_wrong));
            }
            // Runs after both a successful delete and a failed one.
            dialogInterface.dismiss();
        }
    }

    /**
     * Runs on a background thread from AllSelfiList. It builds a new list and only then replaces
     * the field with it, so onPostExecute reads a fully built list. A missing directory, a
     * listFiles failure (null) or no files all give an empty list. Order follows listFiles, which
     * is unspecified.
     */
    private void GetTakeSelfiList() {
        ArrayList<SelfieGetTakeList> takeLists = new ArrayList<>();
        File MyDirctry = new File(FilePathSelfie());
        Log.e("TAG", "GetTakeSelfiList: " + MyDirctry);
        if (MyDirctry.exists()) {
            File[] filesAll = MyDirctry.listFiles();
            if (filesAll != null && filesAll.length > 0) {
                for (int i = 0; i < filesAll.length; i++) {
                    Log.d("Files", "FileName:" + filesAll[i].getName());
                    String ImageName = filesAll[i].getName();
                    String pathFIle = filesAll[i].getAbsolutePath();
                    takeLists.add(new SelfieGetTakeList(ImageName, pathFIle, false));
                }
            }
        }
        selfieGetTakeLists = takeLists;

    }

    /**
     * Shown when the scan found files: the grid and delete button appear and the placeholder is
     * hidden.
     */
    private void showSelfieList() {
        rvSelfiList.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        tvDeletePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the grid and delete button, because there is nothing to show or delete.
     */
    private void showEmptyList() {
        rvSelfiList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        tvDeletePhoto.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so a selfie captured while this screen was in the
        // background shows up on return. Each resume cancels the previous task and starts a new
        // one, kept in mMyTask.
        if (mMyTask != null) {
            mMyTask.cancel(true);
        }
        mMyTask = new AllSelfiList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Earlier tasks were cancelled on resume, so only the most recent one is cancelled here.
        // cancel(true) skips onPostExecute, so no views are touched after the activity is gone.
        if (mMyTask != null) {
            mMyTask.cancel(true);
        }
    }

    public String FilePathSelfie() {
        // The folder is dirName from UnlockPasswordActivity, placed under the app's internal files
        // directory; scanning and deleting both rely on this path.
        return getFilesDir().getAbsolutePath() + "/" + UnlockPasswordActivity.dirName;
    }

    private class AllSelfiList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is already visible
            // while the folder is scanned.
            ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            // The result travels through the selfieGetTakeLists field, not the return value, which
            // is always null.
            GetTakeSelfiList();
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hideProgressDialog();
            // Reads the list that the background scan just swapped in; an empty folder reaches the
            // else branch.
            if (selfieGetTakeLists.size() > 0) {
                showSelfieList();
                // A new adapter is created on every resume, so the grid always reflects the latest
                // scan.
                selfieGetTakeAdapter = new SelfieGetTakeAdapter(activity, selfieGetTakeLists);
                rvSelfiList.setAdapter(selfieGetTakeAdapter);
            } else {
                showEmptyList();
            }


        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onCancelled(String aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
