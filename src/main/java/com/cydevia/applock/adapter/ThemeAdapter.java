/*
 * Shows one tile per ThemModel using its theme drawable, with a check mark on the models flagged
 * as selected. Taps are only forwarded by position to the registered SetThem listener. The adapter
 * never changes the selected flags itself, so the caller must update the models and notify the
 * adapter for the check mark to move.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.ThemModel;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ThemModel> themModels;

    /**
     * Receives the position of the tapped tile; it is the only way a tap leaves this adapter.
     */
    public interface SetThem {
        void ClickTheme(int position);
    }

    private SetThem setThem;

    /**
     * A later call replaces the earlier listener; with none registered, taps are ignored.
     */
    public void RegisterInterface(ThemeAdapter.SetThem setThem) {
        this.setThem = setThem;
    }

    public ThemeAdapter(Activity activity, ArrayList<ThemModel> themModels) {
        this.activity = activity;
        this.themModels = themModels;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTheme, ivSelected;
        private RelativeLayout rlMainTheme;

        public MyViewHolder(View view) {
            super(view);

            ivTheme = view.findViewById(R.id.ivTheme);
            ivSelected = view.findViewById(R.id.ivSelected);
            rlMainTheme = view.findViewById(R.id.rlMainTheme);
        }
    }

    @Override
    public ThemeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_set_themes, parent, false);

        return new ThemeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeAdapter.MyViewHolder holder, final int position) {

        final ImageView ivTheme = holder.ivTheme;
        final ImageView ivSelected = holder.ivSelected;
        final RelativeLayout rlMainTheme = holder.rlMainTheme;

        // Entries must not be null, since the model is read without a check.
        final ThemModel themModel = themModels.get(position);

        ivTheme.setImageDrawable(themModel.getThemeBg());

        // Both branches set visibility, so a recycled holder never keeps a check mark left over
        // from another theme.
        if (themModel.isSelected()) {
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
        }

        rlMainTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setThem != null) {
                    // The position is the one captured when the row was bound.
                    setThem.ClickTheme(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return themModels.size();
    }
}
