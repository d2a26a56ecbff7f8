/*
 * Shows the launcher apps that can be locked, each with its own lock toggle, plus a search filter
 * and a single button that locks or unlocks every app at once. onCreate binds the views and makes
 * sure LockService is running. If the static cache Constant.listFirstTimeGet has entries, they are
 * copied into list with locked apps first and bound at once. Otherwise CallAllAppsListOthr syncs
 * the lock table with the installed launcher apps and starts LoadAppInfo, which resolves every row
 * in the background. After a 1.5 s delay loadAppInfoSuccess fills list and binds it, and the cache
 * is refreshed. The adapter reports single toggles and empty results back through the AppLock
 * callbacks.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.applockadapter.MainAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.common.myUttils;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.model.ApplockModel;
import com.cydevia.applock.modelapplock.CommLockInfo;
import com.cydevia.applock.services.BackgroundManager;
import com.cydevia.applock.services.LockService;
import com.cydevia.applock.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements MainAdapter.AppLock so the adapter can report visibility changes and single-app
 * toggles back to this screen through ClickAppLock and ClickSingleAppLock.
 */
public class AppLockActivity extends BaseActivity implements View.OnClickListener, MainAdapter.AppLock {
    private ImageView ivBackAppLock;
    private ImageView ivSearchApp;
    private ImageView ivSetting;
    private ImageView ivLockAllApp;
    private ImageView ivEmptyImage;
    private ImageView ivBackSearch;
    private RelativeLayout rlAppLock;
    private TextView tvTitleAppLock;
    private TextView tvEmptyMessage;
    private LinearLayout llSearchView;
    private LinearLayout llEmpty;
    private EditText edtSearch;
    private RecyclerView rvAppLock;
    private Activity activity;
    private CommLockInfoManager mLockInfoManager;
    private List<CommLockInfo> data;
    private PackageManager mPackageManager;
    /**
     * Working list of apps bound to the adapter. It is filled either from the static cache or by
     * loadAppInfoSuccess, and lock-all changes its lock flags in place.
     */
    private List<CommLockInfo> list;
    private MainAdapter mMainAdapter;
    private LoadAppInfo mLoadAppInfo;
    private ArrayList<ApplockModel> applockModels;
    /**
     * Copy of the LOCK_UNLOCK_ALL preference, read at startup and again on each lock-all tap. True
     * means the next tap locks every app, and CallLockAllUnLockAll reads this field to choose
     * between locking and unlocking.
     */
    private boolean isLock = false;
    LoadAds loadAds;
    private RelativeLayout ad_view_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock);
        activity = this;
        // Toolbar views are bound first because CallAdapterData, which InitComponant may run at
        // once, attaches the watcher to edtSearch.
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        ivBackAppLock = findViewById(R.id.ivBackAppLock);
        rlAppLock = findViewById(R.id.rlAppLock);
        tvTitleAppLock = findViewById(R.id.tvTitleAppLock);
        llSearchView = findViewById(R.id.llSearchView);
        ivBackSearch = findViewById(R.id.ivBackSearch);
        ivSearchApp = findViewById(R.id.ivSearchApp);
        ivLockAllApp = findViewById(R.id.ivLockAllApp);
        ivSetting = findViewById(R.id.ivSetting);
        edtSearch = findViewById(R.id.edtSearch);

        llSearchView.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
        ivBackAppLock.setOnClickListener(this);
        ivSearchApp.setOnClickListener(this);
        ivLockAllApp.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivBackSearch.setOnClickListener(this);

        rlAppLock.setVisibility(View.VISIBLE);
        tvTitleAppLock.setText(getString(R.string.applock));
        // Preference true means the last bulk action unlocked everything, so the unlocked drawable
        // is shown and the next tap will lock all.
        isLock = SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL);
        if (isLock) {
            ivLockAllApp.setImageResource(R.drawable.ic_un_locked);
        } else {
            ivLockAllApp.setImageResource(R.drawable.ic_app_lock);
        }

    }

    private void InitComponant() {
        applockModels = new ArrayList<>();
        mPackageManager = getPackageManager();
        mLockInfoManager = new CommLockInfoManager(activity);
        rvAppLock = findViewById(R.id.rvAppLock);
        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_list);
        ad_view_container=findViewById(R.id.ad_view_container);

        tvEmptyMessage.setText(getString(R.string.no_recent_app));
        Constant.RecyclerViewLinearLayout(activity, rvAppLock);

        // The service is started only when it is not already running, but startAlarmManager is
        // called every time this screen opens.
        if (!BackgroundManager.getInstance().init(this).isServiceRunning(LockService.class)) {
            BackgroundManager.getInstance().init(this).startService(LockService.class);
        }
        BackgroundManager.getInstance().init(this).startAlarmManager();
        // A non-empty cache from an earlier load skips the database sync and the package lookups,
        // so the list appears without the progress dialog.
        if (Constant.listFirstTimeGet.size() > 0) {
            Log.e("listFirstTimeGet", Constant.listFirstTimeGet.size() + "");
            list = new ArrayList<>();
            list.addAll(Constant.listFirstTimeGet);
            // Put locked apps first, then unlocked ones
            ArrayList<CommLockInfo> lockedApps = new ArrayList<CommLockInfo>();
            ArrayList<CommLockInfo> unlockedApps = new ArrayList<CommLockInfo>();
            ArrayList<CommLockInfo> sortedApps = new ArrayList<CommLockInfo>();
            if (list.size() > 0) {
                // Stable partition: order inside each group is kept. For example [A unlocked, B
                // locked, C unlocked] becomes [B, A, C].
                for (int r = 0; r < list.size(); r++) {
                    if (list.get(r).isLocked()) {
                        lockedApps.add(list.get(r));
                    } else {
                        unlockedApps.add(list.get(r));
                    }
                }
                sortedApps.addAll(lockedApps);
                sortedApps.addAll(unlockedApps);
                list.clear();
                list.addAll(sortedApps);
            }
            CallAdapterData();
        } else {
            // Empty cache: the table is synced and apps are loaded in the background, and
            // CallAdapterData runs later from loadAppInfoSuccess.
            CallAllAppsListOthr();
        }

    }

    /**
     * The watcher reads mMainAdapter on each keystroke, so it always filters whichever adapter
     * CallAdapterData created last, passing the trimmed query.
     */
    private void CallEdittextChnageListner() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Text==>", s.toString().trim());
                if (mMainAdapter != null) {
                    mMainAdapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackAppLock:
                onBackPressed();
                break;
            case R.id.ivBackSearch:
                // Closing search rebuilds the adapter from list, which drops the current filter
                // and shows every row again.
                llSearchView.setVisibility(View.GONE);
                myUttils.hideKeyBoard(ivBackSearch, activity);
                CallAdapterData();
                break;
            case R.id.ivSearchApp:
                // Text is cleared before the bar is shown, so any previous query resets the filter
                // to show all rows.
                edtSearch.setText("");
                llSearchView.setVisibility(View.VISIBLE);
                myUttils.showKeyBoard(ivSearchApp, activity);
                edtSearch.requestFocus();
                break;
            case R.id.ivSetting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.ivLockAllApp:
                // The preference is re-read so the tap acts on the stored state rather than on the
                // value read at startup.
                isLock = SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL);
                if (isLock) {
                    ivLockAllApp.setImageResource(R.drawable.ic_app_lock);
                    if (list.size() > 0) {
                        Log.e("LockAppAll", "Yes");
                        for (int i = 0; i < list.size(); i++) {
                            // In-memory flags are set here on the UI thread so the list redraws at
                            // once, before the background task writes the database.
                            list.get(i).setLocked(true);
                        }
                        Constant.ShowCustomToast(activity, activity.getString(R.string.locked_message) + "all app");
                    } else {
                        Log.e("LockAppAll", "No ");
                    }
                    // Flipping the preference makes the next tap perform the opposite bulk action.
                    SharedPrefrencesData.setBoolenLock(Constant.LOCK_UNLOCK_ALL, false);
                } else {
                    ivLockAllApp.setImageResource(R.drawable.ic_un_locked);
                    SharedPrefrencesData.setBoolenLock(Constant.LOCK_UNLOCK_ALL, true);
                    if (list.size() > 0) {
                        Log.e("LockAppAll", "Yes");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setLocked(false);
                        }
                        Constant.ShowCustomToast(activity, activity.getString(R.string.unlocked_message) + "all app");
                    } else {
                        Log.e("LockAppAll", "No ");
                    }
                }
                // A bulk task that is still running is cancelled. Its loop checks isCancelled on
                // each pass, so it stops before the next package while the new task writes the new
                // state.
                if (mMyTask != null && mMyTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mMyTask.cancel(true);
                }
                mMyTask = new CallLockAllUnLockAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                // The static cache is replaced with the updated list so a later open of this
                // screen shows the new flags without reloading.
                Constant.listFirstTimeGet.clear();
                Constant.listFirstTimeGet.addAll(list);
                if (mMainAdapter != null) {
                    mMainAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * A package counts as a system app when its first signing certificate equals the first
     * certificate of the platform package "android". A package that can't be found returns false.
     */
    public boolean isSystemApp(String packageName) {
        try {
            PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            PackageInfo androidPackageInfo = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return packageInfo != null && packageInfo.signatures != null && androidPackageInfo.signatures[0].equals(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Receives the resolved rows from LoadAppInfo. CallAllAppsListOthr reset list to empty before
     * the task started, so list ends up holding exactly the non-system rows, and then the adapter
     * is bound.
     */
    public void loadAppInfoSuccess(List<CommLockInfo> appInfos) {
        for (CommLockInfo commLockInfo : appInfos) {
            commLockInfo.isSysApp();
        }
        for (CommLockInfo commLockInfo : appInfos) {
            // System applications are not offered for locking
            if (!commLockInfo.isSysApp()) {
                list.add(commLockInfo);
            }
        }

        CallAdapterData();
    }

    /**
     * Creates a new adapter on every call and registers this activity for its callbacks. It then
     * applies pending locks stored in preferences and switches between the list and the empty
     * view.
     */
    private void CallAdapterData() {
        mMainAdapter = new MainAdapter(activity);
        mMainAdapter.RegisterInterface(this);
        rvAppLock.setAdapter(mMainAdapter);
        if (mMainAdapter != null) {
            /*STORE LOCK PACKAGE NAME APPLICATION*/
            if (list.size() > 0) {
                String packageName;
                for (int p = 0; p < list.size(); p++) {
                    packageName = list.get(p).getPackageName();
                    // A lock is pending only when the stored value is non-empty and equals this
                    // package name. It is then applied to the row and to the database, and the
                    // stored value is reset to empty so it is applied only once.
                    String storedPackage = SharedPrefrencesData.GetTopAppLock(packageName);
                    if (!storedPackage.equalsIgnoreCase("")) {
                        if (TextUtils.equals(packageName, storedPackage)) {
                            Log.e("Store", storedPackage);
                            list.get(p).setLocked(true);
                            SharedPrefrencesData.SetTopAppLock(storedPackage, "");
                            mLockInfoManager.lockCommApplication(list.get(p).getPackageName());
                        }
                    } else {
                        Log.e("Store", "Nu;;");
                    }
                }

                llEmpty.setVisibility(View.GONE);
                rvAppLock.setVisibility(View.VISIBLE);
                mMainAdapter.setLockInfos(list);
                // The search watcher is attached only when there are rows to filter; an empty list
                // shows the empty view instead.
                CallEdittextChnageListner();
            } else {
                llEmpty.setVisibility(View.VISIBLE);
                rvAppLock.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Brings the lock table in line with the current launcher activities and then starts
     * LoadAppInfo. On the first run (lock_is_init_db false) the whole launcher query is inserted
     * and the flag is set. On later runs the two sets are compared by package name.
     */
    private void CallAllAppsListOthr() {
        SpUtil.getInstance().getBoolean("lock_is_init_faviter", false);
        boolean isInitDb = SpUtil.getInstance().getBoolean("lock_is_init_db", false);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities that have a launcher icon, so an
        // app with several such activities yields several ResolveInfo entries.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(intent, 0);
        if (isInitDb) {
            // Sync the stored table with the currently installed launcher apps
            List<ResolveInfo> systemInfos = new ArrayList<>();
            List<CommLockInfo> commLockInfos = mLockInfoManager != null ? mLockInfoManager.getAllCommLockInfos() : null;

            for (ResolveInfo info : resolveInfos) {
                // This app's own package is left out of the comparison.
                if (!info.activityInfo.packageName.equals("com.cydevia.applock")) {
                    systemInfos.add(info);
                }
            }

            // Launcher apps missing from the table are inserted, and rows of apps that are no
            // longer installed are deleted, even when the counts match.
            if (systemInfos.size() > 0) {
                Log.e("SORTING==>", "If");
                List<ResolveInfo> resolveInfosTemp = new ArrayList<>();
                // Example: table {A, B} and launcher {B, C} give C inserted here, and A deleted in
                // the block below.
                Map<String, CommLockInfo> map = new HashMap<>();
                for (CommLockInfo commLockInfo : commLockInfos) {
                    map.put(commLockInfo.getPackageName(), commLockInfo);
                }
                for (ResolveInfo resolveInfo : systemInfos) {
                    if (!map.containsKey(resolveInfo.activityInfo.packageName)) {
                        resolveInfosTemp.add(resolveInfo);
                    }
                }
                try {
                    if (resolveInfosTemp.size() != 0){
                        mLockInfoManager.instanceCommLockInfoTable(resolveInfosTemp);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (commLockInfos.size() > 0) {
                Log.e("SORTING==>", "Else If");
                List<CommLockInfo> commLockInfosTemp = new ArrayList<>();
                Map<String, ResolveInfo> map = new HashMap<>();
                for (ResolveInfo resolveInfo : systemInfos) {
                    map.put(resolveInfo.activityInfo.packageName, resolveInfo);
                }
                for (CommLockInfo commLockInfo : commLockInfos) {
                    if (!map.containsKey(commLockInfo.getPackageName())) {
                        commLockInfosTemp.add(commLockInfo);
                    }
                }
                if (commLockInfosTemp.size() != 0){
                    mLockInfoManager.deleteCommLockInfoTable(commLockInfosTemp);
                }
            }
        } else {
            SpUtil.getInstance().putBoolean("lock_is_init_db", true);
            try {
                if (mLockInfoManager != null) {
                    mLockInfoManager.instanceCommLockInfoTable(resolveInfos);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // list is reset before the task starts so that loadAppInfoSuccess appends to an empty
        // list.
        data = new ArrayList<>();
        list = new ArrayList<>();
        mLoadAppInfo = new LoadAppInfo();
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // While search is open, Back only closes it and hides the keyboard. A second press
        // finishes with RESULT_OK.
        if (llSearchView.getVisibility() == View.VISIBLE) {
            myUttils.hideKeyBoard(ivBackSearch, activity);
            edtSearch.setText("");
            llSearchView.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void ClickAppLock(String Data) {
        // "Yes" in any letter case shows the list, and every other value shows the empty view.
        if (Data.equalsIgnoreCase("Yes")) {
            llEmpty.setVisibility(View.GONE);
            rvAppLock.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvAppLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void ClickSingleAppLock(String LockPackageName, boolean mVlue) {
        Log.e("LockPackageName", LockPackageName + " Value " + mVlue);
        // Mirrors one toggle into the static cache by package name and stops at the first match.
        // Empty names are skipped, and no database write happens here.
        if (Constant.listFirstTimeGet.size() > 0) {
            for (int i = 0; i < Constant.listFirstTimeGet.size(); i++) {
                if (!TextUtils.isEmpty(LockPackageName)) {
                    if (!TextUtils.isEmpty(Constant.listFirstTimeGet.get(i).getPackageName())) {
                        if (TextUtils.equals(Constant.listFirstTimeGet.get(i).getPackageName(), LockPackageName)) {
                            Constant.listFirstTimeGet.get(i).setLocked(mVlue);
                            break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Keeps the latest bulk task so that a new lock-all tap can cancel it while it is still
     * running.
     */
    public AsyncTask mMyTask = null;

    /**
     * Writes the bulk state to the database for every row of list. isLock is read in
     * doInBackground, so it reflects the value read at the tap that started this task.
     */
    private class CallLockAllUnLockAll extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            if (list.size() > 0) {
                if (isLock) {
                    for (int i = 0; i < list.size() && !isCancelled(); i++) {
                        list.get(i).setLocked(true);
                        mLockInfoManager.lockCommApplication(list.get(i).getPackageName());
                    }
                } else {
                    for (int i = 0; i < list.size() && !isCancelled(); i++) {
                        list.get(i).setLocked(false);
                        mLockInfoManager.unlockCommApplication(list.get(i).getPackageName());
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }
    }

    /**
     * Shows a blocking dialog, then reads every table row in the background. It drops rows whose
     * package can't be resolved or has no icon, marks openable packages as system or user apps,
     * saves the number of locked apps, and posts the remaining rows to loadAppInfoSuccess.
     */
    private class LoadAppInfo extends AsyncTask<Void, String, List<CommLockInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BaseLoaderActivity.ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected List<CommLockInfo> doInBackground(Void... voids) {
            List<CommLockInfo> commLockInfos = mLockInfoManager.getAllCommLockInfos();
            int lockCount = 0;
            Iterator<CommLockInfo> iterator = commLockInfos.iterator();
            while (iterator.hasNext()) {
                CommLockInfo commLockInfo = iterator.next();
                try {
                    // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept
                    // their data. A package that is truly gone throws, and its row is removed in
                    // the catch below.
                    ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(commLockInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (applicationInfo == null || mPackageManager.getApplicationIcon(applicationInfo) == null) {
                        iterator.remove();
                    } else {
                        commLockInfo.setAppInfo(applicationInfo);
                        String FinalPkg = commLockInfo.getPackageName();
                        Log.e("FinalPkg", FinalPkg);
                        // Only packages that Constant.openable accepts get a top title here; other
                        // rows are left unchanged.
                        if (Constant.openable(getPackageManager(), FinalPkg)) {
                            boolean mSystemApps = isSystemApp(FinalPkg);
                            if (mSystemApps) {
                                commLockInfo.setTopTitle("System application");
                            } else {
                                commLockInfo.setTopTitle("User Application");
                            }
                        }
                        if (commLockInfo.isLocked()) {
                            lockCount++;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("PackageNameNotFound==>", e.getMessage());
                    e.printStackTrace();
                    iterator.remove();
                }
            }
            // Number of locked apps among the rows kept, saved under lock_faviter_num.
            SpUtil.getInstance().putInt("lock_faviter_num", lockCount);
            return commLockInfos;
        }

        @Override
        protected void onPostExecute(final List<CommLockInfo> commLockInfos) {
            super.onPostExecute(commLockInfos);
            // The result is posted 1500 ms later on a Handler created on the UI thread, and the
            // progress dialog stays up until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppInfoSuccess(commLockInfos);
                    // The cache is refreshed only after loadAppInfoSuccess has filled list, so the
                    // next open takes the cached path in InitComponant.
                    Constant.listFirstTimeGet.clear();
                    Constant.listFirstTimeGet.addAll(list);
                    BaseLoaderActivity.hideProgressDialog();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared static dialog in case the screen closes while the load or its delay
        // is still pending.
        BaseLoaderActivity.hideProgressDialog();
    }
}
