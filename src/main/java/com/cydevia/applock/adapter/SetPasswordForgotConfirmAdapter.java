/*
 * Drives a keypad-style grid where each cell shows an image taken from its SetPasswordModel. A
 * model whose getNumberOrBack is "BackSpace" shows a separate backspace image instead of the
 * number image, and a model flagged visible-gone keeps its cell but hides it. A click briefly
 * swaps in the pressed image, restores the normal one 200 ms later, and reports the bound position
 * to the registered listener. The static getBitmapFromAsset helper decodes bitmaps from the app's
 * assets.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.SetPasswordModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SetPasswordForgotConfirmAdapter extends RecyclerView.Adapter<SetPasswordForgotConfirmAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<SetPasswordModel> setPasswordModels;
    private boolean resetQueued;


    /**
     * Callback for key taps; it receives the adapter position the cell was bound at.
     */
    public interface SetPasswordForgotConfirm {
        void ClickNumberForgotConfirm(int position);
    }

    private SetPasswordForgotConfirm setPasswordForgotConfirm;

    /**
     * Only one listener is kept, and registering again replaces it; before registration, taps
     * still show the pressed image but report nothing.
     */
    public void RegisterInterface(SetPasswordForgotConfirm setPasswordForgotConfirm) {
        this.setPasswordForgotConfirm = setPasswordForgotConfirm;
    }

    public SetPasswordForgotConfirmAdapter(Activity activity, ArrayList<SetPasswordModel> setPasswordModels) {
        this.activity = activity;
        this.setPasswordModels = setPasswordModels;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlButtonView;
        private ImageView ivNumber, ivNumberBackSpace;

        public MyViewHolder(View view) {
            super(view);

            rlButtonView = view.findViewById(R.id.rlButtonView);
            ivNumber = view.findViewById(R.id.ivNumber);
            ivNumberBackSpace = view.findViewById(R.id.ivNumberBackSpace);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_set_password, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final RelativeLayout mainView = holder.rlButtonView;
        final ImageView popNumber = holder.ivNumber;
        final ImageView popBackSpace = holder.ivNumberBackSpace;

        // A null entry binds nothing, so a recycled holder keeps the images and click listener
        // from its previous row.
        final SetPasswordModel setPasswordModel = setPasswordModels.get(position);
        if (setPasswordModel != null) {

            // INVISIBLE rather than GONE keeps the cell's space in the layout, so the neighbouring
            // keys do not shift.
            if (setPasswordModel.isVisibleGone()) {
                mainView.setVisibility(View.INVISIBLE);

            } else {
                mainView.setVisibility(View.VISIBLE);

            }

            // The number image is set even for the backspace cell, where it is hidden just below.
            popNumber.setImageDrawable(setPasswordModel.getImageBg());


            // The match ignores case, so "backspace" also counts, and any other value, such as
            // "5", is treated as a number key; the value must not be null.
            if (setPasswordModel.getNumberOrBack().equalsIgnoreCase("BackSpace")) {

                popNumber.setVisibility(View.GONE);
                popBackSpace.setVisibility(View.VISIBLE);
                popBackSpace.setImageDrawable(setPasswordModel.getImageBg());
            } else {

                popNumber.setVisibility(View.VISIBLE);
                popBackSpace.setVisibility(View.GONE);
            }

            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // new Handler() binds to the click thread's looper, so the restore runs there
                    // 200 ms later, while the listener below is called at once rather than after
                    // the restore.
                    popNumber.setImageDrawable(setPasswordModel.getImageBgClick());
                    resetQueued = new Handler().postDelayed(new Runnable() {
                        public void run() {
                            popNumber.setImageDrawable(setPasswordModel.getImageBg());
                        }
                    }, 200);
                    if (setPasswordForgotConfirm != null) {
                        // position is the index captured at bind time, not a value looked up when
                        // the click happens.
                        setPasswordForgotConfirm.ClickNumberForgotConfirm(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return setPasswordModels.size();
    }


    /**
     * Returns null when the asset cannot be opened or decoded, so callers must check for null. The
     * opened stream is closed here.
     */
    public static Bitmap getBitmapFromAsset(Activity activity, String strName) {
        AssetManager assetManager = activity.getAssets();

        Bitmap bitmap = null;
        try (InputStream istr = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {

        }
        return bitmap;
    }

}
