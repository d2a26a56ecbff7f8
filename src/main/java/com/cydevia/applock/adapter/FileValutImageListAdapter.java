/*
 * Shows the files of one vault folder in a RecyclerView, each with its name and an icon chosen
 * from its file extension. A selected file shows an overlay. Taps on the row and on the overlay,
 * and long presses, all report the row index through ClickSelection. A long press also flips the
 * public isMultiSelect flag, which the adapter never reads itself.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydevia.applock.R;
import com.cydevia.applock.modelphotovideo.FileList;
import com.cydevia.applock.utils.Util;

import java.util.ArrayList;

public class FileValutImageListAdapter extends RecyclerView.Adapter<FileValutImageListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<FileList> imageLists;
    private int int_position = 0;
    private FileListData imageListData;

    /**
     * Only ClickSelection is called from this adapter.
     */
    public interface FileListData {
        void ClickImagePath(int pos);

        void ClickSelection(int pos);
    }

    /**
     * Public so callers can read or reset the mode; a long press flips it in both directions.
     */
    public boolean isMultiSelect = false;

    public FileValutImageListAdapter(Activity activity, ArrayList<FileList> imageLists) {
        this.activity = activity;
        this.imageLists = imageLists;
    }

    /**
     * Until this is set, all taps and long presses only change isMultiSelect.
     */
    public void RegisterInterface(FileListData imageListData) {
        this.imageListData = imageListData;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.raw_photo_valut_imagelist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ImageView ivAllFolderOfImg = holder.ivAllFolderOfImg;
        ImageView ivSelectUnSelect = holder.ivSelectUnSelect;
        LinearLayout llMainImageList = holder.llMainImageList;
        TextView tvFolderName = holder.tvFolderName;
        TextView tvImageSize = holder.tvImageSize;
        RelativeLayout rlSelectUnSelect = holder.rlSelectUnSelect;

        FileList imageList = imageLists.get(position);

        if (imageList != null) {

            tvFolderName.setText(imageList.getFileName());

            // A file path with no dot gets the default icon.
            String FilePath = "file://" + imageList.getFilePath();
            Log.e("FilePath",FilePath);

            Glide
                    .with(activity)
                    .load(FileListAdapter.getFileIcon(Util.getFileExtension(FilePath)))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.placeholder1))
                    .centerCrop()
                    .into(ivAllFolderOfImg);


            // GONE rather than INVISIBLE lets the overlay take no space when the file is not
            // selected.
            if (imageList.isSelected())
                rlSelectUnSelect.setVisibility(View.VISIBLE);
            else
                rlSelectUnSelect.setVisibility(View.GONE);




            // Both a plain tap and a long press send the same ClickSelection call, so the callback
            // must use isMultiSelect to tell them apart.
            llMainImageList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageListData != null)
                        imageListData.ClickSelection(position);
                }
            });




            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            llMainImageList.setOnLongClickListener(v -> {

                if (isMultiSelect) {
                    isMultiSelect = false;
                } else {
                    isMultiSelect = true;
                }

                if (imageListData != null)
                    imageListData.ClickSelection(position);

                return true;
            });

            // Tapping the overlay of a selected file also reports ClickSelection.
            rlSelectUnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageListData != null)
                        imageListData.ClickSelection(position);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return imageLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlSelectUnSelect;
        private ImageView ivAllFolderOfImg;
        private ImageView ivSelectUnSelect;
        private LinearLayout llMainImageList;
        private TextView tvFolderName;
        private TextView tvImageSize;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            ivAllFolderOfImg = itemView.findViewById(R.id.ivAllFolderOfImg);
            ivSelectUnSelect = itemView.findViewById(R.id.ivSelectUnSelect);
            llMainImageList = itemView.findViewById(R.id.llMainImageList);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvImageSize = itemView.findViewById(R.id.tvImageSize);
            rlSelectUnSelect = itemView.findViewById(R.id.rlSelectUnSelect);


        }
    }
}
