/*
 * Lists lockable apps with label, icon, a "Locked"/"Not Locked" line and a checkbox, looking up
 * labels and icons through PackageManager on each bind. Toggling a row locks or unlocks the
 * package through CommLockInfoManager, shows a toast and tells the AppLock listener. The adapter
 * is Filterable: mLockInfos is the full list searched by app name, and filteredLockInfos is the
 * list actually shown, which all positions refer to. Data appears only after setLockInfos, and
 * every published filter result reports "Yes" or "No" to the listener depending on whether any row
 * remains.
 */
package com.cydevia.applock.applockadapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.db.CommLockInfoManager;
import com.cydevia.applock.modelapplock.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> implements Filterable {


    /**
     * The PackageManager is cached for label and icon lookups during binding; the
     * CommLockInfoManager performs the lock and unlock writes.
     */
    public MainAdapter(Activity activity) {
        this.activity = activity;
        packageManager = activity.getPackageManager();
        mLockInfoManager = new CommLockInfoManager(activity);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAppLogo;
        private TextView tvAppName;
        private CheckBox mSwitchCompat;
        private RelativeLayout llClickRl;
        private LinearLayout llMain;
        private TextView tvAppinfo;

        public MainViewHolder(View itemView) {
            super(itemView);

            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            mSwitchCompat = itemView.findViewById(R.id.switch_compat);
            llClickRl = itemView.findViewById(R.id.llClickRl);
            llMain = itemView.findViewById(R.id.llMain);
            tvAppinfo = itemView.findViewById(R.id.tvAppinfo);
        }
    }

    /**
     * ClickAppLock gets "Yes" or "No" after each filter pass; ClickSingleAppLock gets the package
     * name and the new locked state after each toggle.
     */
    public interface AppLock {
        void ClickAppLock(String status);
        void ClickSingleAppLock(String packageName,boolean checkLock);
    }

    private AppLock appLock;

    public void RegisterInterface(AppLock appLock) {
        this.appLock = appLock;
    }

    private Activity activity;
    private PackageManager packageManager;
    /**
     * mLockInfos is the source the filter searches; filteredLockInfos is what getItemCount and
     * binding use.
     */
    private List<CommLockInfo> mLockInfos = new ArrayList<>();
    private List<CommLockInfo> filteredLockInfos = new ArrayList<>();
    private CommLockInfoManager mLockInfoManager;

    /**
     * This appends to the shown list instead of replacing it, then makes the full list a copy of
     * the whole shown list. For example, calling it twice with the same three apps leaves six rows
     * in both lists.
     */
    public void setLockInfos(List<CommLockInfo> lockInfos) {
        filteredLockInfos.addAll(lockInfos);
        mLockInfos = new ArrayList<>(filteredLockInfos);
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_list, parent, false);

        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        // lockInfo is captured here so the click handlers act on this row's entry.
        final CommLockInfo lockInfo = filteredLockInfos.get(position);
        initData(holder.tvAppName, holder.tvAppinfo,holder.mSwitchCompat, holder.ivAppLogo, lockInfo);

        // The checkbox is the single place the lock change happens; the two layout listeners below
        // call performClick, which toggles the box and then runs this same handler.
        holder.mSwitchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemLockStatus(holder.mSwitchCompat, lockInfo, position);
            }
        });

        holder.llClickRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clk","Yes");
                holder.mSwitchCompat.performClick();
            }
        });

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mSwitchCompat.performClick();
            }
        });
    }

    private void initData(TextView tvAppName,TextView tvAppinfo, CheckBox mSwitchCompat, ImageView appLogo, CommLockInfo lockInfo) {
        // Label and icon come from the live ApplicationInfo on every bind rather than from stored
        // values.
        tvAppName.setText(packageManager.getApplicationLabel(lockInfo.getAppInfo()));

        // The status text and the checkbox both follow isLocked, so after notifyItemChanged they
        // always agree.
        if (lockInfo.isLocked()){
            tvAppinfo.setText("Locked");
        } else {
            tvAppinfo.setText("Not Locked");
        }
        mSwitchCompat.setChecked(lockInfo.isLocked());
        ApplicationInfo applicationInfo = lockInfo.getAppInfo();
        appLogo.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
    }

    /**
     * isChecked already holds the toggled state when this runs. The app name in the toast is read
     * from filteredLockInfos at posi, which is the same entry as lockInfo as long as the shown
     * list has not changed since the bind.
     */
    public void changeItemLockStatus(CheckBox itemSwitchCompat, CommLockInfo lockInfo, int posi) {
        if (itemSwitchCompat.isChecked()) {
            Log.e("CHeck====>","Lock");
            lockInfo.setLocked(true);
            // insert into locked table
            mLockInfoManager.lockCommApplication(lockInfo.getPackageName());
            Constant.ShowCustomToast(activity,
                    activity.getString(R.string.locked_message) + filteredLockInfos.get(posi).getAppName());
            if (appLock != null){
                appLock.ClickSingleAppLock(lockInfo.getPackageName(),true);
            }
        } else {
            lockInfo.setLocked(false);
            // delete from locked table
            Log.e("CHeck====>","UnLock");
            mLockInfoManager.unlockCommApplication(lockInfo.getPackageName());
            Constant.ShowCustomToast(activity,
                    activity.getString(R.string.unlocked_message) + filteredLockInfos.get(posi).getAppName());
            if (appLock != null){
                appLock.ClickSingleAppLock(lockInfo.getPackageName(),false);
            }
        }
        // The rebind refreshes the status line to match the new locked state.
        notifyItemChanged(posi);
    }


    @Override
    public int getItemCount() {
        return filteredLockInfos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The constraint must not be null, because toString is called on it directly.
                String charString = charSequence.toString();
                List<CommLockInfo> shownList;
                // An empty query hands back mLockInfos itself rather than a copy, so after
                // publishing, the shown list and the full list are the same object.
                if (charString.isEmpty()) {
                    // performFiltering runs on a worker thread, so it leaves the shown list to
                    // publishResults.
                    shownList = mLockInfos;
                } else {
                    List<CommLockInfo> filteredList = new ArrayList<>();
                    // For example, the query "MA" keeps "Maps" and "Gmail" but drops "Phone";
                    // every app name must be non-null.
                    for (CommLockInfo row : mLockInfos) {

                        // case-insensitive match on the app name
                        if (row.getAppName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches pass an ArrayList, so the cast holds; this list now decides the
                // positions used by later binds and clicks.
                filteredLockInfos = (ArrayList<CommLockInfo>) results.values;

                if (appLock != null){
                    // "Yes" means at least one app matched, and "No" means the shown list is
                    // empty.
                    if (filteredLockInfos.size() > 0){
                        appLock.ClickAppLock("Yes");
                    } else {
                        appLock.ClickAppLock("No");
                    }
                }
                notifyDataSetChanged();
            }
        };
    }
}
