/*
 * Shows photo folders as rows with the folder name, the number of images in parentheses and a
 * cover image. The cover is loaded by Glide from a file path in the folder's image list, with full
 * disk caching and a placeholder while it loads. Tapping a row reports its position through
 * FolderNameWithImage. Binding is skipped entirely for a null folder entry.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydevia.applock.R;
import com.cydevia.applock.modelphotovideo.ModelFolderImage;

import java.util.ArrayList;

public class PhotoValutAdapter extends RecyclerView.Adapter<PhotoValutAdapter.MyViewHolder> {

    private ArrayList<ModelFolderImage> modelFolderImages;
    private Activity activity;
    /**
     * Index of the image used as each folder's cover. It stays 0 in this class, so the cover is
     * the folder's first image.
     */
    private int int_position = 0;
    private FolderNameWithImage folderNameWithImage;

    /**
     * Rows ignore taps until a callback is registered here.
     */
    public void RegisterInterface(FolderNameWithImage folderNameWithImage) {
        this.folderNameWithImage = folderNameWithImage;
    }

    public interface FolderNameWithImage {
        void ClickFolder(int position);
    }

    public PhotoValutAdapter(Activity activity, ArrayList<ModelFolderImage> modelFolderImages) {
        this.activity = activity;
        this.modelFolderImages = modelFolderImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_photo_valut, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int Position) {

        ImageView ivFolderMainImage = holder.ivFolderMainImage;
        LinearLayout llMainFolder = holder.llMainFolder;
        TextView tvFolderName = holder.tvFolderName;
        TextView tvImageSize = holder.tvImageSize;

        ModelFolderImage modelFolderImage = modelFolderImages.get(Position);
        if (modelFolderImage != null) {
            String strFolderName = modelFolderImage.getFolderName();
            tvFolderName.setText(strFolderName);

            // The count is the size of the folder's image list, e.g. 12 images show as "(12)".
            tvImageSize.setText("(" + "" + modelFolderImage.getImageLists().size() + ")");

            // For an empty folder no load is started and the cover of a recycled holder is cleared.
            if (modelFolderImage.getImageLists().size() > 0) {
                String strImagePath = "file://" + modelFolderImage.getImageLists().get(int_position).getFilePath();
                // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
                // scrolling back to a folder avoids decoding the file again.
                Glide.with(activity)
                        .load(strImagePath)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder1))
                        .into(ivFolderMainImage);
            } else {
                Glide.with(activity).clear(ivFolderMainImage);
            }

            // The listener is set only for non-null folders, and it passes the position captured
            // at bind time.
            llMainFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (folderNameWithImage != null) {
                        folderNameWithImage.ClickFolder(Position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return modelFolderImages.size();
    }

    /**
     * Caches the cover image, clickable container, name and count views from raw_photo_valut.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivFolderMainImage;
        private LinearLayout llMainFolder;
        private TextView tvFolderName, tvImageSize;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivFolderMainImage = itemView.findViewById(R.id.ivFolderMainImage);
            llMainFolder = itemView.findViewById(R.id.llMainFolder);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvImageSize = itemView.findViewById(R.id.tvImageSize);

        }
    }
}
