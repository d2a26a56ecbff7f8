/*
 * Scans the device's external image store in a background task and fills static collections that
 * group existing image files by date header and by bucket folder. onStartCommand resets that
 * state, reads the saved sort settings and starts the task. getAllImagesAndVideoData queries
 * MediaStore; loadImageWithDate then flattens the date groups into a list of headers and items,
 * and the bucket map becomes a list of BucketData with a running image count. When the task ends
 * it sets isImageComplate and broadcasts "LoardDataComplete", so readers of the static fields
 * should wait for that signal.
 */
package com.cydevia.applock.servicephotovideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.modelphotovideo.ImagesData;
import com.cydevia.applock.modelphotovideo.PhotosHeader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LoadDataService extends Service {

    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<ImagesData>>() {
    }.getType();
    String date;
    int time;

    public static LinkedHashMap<String, String> count = new LinkedHashMap<>();
    /**
     * Static results of the latest load, visible to any class in the process; each load replaces
     * them with new instances instead of clearing them, so references taken before a reload keep
     * the old contents.
     */
    public static ArrayList<BucketData> buckets = new ArrayList<BucketData>();
    public static Map<String, ArrayList<ImagesData>> imagesDataHashMap = new TreeMap<>();
    /**
     * Keyed by bucket display name in first-seen order, which follows the query's DATE_TAKEN
     * descending order.
     */
    public static LinkedHashMap<String, ArrayList<ImagesData>> bucketimagesDataHashMap = new LinkedHashMap<>();
    /**
     * Keyed by the header from getFormattedDate, in first-seen order.
     */
    public static LinkedHashMap<String, ArrayList<ImagesData>> photosDataHashMap = new LinkedHashMap<>();
    /**
     * Mixed list of PhotosHeader and ImagesData objects, laid out by loadImageWithDate.
     */
    public static List<Object> photosWithDateList = new ArrayList<>();
    public static int imageCount;
    public static ArrayList<ImagesData> images = new ArrayList<>();
    /**
     * False from onStartCommand until onPostExecute runs.
     */
    public static boolean isImageComplate;
    public static ArrayList<String> photosDateList = new ArrayList<>();
    /**
     * Copied from saved preferences on each start; sortImageData recognises "Name", "Size" or
     * "Date" combined with "Ascending" or "Descending".
     */
    public static String sortType = "";
    public static String sortAscDes = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On API 26 and later a notification channel is created and the service moves to the
        // foreground with notification id 2. Any RuntimeException from this setup is swallowed, so
        // loading still starts if the setup fails.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "com.example.simpleapp";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "My Background Service",
                        NotificationManager.IMPORTANCE_NONE);

                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                Notification notification = notificationBuilder.setOngoing(true)
                        .setContentTitle("App is running in background")
                        .setPriority(NotificationManager.IMPORTANCE_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
                startForeground(2, notification);
            }
        } catch (RuntimeException ignored) {
        }
        // Shared state is reset before the task starts so readers never mix results from two
        // loads; isImageComplate stays false until the new load ends.
        buckets = new ArrayList<BucketData>();
        photosDataHashMap = new LinkedHashMap<>();
        photosWithDateList = new ArrayList<>();
        imagesDataHashMap = new TreeMap<>();
        bucketimagesDataHashMap = new LinkedHashMap<>();
        images = new ArrayList<>();
        photosDateList = new ArrayList<>();
        isImageComplate = false;
        sortType = SharedPrefrencesData.getPhotoSortType();
        sortAscDes = SharedPrefrencesData.getPhotoSortASCDES();
        // The scan runs on the AsyncTask background thread, and onStartCommand returns at once.
        new AsyncTaskRunner().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Exceptions from the scan are swallowed, so onPostExecute still runs and signals
            // completion even if the load stopped part way, leaving whatever was collected so far.
            try {
                Log.d("load data ----->", " start");
                getAllImagesAndVideoData();
            } catch (Exception e) {
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("load data ----->", " end");
            // Runs on the main thread after doInBackground returns; the flag is set before the
            // broadcast, so a receiver that checks isImageComplate sees true.
            isImageComplate = true;
            // Receivers must match the action string "LoardDataComplete" exactly as written; the
            // "completed" extra is always true.
            Intent intent = new Intent("LoardDataComplete");
            intent.putExtra("completed", true);
            sendBroadcast(intent);

            if (!Constant.ISCopy && !Constant.ISMove) {
            }

        }
    }

    /**
     * Rebuilds every result collection from one MediaStore query of external images, newest
     * DATE_TAKEN first.
     */
    public void getAllImagesAndVideoData() {
        images = new ArrayList<>();
        buckets = new ArrayList<BucketData>();
        photosDataHashMap = new LinkedHashMap<>();
        photosWithDateList = new ArrayList<>();
        bucketimagesDataHashMap = new LinkedHashMap<>();
        photosDateList = new ArrayList<>();
        imageCount = 0;

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projectionImage = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = getContentResolver().query(imageUri, projectionImage, null, null, orderBy);

        // A null cursor skips the loop and leaves all groups empty, but loadImageWithDate and the
        // bucket loop still run.
        if (cursor != null) {
            File file = null;
            photosWithDateList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projectionImage[0]));//get image path
                String title = cursor.getString(cursor.getColumnIndex(projectionImage[1]));// get image title
                // A null title becomes an empty string so that name sorting can call compareTo on
                // it.
                if (title == null) {
                    title = "";
                }
                String date = cursor.getString(cursor.getColumnIndex(projectionImage[2]));// get image modified date
                String FolderName = cursor.getString(cursor.getColumnIndex(projectionImage[3]));
                int orientation = cursor.getInt(cursor.getColumnIndex(projectionImage[4]));

                try {
                    file = new File(path);
                } catch (Exception e) {
                }

                // The contains check uses a probe holding only the path, so duplicate detection
                // depends on how ImagesData defines equality.
                ImagesData data = new ImagesData();
                data.setPath(path);

                // Rows whose file is missing on disk are dropped, so counts reflect only files
                // that exist.
                if (file != null && file.exists()) {
                    if (!images.contains(data)) {
                        ImagesData imagesData = new ImagesData();
                        imagesData.setPath(path);
                        imagesData.setTitle(title);
                        imagesData.setType(1);
                        imagesData.setOrientation(orientation);
                        imagesData.setDate(date);
                        imagesData.setFolderName(FolderName);
                        // The date header comes from the file system's lastModified time, not from
                        // the DATE_MODIFIED string stored with setDate.
                        long milliSeconds = file.lastModified();

                        String dateHeader = getFormattedDate(milliSeconds);

                        images.add(imagesData);

                        // get returns the list already stored in the map, and it is appended in
                        // place; each new header starts its own list.
                        if (photosDataHashMap.containsKey(dateHeader)) {

                            ArrayList<ImagesData> arrayList = photosDataHashMap.get(dateHeader);
                            arrayList.add(imagesData);
                            photosDataHashMap.put(dateHeader, arrayList);

                        } else {
                            ArrayList<ImagesData> arrayList = new ArrayList<>();
                            arrayList.add(imagesData);
                            photosDataHashMap.put(dateHeader, arrayList);
                        }


                        // Same grouping, by bucket display name; a null name is a valid
                        // LinkedHashMap key and forms its own group.
                        if (bucketimagesDataHashMap.containsKey(FolderName)) {

                            ArrayList<ImagesData> arrayList = bucketimagesDataHashMap.get(FolderName);
                            arrayList.add(imagesData);
                            bucketimagesDataHashMap.put(FolderName, arrayList);

                        } else {
                            ArrayList<ImagesData> arrayList = new ArrayList<>();
                            arrayList.add(imagesData);
                            bucketimagesDataHashMap.put(FolderName, arrayList);
                        }
                    }
                }

            }
            cursor.close();
        }

        // Must run after the cursor loop, because it reads the finished photosDataHashMap and
        // appends to the lists reset at the start of this method.
        loadImageWithDate();

        Set<String> key = bucketimagesDataHashMap.keySet();

        ArrayList<String> folderNames = new ArrayList<>();
        folderNames.addAll(key);

        // Buckets are added in the map's insertion order. Example: folder A with 3 images and
        // folder B with 2 give buckets [A, B] and imageCount 5.
        for (int i = 0; i < folderNames.size(); i++) {

            ArrayList<ImagesData> value = bucketimagesDataHashMap.get(folderNames.get(i));
            Log.d("TAG", "=====getAllImagesAndVideoData 123 ===================: " + folderNames.get(i) + "   " + value.size());

            // imageCount is reset at the start of each load, so it totals this load's images.
            imageCount = imageCount + value.size();


            BucketData bucketData = new BucketData();
            bucketData.setBucketName(folderNames.get(i));
            bucketData.setImagesData(value);

            buckets.add(bucketData);

        }

    }

    /**
     * Flattens the date groups into photosWithDateList, each group as a PhotosHeader followed by
     * its images, and records each header in photosDateList. It appends without clearing, so both
     * lists must be reset first. Example: Today with 2 images and Yesterday with 1 gives [Header
     * Today, img, img, Header Yesterday, img] and photosDateList [Today, Yesterday].
     */
    public static void loadImageWithDate() {

        Set<String> key = photosDataHashMap.keySet();

        ArrayList<String> dateHeaders = new ArrayList<>();
        dateHeaders.addAll(key);

        for (int i = 0; i < dateHeaders.size(); i++) {
            ArrayList<ImagesData> value = photosDataHashMap.get(dateHeaders.get(i));

            photosDateList.add(dateHeaders.get(i));
            photosWithDateList.add(new PhotosHeader(dateHeaders.get(i)));
            photosWithDateList.addAll(value);
        }

    }


    /**
     * Sorts the given list in place by the chosen key and direction; any other pair of strings,
     * including empty ones, leaves the list unchanged. Name compares titles and Date compares the
     * stored date strings, both with String.compareTo. Size first fills each item's length from
     * disk through getFileSize, then compares those lengths as numbers.
     */
    public static void sortImageData(List<ImagesData> imgData, String sortType, String sortAscDes) {
        // sortType and sortAscDes are the receivers of equals here, so both must be non-null.
        if (sortType.equals("Name") && sortAscDes.equals("Descending")) {
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return b.getTitle().compareTo(a.getTitle());
                }
            });
        } else if (sortType.equals("Name") && sortAscDes.equals("Ascending")) {
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return a.getTitle().compareTo(b.getTitle());
                }
            });

        } else if (sortType.equals("Size") && sortAscDes.equals("Descending")) {
            getFileSize(imgData);
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return Double.valueOf(b.getLength()).compareTo(Double.valueOf(a.getLength()));
                }
            });

        } else if (sortType.equals("Size") && sortAscDes.equals("Ascending")) {
            getFileSize(imgData);
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return Double.valueOf(a.getLength()).compareTo(Double.valueOf(b.getLength()));
                }
            });

        } else if (sortType.equals("Date") && sortAscDes.equals("Descending")) {
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return b.getDate().compareTo(a.getDate());
                }
            });

        } else if (sortType.equals("Date") && sortAscDes.equals("Ascending")) {
            Collections.sort(imgData, new Comparator<ImagesData>() {
                public int compare(ImagesData a, ImagesData b) {
                    return a.getDate().compareTo(b.getDate());
                }
            });
        }

    }

    /**
     * Sets each item's length from File.length() on its path, which gives 0 when the file does not
     * exist; the list order is left unchanged.
     */
    public static void getFileSize(List<ImagesData> imgData) {
        for (int i = 0; i < imgData.size(); i++) {
            File file = new File(imgData.get(i).getPath());
            imgData.get(i).setLength(file.length());
            imgData.set(i, imgData.get(i));
        }
    }

    /**
     * Turns a millisecond timestamp into a group header by comparing its calendar fields with the
     * current time in the default time zone. Example: if today is the 10th and the file is from
     * the 9th of the same month and year, 10 minus 9 is 1, so it returns Yesterday. Any other date
     * gives the full weekday, short month, two-digit day and four-digit year.
     */
    public static String getFormattedDate(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        Calendar now = Calendar.getInstance();

        final String dateTimeFormatString = "EEEE, MMM dd yyyy";
        if (now.get(Calendar.DATE) == calendar.get(Calendar.DATE) &&
                now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return "Today";
        } else if ((now.get(Calendar.DATE) - calendar.get(Calendar.DATE)) == 1 &&
                now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return "Yesterday";
        } else if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, calendar).toString();
        } else {
            return DateFormat.format(dateTimeFormatString, calendar).toString();
        }
    }


}
