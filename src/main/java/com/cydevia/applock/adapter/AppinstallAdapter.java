/*
 * Lists installed apps in a RecyclerView, each with an icon, a name and a check mark, and narrows
 * the list by a name search. The constructor copies the given apps into two lists: a full list
 * that filtering reads from, and a visible list that binding, counting and clicks use. A filter
 * pass builds a subset of the full list, and publishResults swaps it in as the visible list,
 * reports whether anything matched, and refreshes. The adapter never changes an app's selected
 * flag itself; it only reads it when binding, and it passes check-mark clicks to the registered
 * callback.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.InstallAppModel;

import java.util.ArrayList;

public class AppinstallAdapter extends RecyclerView.Adapter<AppinstallAdapter.MyViewHolder> implements Filterable {

    private Activity activity;
    /**
     * Full set of apps that every filter pass searches; filled once in the constructor and not
     * changed afterwards in this class.
     */
    private ArrayList<InstallAppModel> installAppModels = new ArrayList<>();
    /**
     * Rows currently shown; bound, counted and handed to click callbacks. It starts as a copy of
     * the full list and is replaced in publishResults.
     */
    private ArrayList<InstallAppModel> installAppModelsfilter = new ArrayList<>();
    private AppInstall appInstall;

    public AppinstallAdapter(Activity activity, ArrayList<InstallAppModel> installAppModels) {
        this.activity = activity;
        this.installAppModels.addAll(installAppModels);
        this.installAppModelsfilter.addAll(installAppModels);
    }


    /**
     * Until a callback is registered, check-mark clicks and filter results are ignored because of
     * the null checks below.
     */
    public void RegisterInterface(AppInstall App) {
        this.appInstall = App;
    }

    public interface AppInstall {
        /**
         * Receives the visible, possibly filtered list, so pos indexes that list and not the full
         * one.
         */
        void ClickInstalApp(ArrayList<InstallAppModel> modelinstallAppModels, int pos);

        /**
         * Called after each filter pass with "Yes" when at least one app matched and "No" when
         * none did.
         */
        void ClickFilterEmpty(String empty);
    }

    @NonNull
    @Override
    public AppinstallAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.raw_app_install, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppinstallAdapter.MyViewHolder holder, int position) {

        ImageView ivAppLogo = holder.ivAppLogo;
        TextView tvAppName = holder.tvAppName;
        ImageView ivCheckUnCheck = holder.ivCheckUnCheck;

        // The position indexes the filtered list, so a row's app changes after each filter pass.
        InstallAppModel installAppModel = installAppModelsfilter.get(position);
        if (installAppModel != null) {

            // With no icon, the image is cleared so a recycled view shows no other app's icon.
            if (installAppModel.getAppicon() != null)
                ivAppLogo.setImageDrawable(installAppModel.getAppicon());
            else
                ivAppLogo.setImageDrawable(null);

            tvAppName.setText(installAppModel.getApplicationName());

            if (installAppModel.isSelected())
                ivCheckUnCheck.setImageResource(R.drawable.ic_check_fill);
            else
                ivCheckUnCheck.setImageResource(R.drawable.ic_check_unfill);

            // A new listener replaces the old one on every bind, so a recycled view reports its
            // current row.
            ivCheckUnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (appInstall != null)
                        appInstall.ClickInstalApp(installAppModelsfilter, position);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return installAppModelsfilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<InstallAppModel> shownList;
                // An empty query shows the full list itself rather than a copy, so afterwards both
                // fields refer to the same list.
                if (charString.isEmpty()) {
                    shownList = installAppModels;
                } else {
                    ArrayList<InstallAppModel> filteredList = new ArrayList<>();
                    for (InstallAppModel row : installAppModels) {
                        // The match is a case-insensitive substring test; for example "ma" keeps
                        // both "Maps" and "Gmail".
                        if (row.getApplicationName().toLowerCase().contains(charString.toLowerCase())) {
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
                // performFiltering runs off the main thread and leaves the visible list alone; it
                // is replaced only here, on the main thread, before the refresh.
                installAppModelsfilter = (ArrayList<InstallAppModel>) results.values;
                if (appInstall != null) {
                    if (installAppModelsfilter.size() > 0) {
                        appInstall.ClickFilterEmpty("Yes");
                    } else {
                        appInstall.ClickFilterEmpty("No");
                    }
                }
                // The whole list is refreshed because the visible list may have changed
                // completely.
                notifyDataSetChanged();
            }
        };
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAppLogo;
        private TextView tvAppName;
        private ImageView ivCheckUnCheck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            ivCheckUnCheck = itemView.findViewById(R.id.ivCheckUnCheck);
        }
    }
}
