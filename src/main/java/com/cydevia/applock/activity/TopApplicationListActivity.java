/*
 * Offers a short list of suggested apps to lock and, once the user confirms, stores the choice in
 * the lock database. A background task scans the installed openable apps and keeps up to five
 * whose package names appear in the favourites list from Constant.initFavoriteApps(). Those apps
 * are shown preselected and locked straight away, and the user can toggle each one. Tapping the
 * lock button opens PermissionActivity, and a RESULT_OK reply applies the selection. The activity
 * then marks IS_CLICK_TOP_APP as done, opens HomeActivity and finishes.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.TopApplicationAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.model.ApplockModel;
import com.cydevia.applock.modelapplock.CommLockInfo;
import com.cydevia.applock.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several lists are filled in TopApplicationList.doInBackground on a worker thread and read on the
 * main thread in onPostExecute and in the click callbacks, so they are only safe to touch from the
 * UI after that task has finished.
 */
public class TopApplicationListActivity extends BaseActivity implements View.OnClickListener, TopApplicationAdapter.TopApplication {
    private Activity activity;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvTopApplication;
    private LinearLayout llEmpty;
    private ImageView ivEmptyImage;
    private TextView tvEmptyMessage;
    /**
     * Request code for the PermissionActivity launch; onActivityResult acts only when the reply
     * carries this code.
     */
    private int PERMISSION_GRANT_CHECK_CODE = 123;
    private TextView tvLock;
    /**
     * Every installed app that Constant.openable accepts, in the order getInstalledApplications
     * returned them.
     */
    private ArrayList<ApplockModel> applockModels;
    /**
     * The installed apps that are also in TopApplication, cut to at most five; the adapter shows
     * this list and the isSelected flags are kept on its items.
     */
    private ArrayList<ApplockModel> applockModelsPass;
    /**
     * Scratch list used only while cutting applockModelsPass down to five.
     */
    private ArrayList<ApplockModel> applockModelsPassFilter;
    /**
     * Package names that an installed app must match to be suggested.
     */
    private List<String> TopApplication;
    public AsyncTask mMyTask = null;
    private TopApplicationAdapter topApplicationAdapter;
    private LoadAppInfo mLoadAppInfo;
    private List<CommLockInfo> data;
    private CommLockInfoManager mLockInfoManager;
    private PackageManager mPackageManager;
    /**
     * Non-system lock entries collected by loadAppInfoSuccess; it is reset in CallAllAppsListOthr
     * before LoadAppInfo runs.
     */
    private List<CommLockInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_application_list);
        // activity must be set before InitComponant, because the layout helper and the task's
        // progress dialog both use it.
        activity = this;
        InitTollBar();
        InitComponant();

    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.app_con_tnc));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void InitComponant() {
        applockModels = new ArrayList<>();
        applockModelsPass = new ArrayList<>();
        TopApplication = new ArrayList<>();
        applockModelsPassFilter = new ArrayList<>();
        TopApplication.addAll(Constant.initFavoriteApps());
        tvLock = findViewById(R.id.tvLock);
        rvTopApplication = findViewById(R.id.rvTopApplication);
        llEmpty = findViewById(R.id.llEmpty);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_list);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        tvEmptyMessage.setText("Top application list empty");
        Constant.RecyclerViewLinearLayout(activity, rvTopApplication);
        tvLock.setOnClickListener(this);
        // The package manager and the lock manager are created before the task starts, because
        // onPostExecute calls lockCommApplication.
        mPackageManager = getPackageManager();
        mLockInfoManager = new CommLockInfoManager(activity);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
        // AsyncTasks instead of waiting in the serial queue.
        mMyTask = new TopApplicationList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Brings the lock table in line with the apps that have a launcher entry. On the first run
     * (lock_is_init_db false) it writes every launcher app and sets the flag. Later runs add
     * missing packages and delete rows whose package is gone, so a table with {a, b} and launcher
     * apps {b, c} ends up with b and c. LoadAppInfo then reads the updated table.
     */
    private void CallAllAppsListOthr() {
        boolean isinitfaviter = SpUtil.getInstance().getBoolean("lock_is_init_faviter", false);
        boolean isInitDb = SpUtil.getInstance().getBoolean("lock_is_init_db", false);
        Log.e("isInitDb", isInitDb + "");
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // ACTION_MAIN with CATEGORY_LAUNCHER returns one ResolveInfo per launcher activity, so a
        // package can appear more than once.
        List<ResolveInfo> launcherApps = mPackageManager.queryIntentActivities(main, 0);
        if (isInitDb) {
            List<ResolveInfo> passApps = new ArrayList<>();
            List<CommLockInfo> infoList = mLockInfoManager != null ? mLockInfoManager.getAllCommLockInfos() : null;
            // 过滤掉本应用
            for (ResolveInfo info : launcherApps) {
                if (!info.activityInfo.packageName.equals("com.cydevia.applock")) {
                    passApps.add(info);
                }
            }
            // New launcher apps are added and removed ones deleted, even when the counts match.
            // infoList is dereferenced here, so a null manager would throw.
            if (passApps.size() > 0) {
                // 取出多余的app,新添加
                Log.e("SORTING==>", "If");
                List<ResolveInfo> addApps = new ArrayList<>();
                // 遍历，过滤
                Map<String, CommLockInfo> commLockInfoMap = new HashMap<>();
                for (CommLockInfo info : infoList) {
                    commLockInfoMap.put(info.getPackageName(), info);
                }
                for (ResolveInfo info : passApps) {
                    String pkgName = info.activityInfo.packageName;
                    if (!commLockInfoMap.containsKey(pkgName)) { //没有包含过，新添加的app
                        addApps.add(info);
                    }
                }
                try {
                    if (addApps.size() != 0) {
                        mLockInfoManager.instanceCommLockInfoTable(addApps);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // The delete pass compares rows against passApps, so a row for this app's own package
            // is also removed, because that package was filtered out above.
            if (infoList.size() > 0) {
                //取出多余的app,要删除
                Log.e("SORTING==>", "Else If");
                List<CommLockInfo> deleteInfos = new ArrayList<>();
                //遍历，过滤
                Map<String, ResolveInfo> resolveInfoMap = new HashMap<>();
                for (ResolveInfo info : passApps) {
                    resolveInfoMap.put(info.activityInfo.packageName, info);
                }
                for (CommLockInfo info : infoList) {
                    String pkgName = info.getPackageName();
                    if (!resolveInfoMap.containsKey(pkgName)) {
                        //在数据库中存在，实际删除了
                        deleteInfos.add(info);
                    }
                }
                if (deleteInfos.size() != 0) {
                    mLockInfoManager.deleteCommLockInfoTable(deleteInfos);
                }
            }
        } else {
            // The flag is set before the write, so a NameNotFoundException still leaves it true
            // and the next call takes the diff branch.
            SpUtil.getInstance().putBoolean("lock_is_init_db", true);
            //将所有应用写入数据库
            try {
                if (mLockInfoManager != null) {
                    mLockInfoManager.instanceCommLockInfoTable(launcherApps);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        data = new ArrayList<>();
        list = new ArrayList<>();

        // This runs after the synchronous table update above, so LoadAppInfo reads the changed
        // rows.
        mLoadAppInfo = new LoadAppInfo();
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvLock) {
            // The "TopApplication" extra is passed under Constant.INTENT_CHECk_FROM, and the reply
            // comes back through onActivityResult.
            startActivityForResult(new Intent(activity, PermissionActivity.class).putExtra(Constant.INTENT_CHECk_FROM, "TopApplication"), PERMISSION_GRANT_CHECK_CODE);
        }
    }

    /**
     * For each selected suggestion, stores the package name under its own key through
     * SetTopAppLock, then runs CallFill. loadAppInfoSuccess later treats a stored value equal to
     * the key as a pending lock.
     */
    private void CallPermissionDone() {
        if (applockModelsPass.size() > 0) {
            for (int i = 0; i < applockModelsPass.size(); i++) {
                if (applockModelsPass.get(i).isSelected()) {
                    String Apppackagename = applockModelsPass.get(i).getAppPackageName();
                    Log.e("AppLock==", Apppackagename);
                    SharedPrefrencesData.SetTopAppLock(Apppackagename, Apppackagename);
                }
            }
        }
        CallFill();

    }

    /**
     * Writes every launcher app into the lock table with no diff, then applies the user's choice
     * to the suggested apps. onPostExecute already locked all of them, so the unlock branch is
     * what undoes the preselection. For example, if five are shown and two are unchecked, three
     * stay locked and two are unlocked.
     */
    private void CallFill() {
        boolean isInitfaviterDB = SpUtil.getInstance().getBoolean("lock_is_init_faviter", false);
        boolean isInitDb = SpUtil.getInstance().getBoolean("lock_is_init_db", false);
        Log.e("isInitDb", isInitDb + "");
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherApps = mPackageManager.queryIntentActivities(main, 0);
        SpUtil.getInstance().putBoolean("lock_is_init_db", true);
        //将所有应用写入数据库
        try {
            if (mLockInfoManager != null) {
                mLockInfoManager.instanceCommLockInfoTable(launcherApps);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (applockModelsPass.size() > 0) {
            for (int i = 0; i < applockModelsPass.size(); i++) {
                if (applockModelsPass.get(i).isSelected()) {
                    mLockInfoManager.lockCommApplication(applockModelsPass.get(i).getAppPackageName());
                } else {
                    mLockInfoManager.unlockCommApplication(applockModelsPass.get(i).getAppPackageName());
                }
            }
        }
        // Records that this screen has been completed, then finishes it so Back does not return
        // here from HomeActivity.
        SharedPrefrencesData.SetStringName(Constant.IS_CLICK_TOP_APP, "Done");
        Intent intent = new Intent(activity, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void ClickCheckUnCheck(int pos) {
        if (applockModelsPass.size() > 0) {
            if (applockModelsPass.get(pos).isSelected()) {
                applockModelsPass.get(pos).setSelected(false);
            } else {
                applockModelsPass.get(pos).setSelected(true);
            }
            if (topApplicationAdapter != null) {
                // The whole list is refreshed, not just the row at pos.
                topApplicationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result clears LockScreenShowPermission and keeps the user on this screen. An OK
        // result with another request code changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PERMISSION_GRANT_CHECK_CODE) {
                Log.e("FinalGrant-==.", "Yes");
                Constant.LockScreenShowPermission = true;
                CallPermissionDone();
            }
        } else {
            Constant.LockScreenShowPermission = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns true only when the first signing certificate of the package equals that of the
     * platform package "android". A package that cannot be found returns false.
     */
    public boolean isSystemApp(String application) {
        try {
            PackageInfo app = mPackageManager.getPackageInfo(application, PackageManager.GET_SIGNATURES);
            PackageInfo sys = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return (app != null && app.signatures != null && sys.signatures[0].equals(app.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Builds the suggestion list off the main thread and then shows it; no parameters, progress or
     * result value are used.
     */
    private class TopApplicationList extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is hidden in onPostExecute.
            BaseLoaderActivity.ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        public String doInBackground(String... param) {
            PackageManager pm = getPackageManager();
            // Flag 0 lists installed applications without extra metadata. Labels and icons are
            // loaded here so that the costly loads stay off the UI thread.
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (Constant.openable(getPackageManager(), packageName)) {
                    String ApplicationName = packages.get(i).loadLabel(getPackageManager()).toString();
                    Drawable AppBanner = packages.get(i).loadIcon(getPackageManager());
                    Log.e("ApplicationName", ApplicationName + " PackageName " + packageName);
                    applockModels.add(new ApplockModel(ApplicationName, packageName, AppBanner));

                }
            }

            // Matches follow the order of the installed list, not the order of TopApplication. The
            // break stops an app from being added twice if a package name appears twice in the
            // favourites list.
            for (int i = 0; i < applockModels.size(); i++) {
                String Apppackagename = applockModels.get(i).getAppPackageName();
                Log.e("TOp", Apppackagename);
                for (int j = 0; j < TopApplication.size(); j++) {

                    if (TextUtils.equals(TopApplication.get(j), Apppackagename)) {
                        applockModelsPass.add(applockModels.get(i));
                        break;
                    }
                }
            }
            // keep at most the first five matches
            applockModelsPassFilter.clear();
            // With seven matches, indexes 0 to 4 are copied and the loop stops at i == 4, leaving
            // five. Fewer than five are all kept.
            for (int i = 0; i < applockModelsPass.size(); i++) {
                applockModelsPassFilter.add(applockModelsPass.get(i));
                if (i == 4) {
                    break;
                }

            }
            // The capped list is copied back into applockModelsPass, which the adapter and the
            // click callbacks use.
            applockModelsPass.clear();
            applockModelsPass.addAll(applockModelsPassFilter);

            return null;
        }

        /**
         * Every suggested app starts selected and is locked in the database immediately, before
         * the user confirms; on confirm CallFill unlocks those the user unchecked.
         */
        @Override
        public void onPostExecute(String result) {
            BaseLoaderActivity.hideProgressDialog();
            if (applockModelsPass.size() > 0) {
                rvTopApplication.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                for (int i = 0; i < applockModelsPass.size(); i++) {
                    applockModelsPass.get(i).setSelected(true);
                    mLockInfoManager.lockCommApplication(applockModelsPass.get(i).getAppPackageName());
                }
                topApplicationAdapter = new TopApplicationAdapter(activity, applockModelsPass);
                // Registering this activity routes row taps to ClickCheckUnCheck and
                // ClickTopAppName.
                topApplicationAdapter.RegisterInterface(TopApplicationListActivity.this);
                rvTopApplication.setAdapter(topApplicationAdapter);
            } else {
                rvTopApplication.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressUpdate(String... text) {
            super.onProgressUpdate(text);
        }

        @Override
        public void onCancelled(String result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

    }


    @Override
    public void ClickTopAppName(int x) {

    }


    /**
     * Receives the table rows that LoadAppInfo checked and keeps the non-system ones. For each one
     * whose stored SetTopAppLock value equals its own package name, it marks the entry locked,
     * clears the stored value and locks the app in the table. The selected suggestions are then
     * stored again, and the user is sent to HomeActivity.
     */
    public void loadAppInfoSuccess(List<CommLockInfo> infoList) {

        for (CommLockInfo info : infoList) {
            boolean systemApp = info.isSysApp();
        }
        //过滤出系统应用
        for (CommLockInfo info : infoList) {
            if (!info.isSysApp()) {
                list.add(info);

            }
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String itemPKg = list.get(i).getPackageName();
                String storedPackage = SharedPrefrencesData.GetTopAppLock(itemPKg);
                // An empty stored value means no lock is pending for this package. GetTopAppLock
                // must return non-null here, or equalsIgnoreCase would throw.
                if (!storedPackage.equalsIgnoreCase("")) {
                    if (TextUtils.equals(itemPKg, storedPackage)) {
                        Log.e("Store", storedPackage);
                        list.get(i).setLocked(true);
                        // Clearing the value to "" makes the pending lock take effect only once.
                        SharedPrefrencesData.SetTopAppLock(storedPackage,"");
                        mLockInfoManager.lockCommApplication(list.get(i).getPackageName());
                    }
                } else {
                    Log.e("Store", "Nu;;");
                }

            }
        }

        if (applockModelsPass.size() > 0) {
            for (int i = 0; i < applockModelsPass.size(); i++) {
                if (applockModelsPass.get(i).isSelected()) {
                    String Apppackagename = applockModelsPass.get(i).getAppPackageName();
                    Log.e("AppLock==", Apppackagename);
                    SharedPrefrencesData.SetTopAppLock(Apppackagename, Apppackagename);
                }
            }
        }
        SharedPrefrencesData.SetStringName(Constant.IS_CLICK_TOP_APP, "Done");
        Intent intent = new Intent(activity, HomeActivity.class);
        startActivity(intent);
        finish();

    }


    /**
     * Loads every row of the lock table, drops the ones whose package no longer resolves or has no
     * icon, and attaches an ApplicationInfo to the rest. Openable apps are labelled as system or
     * user apps by comparing their signature with the platform's. The number of locked rows that
     * remain is saved as lock_faviter_num.
     */
    private class LoadAppInfo extends AsyncTask<Void, String, List<CommLockInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BaseLoaderActivity.ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        protected List<CommLockInfo> doInBackground(Void... params) {
            List<CommLockInfo> allCommLockInfos = mLockInfoManager.getAllCommLockInfos();
            Iterator<CommLockInfo> iterator = allCommLockInfos.iterator();
            int num = 0;
            while (iterator.hasNext()) {
                CommLockInfo info = iterator.next();
                try {
                    // GET_UNINSTALLED_PACKAGES also resolves packages that were uninstalled but
                    // kept their data. A package that is fully gone throws NameNotFoundException,
                    // and its row is removed in the catch block.
                    ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(info.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (applicationInfo == null || mPackageManager.getApplicationIcon(applicationInfo) == null) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that a for-each loop would raise. This depends on the manager's list
                        // supporting remove.
                        iterator.remove();
                        continue;
                    }
                    info.setAppInfo(applicationInfo);
                    String finalPkg = info.getPackageName();
                    Log.e("FinalPkg", finalPkg);
                    if (Constant.openable(getPackageManager(), finalPkg)) {
                        if (isSystemApp(finalPkg)) {
                            info.setTopTitle("System application");
                        } else {
                            info.setTopTitle("User Application");
                        }
                    }

                    if (info.isLocked()) {
                        num++;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("PackageNameNotFound==>", e.getMessage());
                    e.printStackTrace();
                    iterator.remove();
                }
            }
            // Only rows that survived the checks are counted: with ten rows, two gone and three of
            // the rest locked, num is 3.
            SpUtil.getInstance().putInt("lock_faviter_num", num);
            return allCommLockInfos;
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> commLockInfos) {
            super.onPostExecute(commLockInfos);
            // The no-argument Handler binds to the looper of the current thread. onPostExecute
            // runs on the main thread, so run() also executes there, and the progress dialog stays
            // up for the extra 1500 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseLoaderActivity.hideProgressDialog();
                    loadAppInfoSuccess(commLockInfos);
                }
            }, 1500);

        }
    }
}
