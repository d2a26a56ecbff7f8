/*
 * Lists captured selfie image files as thumbnails, loading each file through Glide only when it
 * exists on disk. A tap opens SelfieCameraFullScreenImage with that row's file path passed as the
 * "img_show" extra. The list is read by reference, and the adapter keeps no selection state.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydevia.applock.R;
import com.cydevia.applock.activity.SelfieCameraFullScreenImage;
import com.cydevia.applock.model.SelfieGetTakeList;

import java.io.File;
import java.util.ArrayList;

public class SelfieGetTakeAdapter extends RecyclerView.Adapter<SelfieGetTakeAdapter.MyViewHolder>
{
    private Activity activity;
    private ArrayList<SelfieGetTakeList> selfieGetTakeListArrayList;

    public void RegisterInterface(SetThem setThem)
    {
        this.setThem = setThem;
    }
    private SetThem setThem;

    /**
     * The activity is used both as Glide's lifecycle owner and to launch the full-screen screen;
     * the list is stored by reference.
     */
    public SelfieGetTakeAdapter(Activity activity, ArrayList<SelfieGetTakeList> selfieGetTakeListArrayList)
    {
        this.activity = activity;
        this.selfieGetTakeListArrayList = selfieGetTakeListArrayList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivSelfi,ivSelectUnSelect;
        private LinearLayout llMain;
        public MyViewHolder(View view)
        {
            super(view);
            ivSelfi = view.findViewById(R.id.ivSelfi);
            ivSelectUnSelect = view.findViewById(R.id.ivSelectUnSelect);
            llMain = view.findViewById(R.id.llMain);
        }
    }

    public interface SetThem
    {
        void ClickTheme(int Position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_selfie_get_take, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, final int Position)
    {
        final LinearLayout llMain = Holder.llMain;
        final ImageView ivSelfi = Holder.ivSelfi;
        final ImageView ivSelectUnSelect = Holder.ivSelectUnSelect;
        // A null entry skips binding, so a recycled row keeps its previous image and tap handler.
        SelfieGetTakeList selfie = selfieGetTakeListArrayList.get(Position);
        if (selfie != null)
        {
            Log.e("AllSelfie",selfie.getFilePath());
            // Kept in a final local so the tap handler sends the path bound for this row.
            final String StringFilePath = selfie.getFilePath();
            File imgFile = new  File(StringFilePath);
            // A missing file loads nothing and clears the row's image.
            if(imgFile.exists()){
                Uri myUri = Uri.fromFile(imgFile);
                Glide.with(activity).load(myUri).into(ivSelfi);
            } else {
                // Clearing cancels any pending load into this view, so a recycled row does not
                // show the previous file's image.
                Glide.with(activity).clear(ivSelfi);
            }

            llMain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // The path travels under the key "img_show", and the full-screen activity must
                    // read the same key.
                    activity.startActivity(new Intent(activity, SelfieCameraFullScreenImage.class).putExtra("img_show",StringFilePath));
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return selfieGetTakeListArrayList.size();
    }
}
