/*
 * Lists the available lock types as radio rows, one per PasswordSettingModel. Each row's filled or
 * empty radio comes from the model's isSelected flag, and its label comes from getLockType.
 * Tapping a row only reports its position through SetPasswordType. The host has to change the
 * selected flags and refresh the list.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.PasswordSettingModel;

import java.util.ArrayList;

public class PasswordTypeAdapter extends RecyclerView.Adapter<PasswordTypeAdapter.MyViewHolder> {

    private ArrayList<PasswordSettingModel> passwordSettingModels;
    private Activity activity;
    private SetPasswordType setPasswordType;

    /**
     * If nothing is registered, row taps are ignored.
     */
    public void RegisterInterface(SetPasswordType setPasswordType) {
        this.setPasswordType = setPasswordType;
    }

    public interface SetPasswordType {
        void ClickPasswordType(int POsition);
    }

    public PasswordTypeAdapter(Activity activity, ArrayList<PasswordSettingModel> passwordSettingModels) {
        this.activity = activity;
        this.passwordSettingModels = passwordSettingModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_set_password_type, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int Position) {

        ImageView ivSelected = holder.ivSelected;
        TextView tvLockType = holder.tvLockType;
        LinearLayout llMain = holder.llMain;


        // A null model leaves the radio and label untouched, so a recycled holder keeps the
        // previous row's look.
        PasswordSettingModel model = passwordSettingModels.get(Position);
        if (model != null) {
            if (model.isSelected()) {
                ivSelected.setImageResource(R.drawable.ic_fill_radio);
            } else {
                ivSelected.setImageResource(R.drawable.ic_unfill_radio);
            }

            tvLockType.setText(model.getLockType());
        }

        // Unlike the model fields, the click listener is attached even for a null model, so such a
        // row still reports its position.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPasswordType != null) {
                    setPasswordType.ClickPasswordType(Position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passwordSettingModels.size();
    }

    /**
     * Holds the radio image, the label and the clickable row container from raw_set_password_type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivSelected;
        private TextView tvLockType;
        private LinearLayout llMain;

        public MyViewHolder(View itemView) {
            super(itemView);


            ivSelected = itemView.findViewById(R.id.ivSelected);
            tvLockType = itemView.findViewById(R.id.tvLockType);
            llMain = itemView.findViewById(R.id.llMain);

        }
    }
}
