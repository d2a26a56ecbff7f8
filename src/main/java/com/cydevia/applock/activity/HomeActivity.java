/*
 * Runs the home screen of the lock app. onCreate shows a first-open full-screen ad, starts the
 * alarm through BackgroundManager and wires the toolbar and entry views, and every onResume
 * rebuilds the six-entry menu with counts of files in hidden folders under the public Downloads
 * directory. A tap on a menu entry either opens its screen directly or, when media or camera
 * permissions are missing, goes to a permission screen with request code 122; onActivityResult
 * then opens the intended screen using the CHeckFromClick value recorded at tap time.
 * CallAllAppsListOthr syncs launcher apps with the lock database and then loads their details in
 * the LoadAppInfo AsyncTask, which hands the rows to loadAppInfoSuccess to apply a pending lock.
 * Back shows either the rate dialog or the exit dialog, and both are kept in rateUsDialog.
 */
package com.cydevia.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.AppLockApplication;
import com.cydevia.applock.PrefManagerRateUs;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.MenuListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.interfacepkg.OnItemClickListner;
import com.cydevia.applock.model.MainMenuItem;
import com.cydevia.applock.modelapplock.CommLockInfo;
import com.cydevia.applock.services.BackgroundManager;
import com.cydevia.applock.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomeActivity extends BaseActivity implements OnItemClickListner {

    /**
     * Request code for the notification permission screen; onActivityResult matches it to open the
     * notification app list.
     */
    private int BACK_CODE = 1000;
    private Activity activity;
    private CommLockInfoManager mLockInfoManager;
    private PackageManager mPackageManager;
    /**
     * Non-system lock rows gathered by loadAppInfoSuccess, which only appends, so the list must be
     * created (as CallAllAppsListOthr does) before the LoadAppInfo task delivers its result.
     */
    private List<CommLockInfo> list;
    private List<CommLockInfo> data;
    private LoadAppInfo mLoadAppInfo;
    private AlertDialog rateUsDialog = null;
    private LinearLayout llAppLock;
    private LinearLayout llTheme;
    private LinearLayout llChangePwd;
    private LinearLayout llPhotoHide;
    private LinearLayout llVideoHide;
    private LinearLayout llIntroDuceSelfie;
    private LinearLayout llNotificationCleaner;
    private ImageView ivHomeBanner;
    private TextView tvTitle;

    private ImageView ivBack, ivListToGrid;
    LoadAds loadAds;
    /**
     * Records which menu entry sent the user to the permission screen ("llPhotoHide",
     * "llVideoHide" or "Selfie"); only entries 0, 1 and 5 set it, so after other taps it keeps the
     * last value set, and empty means none yet.
     */
    private String CHeckFromClick = "";
    ArrayList<MainMenuItem> mainMenuItems = new ArrayList<>();
    RecyclerView recycler_menu;
    MenuListAdapter menuListAdapter;
    GridLayoutManager gridLayoutManager;
    RelativeLayout ad_view_container;
    /**
     * Star value picked in the rate dialog; 0 means no star has been tapped and the rate button
     * will not proceed.
     */
    float rating_count =0;
    PrefManagerRateUs prefManagerRateUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAds = LoadAds.getInstance(this);
        // The first-open flag is cleared in the ad-close callback and also in onDestroy, so this
        // ad is requested only until one of those two has run.
        if (SharedPrefrencesData.getBoolenFirstTime(Constant.APP_LOCK_FIRST_TIME_OPEN)) {
            AppLockApplication.isForegorund = false;
            loadAds.loadDialogFullAd(this, new LoadAds.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    SharedPrefrencesData.setBoolenFirstTime(Constant.APP_LOCK_FIRST_TIME_OPEN, false);
                }
            });
        }

        Constant.EnableLock();
        int osVersion = android.os.Build.VERSION.SDK_INT;
        // The layout must be set before InitTollBar and InitComponant look up their views.
        setContentView(R.layout.activity_home);
        activity = this;
        ad_view_container = findViewById(R.id.ad_view_container);
        prefManagerRateUs = new PrefManagerRateUs(getApplicationContext());
        // The grid toggle set up here uses gridLayoutManager and menuListAdapter, which exist only
        // after fetchData runs in onResume.
        InitTollBar();
        InitComponant();

        // Called on every creation of this activity, so the alarm is started again each time the
        // home screen is rebuilt.
        BackgroundManager.getInstance().init(this).startAlarmManager();
        loadAds.loadAdaptiveBanner(activity, ad_view_container);
    }

    /**
     * Both managers must be set before CallAllAppsListOthr, since it and the LoadAppInfo task it
     * starts read mPackageManager and mLockInfoManager.
     */
    private void OtehrCode() {
        mPackageManager = getPackageManager();
        mLockInfoManager = new CommLockInfoManager(activity);
        CallAllAppsListOthr();
    }

    /**
     * Brings the lock table in line with the apps that have a launcher activity, then starts
     * LoadAppInfo; the database work runs synchronously here, so the task always sees the updated
     * table.
     */
    private void CallAllAppsListOthr() {
        SpUtil.getInstance().getBoolean("lock_is_init_faviter", false);
        // On the first run the flag is false and the else branch seeds the table from the whole
        // launcher list, this app included; the flag is written before the insert, so it stays
        // true even if the insert throws.
        boolean isInitDb = SpUtil.getInstance().getBoolean("lock_is_init_db", false);
        Log.e("isInitDb", "" + isInitDb);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns one entry per launcher activity, so a package with two launcher activities
        // appears twice; the maps below are keyed by package name, which folds such duplicates
        // together.
        List<ResolveInfo> list = mPackageManager.queryIntentActivities(intent, 0);
        //利用系统api获取出来的列表进行匹配
        if (isInitDb) {
            //正常情况匹配
            List<ResolveInfo> systemUsedAppList = new ArrayList<>();
            List<CommLockInfo> dbAppInfoList = mLockInfoManager != null ? mLockInfoManager.getAllCommLockInfos() : null;
            //系统获取的app列表
            for (ResolveInfo resolveInfo : list) {
                // Keeps this app out of the list that is compared with the database, so on later
                // runs its own row counts as not installed and is removed.
                if (!(resolveInfo.activityInfo.packageName.equals("com.cydevia.applock"))) {
                    systemUsedAppList.add(resolveInfo);
                }
            }
            // New launcher apps are stored and uninstalled ones deleted, even when the counts
            // match. dbAppInfoList is null when mLockInfoManager is null, so this method must run
            // after mLockInfoManager is set.
            if (systemUsedAppList.size() > 0) {
                //要把新安装的存进数据库
                Log.e("SORTING==>", "If");
                List<ResolveInfo> needStoreDataList = new ArrayList<>();
                // Keying rows by package name turns each membership test into a map lookup.
                // Example: database {a, b}, launcher {b, c} gives c to store here and a to delete
                // below.
                HashMap<String, CommLockInfo> hashMap = new HashMap<>();
                for (CommLockInfo commLockInfo : dbAppInfoList) {
                    hashMap.put(commLockInfo.getPackageName(), commLockInfo);
                }
                for (ResolveInfo resolveInfo : systemUsedAppList) {
                    if (!hashMap.containsKey(resolveInfo.activityInfo.packageName)) {
                        needStoreDataList.add(resolveInfo);
                    }
                }
                try {
                    if (needStoreDataList.size() != 0) {
                        // The insert runs only when at least one launcher package has no row yet.
                        mLockInfoManager.instanceCommLockInfoTable(needStoreDataList);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // dbAppInfoList was read before the insert above, so rows just stored are not checked
            // for deletion; they are in systemUsedAppList anyway and would be kept.
            if (dbAppInfoList.size() > 0) {
                //数据库存着 系统没有的已卸载APP 要从数据库删除
                Log.e("SORTING==>", "Else If");
                List<CommLockInfo> needDeleteDataList = new ArrayList<>();
                // A second map, this time over launcher packages, so each stored row can be tested
                // for a package that is no longer launchable.
                HashMap<String, ResolveInfo> hashMap = new HashMap<>();
                //系统获取app列表放进hashmap
                for (ResolveInfo resolveInfo : systemUsedAppList) {
                    hashMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
                }
                //获取数据库保存app
                for (CommLockInfo commLockInfo : dbAppInfoList) {
                    if (!hashMap.containsKey(commLockInfo.getPackageName())) {
                        needDeleteDataList.add(commLockInfo);
                    }
                }
                if (needDeleteDataList.size() != 0) {
                    mLockInfoManager.deleteCommLockInfoTable(needDeleteDataList);
                }
            }
        } else {
            SpUtil.getInstance().putBoolean("lock_is_init_db", true);
            try {
                if (mLockInfoManager != null)
                    mLockInfoManager.instanceCommLockInfoTable(list);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Fresh lists before the task starts, because loadAppInfoSuccess appends to this.list
        // rather than replacing it.
        data = new ArrayList<>();
        this.list = new ArrayList<CommLockInfo>();
        mLoadAppInfo = new LoadAppInfo();
        // Runs on the shared thread pool, so it does not wait behind other AsyncTasks that use the
        // default serial executor.
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivListToGrid = findViewById(R.id.ivListToGrid);

        // The back icon on the home screen opens settings instead of leaving.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SettingActivity.class));
            }
        });

        ivListToGrid.setOnClickListener(v -> {

            // Switches between one and two columns. The adapter is given the same span count so it
            // can choose its item layout, and Constant.isGridlayout records the choice so the next
            // fetchData keeps it.
            if (gridLayoutManager.getSpanCount() == 1) {
                gridLayoutManager.setSpanCount(2);
                menuListAdapter.setSpanCount(2);
                // The icon set here is the animation for the next switch, from the layout just
                // chosen back to the other one.
                ivListToGrid.setImageDrawable(getResources().getDrawable(R.drawable.avd_grid_to_list));
                Constant.isGridlayout = true;

            } else {
                ivListToGrid.setImageDrawable(getResources().getDrawable(R.drawable.avd_list_to_grid));
                gridLayoutManager.setSpanCount(1);
                menuListAdapter.setSpanCount(1);
                Constant.isGridlayout = false;

            }
            // Rebinds every item so each one picks up the layout for the new span count.
            menuListAdapter.notifyItemRangeChanged(0, menuListAdapter.getItemCount());

        });
        tvTitle.setText(getString(R.string.app_title));
    }

    private void InitComponant() {
        llAppLock = findViewById(R.id.llAppLock);
        // Request code 100 makes onActivityResult hold LockScreenShowPermission true for 750 ms
        // after the app lock screen returns OK.
        llAppLock.setOnClickListener(v -> startActivityForResult(new Intent(activity, AppLockActivity.class), 100));
        llTheme = findViewById(R.id.llTheme);
        llChangePwd = findViewById(R.id.llChangePwd);
        llPhotoHide = findViewById(R.id.llPhotoHide);
        llVideoHide = findViewById(R.id.llVideoHide);
        llIntroDuceSelfie = findViewById(R.id.llIntroDuceSelfie);
        llNotificationCleaner = findViewById(R.id.llNotificationCleaner);
        // Uses BACK_CODE, so an OK result opens the notification app list.
        llNotificationCleaner.setOnClickListener(v -> startActivityForResult(new Intent(activity, PermissionActivity.class), BACK_CODE));
        ivHomeBanner = findViewById(R.id.ivHomeBanner);
        recycler_menu = findViewById(R.id.recycler_menu);

    }

    /**
     * Rebuilds the items, layout manager and adapter on each call, which re-reads the folder
     * counts. The order of entries fixes the positions that onItemClick switches on: 0 photos, 1
     * video, 2 files, 3 theme, 4 password, 5 selfie.
     */
    public void fetchData() {

        mainMenuItems = new ArrayList<>();
        // Each count lists a folder on the main thread, and the three calls leave
        // Constant.SDCARD_PATH holding the Files folder path.
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_home_photo, getString(R.string.photo_hide), countPhotoHide("Photos"), ""));
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_home_video, getString(R.string.video_hide), countPhotoHide("Video"), ""));
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_home_file, getString(R.string.file_hide), countPhotoHide("Files"), ""));
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_home_theme, getString(R.string.theme), 0, ""));
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_changepass, getString(R.string.change_password), 0, ""));
        mainMenuItems.add(new MainMenuItem(R.drawable.ic_home_selfie, getString(R.string.introduce_selfie), 0, ""));

        int column = 1;
        // Column count follows the last choice made with the grid toggle, defaulting to a single
        // column.
        if (Constant.isGridlayout) {
            column = 2;
        } else {
            column = 1;
        }
        gridLayoutManager = new GridLayoutManager(this, column);
        recycler_menu.setLayoutManager(gridLayoutManager);

        menuListAdapter = new MenuListAdapter(getApplicationContext(), mainMenuItems);
        menuListAdapter.setItemClickEvent(this);
        recycler_menu.setAdapter(menuListAdapter);

    }

    /**
     * Updates only the photo count on the first item, without rebuilding the adapter, and only
     * when position 0 is on screen.
     */
    public void holderView() {
        RecyclerView.ViewHolder viewHolder = recycler_menu.findViewHolderForLayoutPosition(0);
        if (isCurrentListViewItemVisible(0)) {
            ((MenuListAdapter.ViewHolder) viewHolder).tv_count.setText(String.valueOf(countPhotoHide("Photos")));
        }
    }

    /**
     * Returns whether index lies between the first and last visible positions. With no visible
     * items both are RecyclerView.NO_POSITION (-1), so index 0 gives false.
     */
    private boolean isCurrentListViewItemVisible(int index) {
        GridLayoutManager lm = (GridLayoutManager) recycler_menu.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        return index >= first && index <= last;
    }

    /**
     * Builds the hidden-folder path for "Photos", "Video" or "Files" under the public Downloads
     * directory, stores it in the shared Constant.SDCARD_PATH, and returns the number of entries
     * in that folder. Subfolders count as entries as well.
     */
    public int countPhotoHide(String folder) {

        final String PREFIX = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        String folderPath = "";
        // An argument other than the three cases leaves folderPath empty, and the count is then
        // taken for an empty path.
        switch (folder) {
            case "Photos":
                folderPath = PREFIX + "/.Hide App - Hide app Icon/.Photos/";
                break;
            case "Files":
                folderPath = PREFIX + "/.Hide App - Hide app Icon/.Files/";
                break;
            case "Video":
                folderPath = PREFIX + "/.Hide App - Hide app Icon/.Video/";
                break;
        }

        Log.e("Final", folderPath);

        // This static field is overwritten on every call, so other code that reads it sees the
        // path from the most recent count.
        Constant.SDCARD_PATH = folderPath;
        File directory = new File(Constant.SDCARD_PATH);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is missing or not a directory, which yields a count
        // of 0.
        if (files != null) {
            return files.length;
        } else {
            return 0;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception while building the menu is caught and logged, so the screen stays open
            // even if the menu was not set up.
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("HomeBACK_CODE", "" + BACK_CODE);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == BACK_CODE) {
                Log.e("FinalGrant-==.", "Yes");
                // The flag is set to true before the notification list opens, and this branch
                // never resets it.
                Constant.LockScreenShowPermission = true;
                startActivity(new Intent(activity, ManageListAppNotificationActivity.class));
            } else if (requestCode == 100) {
                Constant.LockScreenShowPermission = true;
                Log.e("INTI", "Shiw");
                // Clears the flag 750 ms later, so it only covers the return from the app lock
                // screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constant.LockScreenShowPermission = false;
                    }
                }, 750);
            } else if (requestCode == 122) {
                Log.e("IntentCall", "Yes " + CHeckFromClick);
                // An empty value means no entry was recorded; entries 2 to 4 never set it, so a
                // stale value from an earlier tap can be used here.
                if (!TextUtils.isEmpty(CHeckFromClick)) {
                    if (CHeckFromClick.equalsIgnoreCase("llPhotoHide")) {
                        startActivity(new Intent(activity, PhotoUnHideListActivity.class));
                    } else if (CHeckFromClick.equalsIgnoreCase("llVideoHide")) {
                        startActivity(new Intent(activity, VideoUnHideListActivity.class));
                    } else if (CHeckFromClick.equalsIgnoreCase("Selfie")) {
                        startActivity(new Intent(activity, SelfiCameraActivity.class));
                    }
                    // The reset runs only inside the non-empty branch, so for request 122 the flag
                    // is cleared only when an entry was recorded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Constant.LockScreenShowPermission = false;
                        }
                    }, 750);

                }

            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Positions follow the order built in fetchData. Entries 0, 1 and 5 share a permission
        // gate; entries 2, 3 and 4 open their screens directly.
        switch (pos) {
            case 0:
                CHeckFromClick = "llPhotoHide";
                // From API 33 the media read permissions are checked, and on older versions the
                // external storage permissions; camera is required in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, PhotoUnHideListActivity.class));
                    } else {
                        // Request code 122 brings the user back through onActivityResult, which
                        // opens the screen named by CHeckFromClick.
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                } else {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, PhotoUnHideListActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                }

                break;
            case 1:
                CHeckFromClick = "llVideoHide";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, VideoUnHideListActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                } else {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, VideoUnHideListActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                }
                break;
            case 2:
                // The file list opens without any permission check.
                startActivity(new Intent(activity, FileUnHideListActivity.class));
                break;
            case 3:
                Intent intent = new Intent(this,ThemeActivity.class);
                intent.putExtra("key","old");
                startActivity(intent);
                // The static flag makes the first theme tap in the process call showFullAd with 1
                // and later taps call it with 3.
                if (AppLockApplication.themeFirstTime) {
                    loadAds.showFullAd(1, this);
                    AppLockApplication.themeFirstTime = false;
                } else loadAds.showFullAd(3, this);
                break;
            case 4:
                // Copies the current theme name to the temporary theme key before the password
                // type screen opens.
                String oldThmeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
                SharedPrefrencesData.SetTempThemName(Constant.TEMP_THEME_NAME, oldThmeName);
                // The lock type string is passed under the extra "new".
                String lockType = getString(R.string.password_type_pin_lock_2);
                Intent changeTypeIntent = new Intent(this, ChangePasswordTypeActivity.class);
                changeTypeIntent.putExtra("new", lockType);
                startActivity(changeTypeIntent);
                if (AppLockApplication.passwordFirstTime) {
                    loadAds.showFullAd(1, this);
                    AppLockApplication.passwordFirstTime = false;
                } else loadAds.showFullAd(3, this);
                break;
            case 5:
                CHeckFromClick = "Selfie";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && Constant.checkPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, SelfiCameraActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                } else {
                    if (Constant.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Constant.checkPermission(activity, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(activity, SelfiCameraActivity.class));
                    } else {
                        startActivityForResult(new Intent(activity, PermissionRuntimeActivity.class), 122);
                    }
                }

                break;
        }
    }


    //系统签名判断
    public boolean isSystemApp(String packagename) {
        // Returns true only when the package and the "android" package both resolve, the package
        // has signatures, and their first signatures are equal; a package that cannot be found
        // gives false.
        try {
            PackageInfo packageInfo = mPackageManager.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            PackageInfo sys = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return packageInfo != null && (packageInfo.signatures != null &&
                    sys.signatures[0].equals(packageInfo.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Shows a progress dialog, then checks each lock row against installed packages off the main
     * thread, and passes the rows that remain to loadAppInfoSuccess after a 1500 ms delay.
     */
    private class LoadAppInfo extends AsyncTask<Void, String, List<CommLockInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BaseLoaderActivity.ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected List<CommLockInfo> doInBackground(Void... params) {
            List<CommLockInfo> commLockInfos = mLockInfoManager.getAllCommLockInfos();
            // Rows are removed through the iterator, which avoids ConcurrentModificationException
            // while looping.
            Iterator<CommLockInfo> iterator = commLockInfos.iterator();
            int lockedCount = 0;
            while (iterator.hasNext()) {
                CommLockInfo lockInfo = iterator.next();
                try {
                    // A row whose package cannot be resolved, or has no icon, is dropped from the
                    // returned list; this does not delete it from the database.
                    ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(lockInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (applicationInfo != null && mPackageManager.getApplicationIcon(applicationInfo) != null) {
                        lockInfo.setAppInfo(applicationInfo);
                        String pkgName = lockInfo.getPackageName();
                        Log.e("FinalPkg", pkgName);
                        // The top title is set only for packages that Constant.openable accepts;
                        // other rows keep their previous title.
                        if (Constant.openable(getPackageManager(), pkgName)) {
                            if (isSystemApp(pkgName)) {
                                lockInfo.setTopTitle("System application");
                            } else {
                                lockInfo.setTopTitle("User Application");
                            }
                        }

                        // lockedCount counts the rows that are locked. It is stored as
                        // lock_faviter_num.
                        if (lockInfo.isLocked()) {
                            lockedCount++;
                        }
                    } else {
                        iterator.remove();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("PackageNameNotFound==>", e.getMessage());
                    e.printStackTrace();
                    iterator.remove();
                }
            }
            // Written after the loop, so the stored number covers only the rows that survived the
            // checks.
            SpUtil.getInstance().putInt("lock_faviter_num", lockedCount);
            return commLockInfos;
        }

        @Override
        protected void onPostExecute(final List<CommLockInfo> list) {
            super.onPostExecute(list);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after the delay, where this.list and the database
                    // update are touched.
                    loadAppInfoSuccess(list);
                }
            }, 1500);
        }
    }

    /**
     * Appends the non-system rows to this.list, then locks each row whose package name matches its
     * own stored top-app-lock value. The stored value is cleared afterwards, so each pending lock
     * is applied once.
     */
    public void loadAppInfoSuccess(final List<CommLockInfo> list) {

        for (final CommLockInfo data : list) {
            data.isSysApp();
        }
        for (final CommLockInfo data : list) {
            //排除系统应用
            if (!data.isSysApp()) {
                this.list.add(data);
            }
        }
        if (this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                String pkgName = this.list.get(i).getPackageName();
                // The value is looked up by package name; empty means no pending lock. Example:
                // package "x" with stored "x" becomes locked, while a stored "" is skipped.
                String topApp = SharedPrefrencesData.GetTopAppLock(pkgName);

                if (!topApp.equalsIgnoreCase("")) {
                    if (TextUtils.equals(pkgName, topApp)) {
                        Log.e("Store", topApp);
                        this.list.get(i).setLocked(true);
                        SharedPrefrencesData.SetTopAppLock(topApp, "");
                        // The database row is locked as well, so the lock stays in place after
                        // this list is gone.
                        mLockInfoManager.lockCommApplication(this.list.get(i).getPackageName());
                    }
                } else {
                    Log.e("Store", "Nu;;");
                }

            }
        }
    }

    @Override
    public void onBackPressed() {

        // The rate dialog is shown on back until the rate preference is cleared by the rate
        // button; after that, back shows the exit dialog.
        if (prefManagerRateUs.isFirstTimeRateUs()) {
            showRateUsDailog();
        } else {
            showExitDailog();
        }

    }

    /**
     * Builds a non-cancelable rate dialog. Tapping the first to fifth stars sets rating_count to
     * 1, 3, 4, 4 and 5 and fills the stars up to the one tapped.
     */
    public void showRateUsDailog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
        TextView actionLater =dialogView.findViewById(R.id.action_later);
        TextView actionRate = dialogView.findViewById(R.id.action_rate);
        ImageView star1 =dialogView.findViewById(R.id.ivRate1);
        ImageView star2 =dialogView.findViewById(R.id.ivRate2);
        ImageView star3 =dialogView.findViewById(R.id.ivRate3);
        ImageView star4 =dialogView.findViewById(R.id.ivRate4);
        ImageView star5 =dialogView.findViewById(R.id.ivRate5);


        star1.setOnClickListener(v->{
             rating_count =1;

            star1.setImageResource(R.drawable.star_filled);
            star2.setImageResource(R.drawable.star_empty);
            star3.setImageResource(R.drawable.star_empty);
            star4.setImageResource(R.drawable.star_empty);
            star5.setImageResource(R.drawable.star_empty);

        });

        star2.setOnClickListener(v->{
             rating_count =3;
            star1.setImageResource(R.drawable.star_filled);
            star2.setImageResource(R.drawable.star_filled);
            star3.setImageResource(R.drawable.star_empty);
            star4.setImageResource(R.drawable.star_empty);
            star5.setImageResource(R.drawable.star_empty);

        });

        star3.setOnClickListener(v->{
             rating_count =4;

            star1.setImageResource(R.drawable.star_filled);
            star2.setImageResource(R.drawable.star_filled);
            star3.setImageResource(R.drawable.star_filled);
            star4.setImageResource(R.drawable.star_empty);
            star5.setImageResource(R.drawable.star_empty);

        });

        star4.setOnClickListener(v->{
             rating_count =4;
            star1.setImageResource(R.drawable.star_filled);
            star2.setImageResource(R.drawable.star_filled);
            star3.setImageResource(R.drawable.star_filled);
            star4.setImageResource(R.drawable.star_filled);
            star5.setImageResource(R.drawable.star_empty);

        });

        star5.setOnClickListener(v->{
             rating_count =5;
            star1.setImageResource(R.drawable.star_filled);
            star2.setImageResource(R.drawable.star_filled);
            star3.setImageResource(R.drawable.star_filled);
            star4.setImageResource(R.drawable.star_filled);
            star5.setImageResource(R.drawable.star_filled);

        });

        actionRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Rating requires that some star has been tapped. After that the rate preference is
              // cleared, so later back presses show the exit dialog instead.
              if(rating_count==0){
                  Toast.makeText(activity,
                          "Please click on 5 Star to give us rating on play store." , Toast.LENGTH_LONG).show();
              }
              else {
                  prefManagerRateUs.setRateUs(false);
                  Constant.RateApplication(activity);
                  rateUsDialog.dismiss();
              }


            }
        });

        actionLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later closes the whole task without clearing the rate preference, so the rate
                // dialog appears again on the next back press.
                rateUsDialog.dismiss();
                finishAffinity();
            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);

        alertDialog.setView(dialogView);
        // Non-cancelable, so the dialog closes only through its two buttons.
        alertDialog.setCancelable(false);
        rateUsDialog = alertDialog.create();
        rateUsDialog.show();
    }

    /**
     * Shares the rateUsDialog field with the rate dialog; the field is assigned before show, so
     * the buttons dismiss this exit dialog.
     */
    public void showExitDailog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        TextView actionCancel = dialogView.findViewById(R.id.action_cancel);
        TextView actionExit = dialogView.findViewById(R.id.action_exit);


        actionExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rateUsDialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();

            }
        });

        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUsDialog.dismiss();

            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);

        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        rateUsDialog = alertDialog.create();
        rateUsDialog.show();
    }

    /**
     * Loads a native ad into the fl_adplaceholder frame through LoadAds.
     */
    private void showNativeAd() {
        FrameLayout content_frame;


        content_frame = findViewById(R.id.fl_adplaceholder);
        SpUtil.getInstance().getString("ads_plat_form");
        loadAds.refreshAd(this, content_frame,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the first-open flag here means the first-open ad is requested only until the
        // first activity is destroyed, even if that ad was never closed.
        SharedPrefrencesData.setBoolenFirstTime(Constant.APP_LOCK_FIRST_TIME_OPEN, false);
    }
}
