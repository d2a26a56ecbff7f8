/*
 * Shows photos and videos in a date-grouped grid. The backing list mixes ImagesData items with
 * PhotosHeader rows, and each item's class picks both its view type and its bind path. Selection
 * state is global: Constant.isLongPress switches the whole grid into selection mode, and
 * Constant.selectedimagesData holds the chosen items, so code that changes either must call
 * notifyDataSetChanged before cells update. Taps and long presses report the bind-time position to
 * the registered PhotoValut. Sort, grid-size and label settings are read from SharedPrefrencesData
 * once in the constructor.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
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
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.modelphotovideo.ImagesData;
import com.cydevia.applock.modelphotovideo.PhotosHeader;
import com.cydevia.applock.servicephotovideo.LoadDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotosAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Activity activity;

    private PhotoValut photoValut;
    /**
     * Column count. Each photo cell is sized to the screen width divided by this value, so it must
     * not be zero; the constructor replaces the default 4.
     */
    int gridSize = 4;
    String sortType = "";
    String sortAscDes = "";

    private ArrayList<String> listkeys = new ArrayList<>();
    List<Object> imagesDataList;
    boolean isShowLable;

    public static final int ITEM_PHOTOS_TYPE = 2;
    public static final int ITEM_HEADER_TYPE = 1;

    public PhotosAdapter1(Activity activity, List<Object> imagesDataList) {
        this.activity = activity;
        // This is the same list object as LoadDataService.photosDateList, so the sorts below
        // reorder that shared list in place.
        listkeys = LoadDataService.photosDateList;


        this.imagesDataList = imagesDataList;
        sortType = SharedPrefrencesData.getPhotoSortType();
        sortAscDes = SharedPrefrencesData.getPhotoSortASCDES();
        gridSize = SharedPrefrencesData.getGridSize();

        isShowLable = SharedPrefrencesData.isShowLable();
        // Sorting happens only when the filter is "all". Descending order is applied only with
        // labels shown, and ascending only with labels hidden; any other combination keeps the
        // list's current order. For example, with labels shown and descending chosen, "a","c","b"
        // becomes "c","b","a".
        if (isShowLable && SharedPrefrencesData.getFilterBy().equals(activity.getString(R.string.title_all))) //if lable was checked
        {
            if (sortAscDes.equals(activity.getString(R.string.title_descending)))
            {
                Collections.sort(listkeys, new Comparator<String>() {
                    @Override            public int compare(String o1, String o2) {
                        return o2.compareTo(o1);
                    }
                });

            }
        }
        else if(!isShowLable && SharedPrefrencesData.getFilterBy().equals(activity.getString(R.string.title_all)))
        {
            if(sortAscDes.equals(activity.getString(R.string.title_ascending)))
            {
                Collections.sort(listkeys, new Comparator<String>() {
                    @Override            public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });

            }
        }
    }

    public void RegisterInterface(PhotoValut photoValut)
    {
        this.photoValut = photoValut;
    }

    /**
     * Replaces the list reference without copying it, then rebinds every row.
     */
    public void addAll(List<Object> imagesDataList) {
        this.imagesDataList = imagesDataList;
        notifyDataSetChanged();
    }
    public void setImagesData(List<Object> imagesDataList) {
        this.imagesDataList = imagesDataList;
        notifyDataSetChanged();
    }


    /**
     * Leaves selection mode with an empty selection. The full rebind hides every marker and
     * restores the unselected look. A new list is assigned rather than the old one cleared, so
     * anyone still holding the old list keeps its contents.
     */
    public void removeLongPress()
    {
        Constant.selectedimagesData = new ArrayList<>();
        Constant.isLongPress = false;
       notifyDataSetChanged();
    }

    /**
     * Any object that is not an ImagesData counts as a header, and headerBindViewHolder then casts
     * it to PhotosHeader, so the list must hold only these two classes.
     */
    @Override
    public int getItemViewType(int position) {
        if(imagesDataList.get(position) instanceof ImagesData){
            return ITEM_PHOTOS_TYPE;
        }else {
            return ITEM_HEADER_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two constants would return a null holder; getItemViewType
        // produces only these two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_PHOTOS_TYPE:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
                viewHolder = new PhotosViewHolder(v1);
                break;
            case ITEM_HEADER_TYPE:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photos_header, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same instanceof test as getItemViewType, so each cast matches the holder class
        // created for that position.
        if(imagesDataList.get(position) instanceof ImagesData){

            photosBindViewHolder((PhotosViewHolder)holder, position);
        }else {
            headerBindViewHolder((HeaderViewHolder)holder, position);
        }
    }

    public void photosBindViewHolder(final PhotosViewHolder holder, final int position)
    {
        final ImagesData imagesData = (ImagesData) imagesDataList.get(position);

        // override(300,300) decodes at 300 by 300 pixels whatever the cell size, which keeps
        // per-cell memory bounded.
        Glide.with(activity)
                .load(imagesData.getPath())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.placeholder1)
                        .override(300,300)
                        )
                .into(holder.img_folder);

        // type 1 is a plain image, anything else shows the video marker
        if(imagesData.getType() == 1)
        {
            holder.img_video.setVisibility(View.GONE);
        }
        else {
            holder.img_video.setVisibility(View.VISIBLE);
        }

        // In selection mode every cell shows its marker, whether selected or not; the radio image
        // set below tells the two apart.
        if(Constant.isLongPress)
        {
            holder.img_select.setVisibility(View.VISIBLE);
            holder.rlt_select.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.img_select.setVisibility(View.GONE);
            holder.rlt_select.setVisibility(View.GONE);
        }

        // Uses List.contains, so matching depends on how ImagesData defines equals.
        if(Constant.selectedimagesData.contains(imagesData))
        {
            // A selected cell insets its image by _8sdp on every side over a translucent
            // background. The else branch resets margins, colour and icon because holders are
            // reused.
            int margin = (int)activity.getResources().getDimension(R.dimen._8sdp);
            holder.main_layout.setBackgroundColor(activity.getResources().getColor(R.color.back_transparncy));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margin,margin,margin,margin);
            holder.img_folder.setLayoutParams(layoutParams);
            holder.img_select.setImageResource(R.drawable.radio_select);
        }
        else
        {
            holder.main_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,0,0,0);
            holder.img_folder.setLayoutParams(layoutParams);
            holder.img_select.setImageResource(R.drawable.radio_unselect);
        }

        holder.main_layout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Sets the global flag before notifying the host, so a host rebind already sees
                // long-press mode. Returning true consumes the long press, so no click follows it.
                Constant.isLongPress = true;
                if(photoValut != null)
                {
                    photoValut.CheckLongClick(position);
                }
                return true;
            }
        });

        // A tap changes no selection state in the adapter; it only reports the bind-time position.
        holder.main_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(photoValut != null)
                {
                    photoValut.CheckClick(position);
                }
            }
        });
    }

    /**
     * Padding is in pixels. The first header gets no top padding so the list starts flush, and
     * later headers get 32 px above them to separate groups.
     */
    public void headerBindViewHolder(final HeaderViewHolder holder, final int position) {

        PhotosHeader photosHeader = (PhotosHeader)imagesDataList.get(position);
        if(position == 0){
            holder.txt_date.setPadding(32, 0, 32, 32);
        }else {
            holder.txt_date.setPadding(32, 32, 32, 32);
        }
        holder.txt_date.setText(photosHeader.getHeader());
    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both give zero rows, so nothing is bound before data is
        // set.
        if (imagesDataList != null && imagesDataList.size() > 0)
        {
            return imagesDataList.size();
        }
        else
        {
            return 0;
        }
    }

    public interface PhotoValut
    {
        void CheckClick(int Position);
        void CheckLongClick(int Position);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txt_date;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }

    /**
     * Declared as an inner class so its constructor can read activity and gridSize from the
     * enclosing adapter.
     */
    public class PhotosViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView img_folder;
        private ImageView img_video;
        private ImageView img_select;
        private RelativeLayout rlt_select;
        private LinearLayout main_layout;

        public PhotosViewHolder(View itemView) {
            super(itemView);
            img_folder = itemView.findViewById(R.id.img_folder);
            img_video = itemView.findViewById(R.id.img_video);
            img_select = itemView.findViewById(R.id.img_select);
            rlt_select = itemView.findViewById(R.id.rlt_select);
            main_layout = itemView.findViewById(R.id.main_layout);

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Cells are square. A 1080 px wide screen with gridSize 4 gives 270 by 270. Integer
            // division drops the remainder, so 1080/7 gives 154 and leaves 2 px unused. Size is
            // set once per holder, when it is created.
            main_layout.getLayoutParams().height=displayMetrics.widthPixels / gridSize;
            main_layout.getLayoutParams().width=displayMetrics.widthPixels / gridSize;
            main_layout.invalidate();
        }
    }
}
