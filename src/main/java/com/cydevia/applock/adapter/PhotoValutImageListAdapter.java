/*
 * Binds a list of ImageList entries to grid rows. Each row loads its file from local storage into
 * a thumbnail with Glide and shows a selection overlay when the entry reports itself selected.
 * Selection state lives in the ImageList objects, not in the adapter. Taps and long presses only
 * report the row's position through the registered ImageListData, so the overlay changes only
 * after the item is updated and the adapter is notified. A long press also flips the public
 * isMultiSelect flag before reporting.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydevia.applock.R;
import com.cydevia.applock.modelphotovideo.ImageList;

import java.util.ArrayList;

public class PhotoValutImageListAdapter extends RecyclerView.Adapter<PhotoValutImageListAdapter.MyViewHolder>
{

    /**
     * Public and flipped by each long press. Binding never reads it, so it only tells outside code
     * which mode the grid is in.
     */
    public boolean isMultiSelect=false;
    private int int_position=0;
    private Activity activity;
    private ArrayList<ImageList> imageLists;
    private ImageListData imageListData;
    /**
     * The list is kept by reference, so the caller's edits show up after a notify call, and
     * getItemCount follows its current size.
     */
    public PhotoValutImageListAdapter(Activity activity, ArrayList<ImageList> imageLists)
    {
        this.activity = activity;
        this.imageLists = imageLists;
    }

    /**
     * Until a listener is registered, taps and long presses report nothing, because each handler
     * checks it for null first.
     */
    public void RegisterInterface(ImageListData imageListData)
    {
        this.imageListData = imageListData;
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row does not search
     * the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivAllFolderOfImg,ivSelectUnSelect;
        private LinearLayout llMainImageList;
        private TextView tvFolderName,tvImageSize;
        private RelativeLayout rlSelectUnSelect;
        public MyViewHolder(View view)
        {
            super(view);

            ivAllFolderOfImg = view.findViewById(R.id.ivAllFolderOfImg);
            ivSelectUnSelect = view.findViewById(R.id.ivSelectUnSelect);
            llMainImageList = view.findViewById(R.id.llMainImageList);
            tvFolderName = view.findViewById(R.id.tvFolderName);
            tvImageSize = view.findViewById(R.id.tvImageSize);
            rlSelectUnSelect=view.findViewById(R.id.rlSelectUnSelect);
        }
    }

    public interface ImageListData
    {
        void ClickImagePath(int Position);
        void ClickSelection(int Position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_photo_valut_imagelist_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, final int Position)
    {
        final ImageView ivAllFolderOfImg = Holder.ivAllFolderOfImg;
        final ImageView ivSelectUnSelect = Holder.ivSelectUnSelect;
        final LinearLayout llMainImageList = Holder.llMainImageList;
        TextView tvFolderName = Holder.tvFolderName;
        TextView tvImageSize = Holder.tvImageSize;
        final RelativeLayout rlSelectUnSelect = Holder.rlSelectUnSelect;
        // A position past the end throws IndexOutOfBoundsException. A null entry skips all
        // binding, so a recycled row keeps its previous image, overlay and listeners.
        ImageList image = imageLists.get(Position);
        if (image != null)
        {
            String FilePath ="file://"+ image.getFilePath();

            Log.e("FilePath", FilePath + "");

            // Glide.with(activity) ties the load to the activity's lifecycle.
            // DiskCacheStrategy.ALL caches both the source and the resized result, and the
            // placeholder shows until the file is decoded.
            Glide.with(activity).load(FilePath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder1)).into(ivAllFolderOfImg);

            // Both branches set visibility because holders are reused; without the else, a
            // recycled row would keep the overlay of an earlier selected item.
            if (image.isSelected())
            {
                rlSelectUnSelect.setVisibility(View.VISIBLE);


            }
            else
            {
                rlSelectUnSelect.setVisibility(View.GONE);
            }

            // Position is the index captured at bind time, and all three handlers below report
            // that same index.
            llMainImageList.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (imageListData != null)
                    {
                        imageListData.ClickSelection(Position);
                    }
                }
            });

            // Returning true consumes the long press, so no tap fires after it. The flag is
            // toggled before the listener runs, so the listener already sees the new mode.
            llMainImageList.setOnLongClickListener(view -> {
                if (isMultiSelect)
                    isMultiSelect = false;
                else
                    isMultiSelect = true;
                if (imageListData!= null) {
                    imageListData.ClickSelection(Position);
                }
                return true;
            });

            // Tapping the overlay reports the same selection event as tapping the row itself.
            rlSelectUnSelect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (imageListData != null)
                    {
                        imageListData.ClickSelection(Position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // An empty list shows no rows.
        return imageLists.size();
    }
}
