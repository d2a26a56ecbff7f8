/*
 * Restores every file found in the app's hidden photo folder back to public storage, with no
 * selection step. onCreate starts GetHidenPhotos, which lists Downloads/.<app name>/.Photos/ on a
 * background thread into the shared hidePhotos list and stores that folder in
 * Constant.SDCARD_PATH. Its onPostExecute calls UnHideAllPhotos when the list is not empty.
 * UnHideAllPhotos sets two Constant flags and runs Unlockphotos. Unlockphotos moves each file to
 * its saved original folder or to DCIM, registers it with MediaStore, and finally asks for a media
 * scan of external storage. A progress dialog stays up while the files move.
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
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.modelphotovideo.HidePhoto;
import com.cydevia.applock.modelphotovideo.ImagesData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoValutUnHideActivity extends BaseActivity {
    /**
     * Set in onCreate. The tasks use it as the context, the content resolver source and the
     * broadcast sender.
     */
    private Activity activity;
    /**
     * Filled by GetHidenPhotos on its worker thread and then handed as a whole to Unlockphotos. It
     * holds one entry per entry in the vault folder.
     */
    private ArrayList<ImagesData> hidePhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_valut_un_hide);
        activity = this;
        InitTollBar();
        InitComponant();
    }

    private void InitComponant() {
        hidePhotos = new ArrayList<>();
        // The listing runs off the main thread, and the unhide pass starts only from its
        // onPostExecute.
        new GetHidenPhotos().execute();
    }

    /**
     * Called from GetHidenPhotos.onPostExecute, so hidePhotos is already filled there. The toast
     * branch is reached only if the list is empty when this is called.
     */
    public void UnHideAllPhotos() {
        try {
            if (hidePhotos.size() > 0) {
                Constant.ISHide = true;
                Constant.ISHide1 = true;
                new Unlockphotos(hidePhotos).execute();
            } else {
                Toast.makeText(activity, "Select photo", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the folder and any missing parents. A failure is only printed, and the later rename
     * or copy into that folder then fails for that file.
     */
    public void createdir(String dir) {
        File dirs = new File(dir);
        if (dirs.exists() && dirs.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (dirs.mkdirs()) {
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
        String filename = file.getName();
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole name
        // is compared. Example: "clip.MP4" gives "MP4", a video when case is ignored; "photo.jpg"
        // gives "jpg", so it is handled as an image.
        filename = filename.substring(filename.lastIndexOf(".") + 1);
        return filename.equalsIgnoreCase("m4v") || filename.equalsIgnoreCase("wmv") || filename.equalsIgnoreCase("3gp") || filename.equalsIgnoreCase("mp4") || filename.equalsIgnoreCase("mkv") || filename.equalsIgnoreCase("flv") || filename.equalsIgnoreCase("avi");
    }

    /**
     * Returns true without copying when both paths match, because opening the destination for
     * writing would truncate the source first. Streams are closed also on a read or write error.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        if(src.getAbsolutePath().equals(dst.getAbsolutePath())){
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * Moves each listed file back out of the vault on a background thread. A spinner dialog is
     * shown in onPreExecute and closed in onPostExecute.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        HashMap<String, String> photoPathMap;
        /**
         * Created together with the task from the activity context; it is only shown once
         * onPreExecute runs.
         */
        ProgressDialog progress = new ProgressDialog(activity);
        /**
         * This is the same list object as hidePhotos, not a copy.
         */
        ArrayList<ImagesData> PhotList;
        Gson gson;

        public Unlockphotos(ArrayList<ImagesData> hide) {
            PhotList = hide;
            gson = new Gson();
            // The saved map of hidden name to original path. With none saved it stays null, so each
            // lookup below throws and the fallback folder is used.
            photoPathMap = gson.fromJson(SharedPrefrencesData.GetStringData(Constant.ACTULPHOTOSPATHLIST), new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i;
            String orgPath = null;
            // orgPath is declared outside the loop and overwritten by each lookup, null for a name
            // the map lacks. Only a lookup that throws (no saved map) keeps the previous value.
            for (i = 0; i < PhotList.size(); i++) {
                File outfileimg = new File(PhotList.get(i).getPath());
                Log.e("old path", "" + PhotList.get(i));
                try {
                    orgPath = photoPathMap.get(outfileimg.getName());
                } catch (Exception e) {
                }
                Log.e("orgPath", "" + orgPath);
                String parentdir;
                // Example: a saved path /storage/emulated/0/Pictures/a.jpg gives the parent
                // /storage/emulated/0/Pictures. An empty or null path sends the file to DCIM on
                // primary external storage.
                if (!TextUtils.isEmpty(orgPath)) {
                    parentdir = new File(orgPath).getParent();
                } else {
                    parentdir = Environment.getExternalStorageDirectory() + File.separator + "DCIM/";
                }
                Log.e("parentDir", "" + parentdir);

                createdir(parentdir);
                // The file keeps its vault name; the map only decides the folder it goes to.
                File filenew = new File(parentdir + "/" + outfileimg.getName());
                // A rename moves the file without copying it. When it returns false, the else
                // branch copies the file and then deletes the source.
                if (outfileimg.renameTo(filenew)) {
                    // The extension decides which MediaStore table gets the row. DATA is set to
                    // the new path and DATE_TAKEN to the file's modified time.
                    if (isVideoFile(filenew)) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filenew.getPath());
                        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, filenew.lastModified());
                        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Uri uri;
                        // From API 24 on, a FileProvider content URI is used, with the package
                        // name plus ".provider" as authority. getUriForFile throws
                        // IllegalArgumentException if the file is not under a path that provider
                        // is configured for.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filenew);
                        } else {
                            uri = Uri.fromFile(filenew);
                        }
                        activity.getContentResolver().notifyChange(uri, null);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filenew.getPath());
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, filenew.lastModified());
                        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filenew);
                        } else {
                            uri = Uri.fromFile(filenew);
                        }
                        activity.getContentResolver().notifyChange(uri, null);
                    }
                } else {
                    // Copy, register, then delete the source only after the copy has returned. An
                    // IOException skips the registration and the delete, so the file stays in the
                    // vault.
                    try {
                        copyFile(outfileimg, filenew);

                        if (isVideoFile(filenew)) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filenew.getPath());
                            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, filenew.lastModified());
                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filenew);
                            } else {
                                uri = Uri.fromFile(filenew);
                            }
                            activity.getContentResolver().notifyChange(uri, null);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filenew.getPath());
                            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, filenew.lastModified());
                            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filenew);
                            } else {
                                uri = Uri.fromFile(filenew);
                            }
                            activity.getContentResolver().notifyChange(uri, null);
                        }
                        // The result of delete is ignored, so a failed delete leaves the vault
                        // copy in place next to the restored one.
                        outfileimg.delete();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // After the loop, one broadcast covers the whole external storage root instead of each
            // file. It uses the scan-file action from KitKat on and the mounted action before
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void InitTollBar() {
    }

    /**
     * Lists the vault folder and starts the unhide pass if it finds anything.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first, so running this again does not add duplicate entries.
            hidePhotos.clear();
            new TypeToken<List<HidePhoto>>() {
            }.getType();

            // The folder names start with a dot and sit under the public Downloads directory. The
            // app name comes from a string resource, so changing that resource changes which
            // folder this screen reads.
            String FinalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/." + getString(R.string.app_name) + "/.Photos/";
            Log.e("Final", FinalPath);
            Constant.SDCARD_PATH = FinalPath;
            File home = new File(Constant.SDCARD_PATH);
            // listFiles returns null when the folder is missing or unreadable, which leaves
            // hidePhotos empty so nothing is unhidden. Entries are not filtered, so subfolders are
            // listed too.
            File[] listFiles = home.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {


                    File imageFile = listFiles[i];
                    ImagesData imagesData = new ImagesData();
                    imagesData.setPath(imageFile.getPath());
                    hidePhotos.add(imagesData);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground has returned, so the list it reads here
            // is complete.
            if (hidePhotos != null && hidePhotos.size() > 0) {
                UnHideAllPhotos();
            }
        }
    }
}
