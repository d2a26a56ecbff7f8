/*
 * Shows vault folders in a RecyclerView with a name, a file count in parentheses, and an icon for
 * each folder. The icon is chosen from the extension of the folder's first file and loaded through
 * Glide. A click on a folder row passes its index to the registered callback.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydevia.applock.R;
import com.cydevia.applock.modelphotovideo.ModelFolderFile;
import com.cydevia.applock.utils.Util;

import java.util.ArrayList;

public class FileValutAdapter extends RecyclerView.Adapter<FileValutAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ModelFolderFile> modelFolderFiles;
    private FolderNameWithImage folderNameWithImage;
    /**
     * This is never changed in this class, so every folder's icon comes from the file at index 0.
     */
    private int int_position = 0;

    public interface FolderNameWithImage {
        void ClickFolder(int pos);
    }

    public FileValutAdapter(Activity activity, ArrayList<ModelFolderFile> modelFolderFiles) {
        this.activity = activity;
        this.modelFolderFiles = modelFolderFiles;
    }

    /**
     * Until this is set, folder clicks are dropped.
     */
    public void RegisterInterface(FolderNameWithImage folderNameWithImage) {
        this.folderNameWithImage = folderNameWithImage;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.raw_photo_valut, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ImageView ivFolderMainImage = holder.ivFolderMainImage;
        LinearLayout llMainFolder = holder.llMainFolder;
        TextView tvFolderName = holder.tvFolderName;
        TextView tvImageSize = holder.tvImageSize;

        ModelFolderFile modelFolderFile = modelFolderFiles.get(position);
        if (modelFolderFile != null) {

            tvFolderName.setText(modelFolderFile.getFolderName());
            // The count is shown in parentheses; for example a folder holding 3 files shows "(3)".
            tvImageSize.setText("(" + modelFolderFile.getFileLists().size() + ")");

            // Empty folders get no icon load; their recycled view is cleared instead.
            if (modelFolderFile.getFileLists().size() > 0) {

                String FilePath = "file://" + modelFolderFile.getFileLists().get(int_position).getFilePath();

                // Loads an icon chosen from the file extension rather than the file itself; a path
                // without a dot gets the default icon.
                Glide
                        .with(activity)
                        .load(FileListAdapter.getFileIcon(Util.getFileExtension(FilePath)))
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder1))
                        .centerCrop()
                        .into(ivFolderMainImage);

            } else {
                // Clearing the view cancels any pending load and removes an icon left on a
                // recycled view by another folder.
                Glide.with(activity).clear(ivFolderMainImage);
            }

            // The position is the bind-time index into modelFolderFiles, and a new listener is set
            // on each bind.
            llMainFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (folderNameWithImage != null)
                        folderNameWithImage.ClickFolder(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return modelFolderFiles.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFolderMainImage;
        private LinearLayout llMainFolder;
        private TextView tvFolderName;
        private TextView tvImageSize;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivFolderMainImage = itemView.findViewById(R.id.ivFolderMainImage);
            llMainFolder = itemView.findViewById(R.id.llMainFolder);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvImageSize = itemView.findViewById(R.id.tvImageSize);

        }
    }
}
