/*
 * Lists apps as rows with an icon, a name and a checkbox, backed by ApplockModel entries. A tap on
 * the row only reports the position to the registered TopApplication listener and leaves the model
 * unchanged. A tap on the checkbox writes the checkbox state into the model's selected flag and
 * rebinds that row. The model list is shared with the caller, so those flag changes are visible to
 * it.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.ApplockModel;

import java.util.ArrayList;

public class TopApplicationAdapter extends RecyclerView.Adapter<TopApplicationAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ApplockModel> applockModels;

    /**
     * Row taps arrive at ClickCheckUnCheck with the position captured at bind time.
     */
    public interface TopApplication {
        void ClickCheckUnCheck(int position);
        void ClickTopAppName(int position);
    }

    private TopApplication topApplication;

    public void RegisterInterface(TopApplication topApplication) {
        this.topApplication = topApplication;
    }

    public TopApplicationAdapter(Activity activity, ArrayList<ApplockModel> applockModels) {
        this.activity = activity;
        this.applockModels = applockModels;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout llMain;
        private ImageView ivAppLogo;
        private TextView tvAppName;
        private CheckBox mSwitchCompat;

        public MyViewHolder(View view) {
            super(view);


            llMain = view.findViewById(R.id.llMain);
            ivAppLogo = view.findViewById(R.id.ivAppLogo);
            tvAppName = view.findViewById(R.id.tvAppName);
            mSwitchCompat = view.findViewById(R.id.switch_compat);
        }
    }

    @Override
    public TopApplicationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_top_application, parent, false);

        return new TopApplicationAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopApplicationAdapter.MyViewHolder holder, final int position) {

        // A null entry is skipped, so its recycled holder keeps whatever the previous row bound.
        final ApplockModel applockModel = applockModels.get(position);
        if (applockModel != null) {
            holder.ivAppLogo.setImageDrawable(applockModel.getAppLogo());
            holder.tvAppName.setText(applockModel.getApplicationName());
            // The row tap changes nothing locally; any change in selection is left to the
            // listener.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topApplication != null) {
                        topApplication.ClickCheckUnCheck(position);
                    }
                }
            });

            // The checkbox uses a click listener, not a checked-change listener, so this
            // programmatic setChecked does not call changeItemLockStatus.
            holder.mSwitchCompat.setChecked(applockModel.isSelected());
            holder.mSwitchCompat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeItemLockStatus(holder.mSwitchCompat, applockModel,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return applockModels.size();
    }

    /**
     * By the time the click listener runs, the CheckBox has already toggled, so isChecked is the
     * new state and is copied into the model. For example, tapping an unchecked box sets selected
     * to true, and the rebind then shows a checked box that matches the model.
     */
    public void changeItemLockStatus(CheckBox itemSwitchCompat, ApplockModel applockModel,int position) {
        if (itemSwitchCompat.isChecked()) {
            applockModel.setSelected(true);
            Log.e("LockTOp","Yes");
        } else {
            applockModel.setSelected(false);
            Log.e("LockTOp","No");
        }
        notifyItemChanged(position);
    }

}
