/*
 * Builds two lists. The first holds launchable apps, each with a per-package flag in
 * SharedPrefrencesData. The second holds the notifications saved as JSON under INSTALL_NOTI_LIST.
 * Toggling an app stores its package name or an empty string as the flag. Deleting a notification
 * writes the in-memory list back as JSON and reloads it. LoadNotifications is the single path that
 * refills the notification list; it runs at start, after each delete, and on every local "Msg"
 * broadcast until onDestroy unregisters the receiver.
 */
package com.cydevia.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.AppinstallAdapter;
import com.cydevia.applock.adapter.NotificationListAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.InstallAppModel;
import com.cydevia.applock.model.NotificationListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Chooses the apps whose notifications NotificationService keeps, and lists what it kept
 * (refreshed by its "Msg" broadcast), with delete and open.
 */
public class ManageListAppNotificationActivity extends BaseActivity implements AppinstallAdapter.AppInstall, NotificationListAdapter.NotificationList {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<NotificationListModel> notificationListModels = new ArrayList<>();
    private NotificationListAdapter notificationListAdapter;
    private AppinstallAdapter appinstallAdapter;
    private TextView tvEmptyMessage;
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app through
     * that manager reach it.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadNotifications();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list_app_notification);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.notification_title));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        PackageManager pm = getPackageManager();
        // Only launcher activities are queried, so apps without a launcher entry are not listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<InstallAppModel> installAppModels = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // Skips this app itself, and seen.add returns false for a package already listed, so
            // an app with several launcher activities appears once.
            if (pkg.equals(getPackageName()) || !seen.add(pkg)) continue;
            // An app counts as chosen when its stored flag is non-empty, which matches the values
            // ClickInstalApp writes.
            boolean chosen = !SharedPrefrencesData.getInstallAppNotification(pkg).equalsIgnoreCase("");
            installAppModels.add(new InstallAppModel(info.loadIcon(pm), info.loadLabel(pm).toString(), pkg, chosen));
        }
        RecyclerView rvInstallApp = findViewById(R.id.rvInstallApp);
        Constant.RecyclerViewLinearLayout(this, rvInstallApp);
        appinstallAdapter = new AppinstallAdapter(this, installAppModels);
        appinstallAdapter.RegisterInterface(this);
        rvInstallApp.setAdapter(appinstallAdapter);
        RecyclerView rvNotification = findViewById(R.id.rvNotification);
        Constant.RecyclerViewLinearLayout(this, rvNotification);
        notificationListAdapter = new NotificationListAdapter(this, notificationListModels);
        notificationListAdapter.RegisterInterface(this);
        rvNotification.setAdapter(notificationListAdapter);
        // The notification adapter must exist before this call, because LoadNotifications calls
        // notifyDataSetChanged on it.
        LoadNotifications();
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter("Msg"));
    }

    private void LoadNotifications() {
        // Gson returns null for a missing or empty JSON string, which is handled below, so no
        // saved list shows as empty with the message visible.
        List<NotificationListModel> stored = new Gson().fromJson(SharedPrefrencesData.getNotificationList(Constant.INSTALL_NOTI_LIST),
                new TypeToken<List<NotificationListModel>>() {
                }.getType());
        notificationListModels.clear();
        if (stored != null) notificationListModels.addAll(stored);
        notificationListAdapter.notifyDataSetChanged();
        tvEmptyMessage.setVisibility(notificationListModels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void ClickInstalApp(ArrayList<InstallAppModel> modelinstallAppModels, int pos) {
        InstallAppModel model = modelinstallAppModels.get(pos);
        // The model is flipped before the preference is written, so the stored flag follows the
        // new state.
        model.setSelected(!model.isSelected());
        // NotificationService keeps notifications of packages whose value is not empty.
        SharedPrefrencesData.SetInstallAppNotification(model.getPackageName(), model.isSelected() ? model.getPackageName() : "");
        appinstallAdapter.notifyDataSetChanged();
    }

    @Override
    public void ClickFilterEmpty(String empty) {
    }

    @Override
    public void ClickDeleteList(int POsition) {
        // The position indexes the in-memory list, which mirrors storage after the last load; the
        // remaining list is written back whole.
        notificationListModels.remove(POsition);
        SharedPrefrencesData.SetNotificationList(Constant.INSTALL_NOTI_LIST, new Gson().toJson(notificationListModels));
        // Rereading from storage keeps the list and the empty message in step with what was saved.
        LoadNotifications();
    }

    @Override
    public void ClickOpenNotification(int POsition) {
        // getLaunchIntentForPackage returns null for an app with no launch activity or one no
        // longer installed, and then the tap does nothing.
        Intent intent = getPackageManager().getLaunchIntentForPackage(notificationListModels.get(POsition).getPackageName());
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }
}
