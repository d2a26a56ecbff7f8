/*
 * Adapter for the main menu, whose six rows are fixed by position rather than by item type. Each
 * row 0–5 gets its own background drawable, with a grid or list variant picked by the global
 * Constant.isGridlayout. It also gets a title, and either a Glide-loaded preview in iv_menuimg or
 * a plain resource icon in iv_menuimg1, depending on whether the item's count is positive.
 * onCreateViewHolder reads the same flag to choose between two row layouts, so layout and
 * background stay paired only if the flag does not change between creating and binding holders.
 * Taps on a row's card are passed to the registered OnItemClickListner as a position.
 */
package com.cydevia.applock.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.interfacepkg.OnItemClickListner;
import com.cydevia.applock.model.MainMenuItem;
import com.cydevia.applock.utils.Util;
import com.cydevia.applock.view.MyTextView;

import java.io.File;
import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {
    /**
     * Used for resource lookups and as the scope for every Glide request in onBindViewHolder.
     */
    Context mContext;

    /**
     * The index alone decides how a row is drawn: onBindViewHolder has one branch per position
     * from 0 to 5. Reordering this list changes which background and image logic each item gets.
     */
    private ArrayList<MainMenuItem> menuItems;
    public OnItemClickListner onItemClickListner;
    int mImageResize;
    public int spanCount = 1;

    public MenuListAdapter(Context mContext, ArrayList<MainMenuItem> menuItems) {

        new ArrayList();
        this.menuItems = menuItems;
        this.mContext = mContext;

    }

    /**
     * Swaps in the caller's list by reference and redraws every row, since notifyDataSetChanged
     * gives no per-item changes.
     */
    public void refatchData(ArrayList<MainMenuItem> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    /**
     * Until a listener is set, the click handler attached in onBindViewHolder finds null and
     * ignores taps.
     */
    public void setItemClickEvent(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setImageResize(int i) {
        this.mImageResize = i;
    }

    /**
     * The layout is fixed when the holder is created. Both row layouts must define every id that
     * ViewHolder looks up, or those fields are null and binding throws.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (!Constant.isGridlayout) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_menu, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Photo row: when the count is positive, the item's imgId goes through Glide with center
        // crop into iv_menuimg. Otherwise imgId is set directly on iv_menuimg1. A count of 7 is
        // shown as the text "7".
        if (position == 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_tital.setText(menuItems.get(position).tital);
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_photo_hide));
            } else {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_photo_hide_list));
            }

            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                holder.tv_count.setText(menuItems.get(position).count + "");

                file.exists();
                Glide.with(mContext)
                        .load(menuItems.get(position).imgId)
                        .centerCrop()
                        .into(holder.iv_menuimg);

                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.tv_count.setText(menuItems.get(position).count + "");
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }

        } else if (position == 1) {
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_video_hide));
            } else {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_video_hide_list));
            }
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_tital.setText(menuItems.get(position).tital);
            holder.tv_count.setText(menuItems.get(position).count + "");

            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                file.exists();
                Glide.with(mContext)
                        .load(menuItems.get(position).imgId)
                        .centerCrop()
                        .into(holder.iv_menuimg);

                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }
        } else if (position == 2) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_tital.setText(menuItems.get(position).tital);
            holder.tv_count.setText(menuItems.get(position).count + "");
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_file_hide));
            } else {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_file_hide_list));
            }

            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                file.exists();
                Glide.with(mContext)
                        .load(menuItems.get(position).imgId)
                        .centerCrop()
                        .into(holder.iv_menuimg);

                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }
        } else if (position == 3) {
            // Rows 3 to 5 hide the count view. Its text is still set but never shown.
            holder.tv_count.setVisibility(View.GONE);
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_theme_change));
            } else {

                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_theme_change_list));
            }
            holder.tv_tital.setText(menuItems.get(position).tital);
            holder.tv_count.setText(menuItems.get(position).count + "");
            // With a positive count and an existing file at path, the file itself becomes the
            // preview instead of the row's icon.
            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                // When the file is missing, the row's own icon is loaded into iv_menuimg instead.
                if (file.exists()) {

                    // Drops the last four characters of the name, e.g. "notes.txt.lck" becomes
                    // "notes.txt". A name shorter than four characters makes substring throw.
                    final String file_name = file.getName().substring(0, file.getName().length() - 4);
                    final String ext = Util.getFileExtension(file.getName());
                    // The lookup key joins the extension of the trimmed name with the extension of
                    // the full name, so the icon follows the inner file type.
                    final String key = Util.getFileExtension(file_name) + ext;
                    int fileIcon = FileListAdapter.getFileIcon(key);
                    final String path = file.getAbsolutePath();

                    File file_image = new File(path);
                    RequestOptions options = new RequestOptions()
                            .placeholder(fileIcon);
                    Glide.with(mContext)
                            .load(Uri.fromFile(file_image))
                            .apply(options)
                            .centerCrop()
                            .into(holder.iv_menuimg);

                } else {
                    Glide.with(mContext).load(menuItems.get(position).imgId).into(holder.iv_menuimg);
                }
                // Both outcomes of the exists check draw into iv_menuimg, so the static icon view
                // is hidden either way.
                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }
        } else if (position == 4) {
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_change_pw));
            } else {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_change_pw_list));
            }
            holder.tv_tital.setText(menuItems.get(position).tital);
            holder.tv_count.setVisibility(View.GONE);
            holder.tv_count.setText(menuItems.get(position).count + "");
            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                if (file.exists()) {

                    final String file_name = file.getName().substring(0, file.getName().length() - 4);
                    final String ext = Util.getFileExtension(file.getName());
                    final String key = Util.getFileExtension(file_name) + ext;
                    int fileIcon = FileListAdapter.getFileIcon(key);
                    final String path = file.getAbsolutePath();

                    File file_image = new File(path);
                    RequestOptions options = new RequestOptions()
                            .placeholder(fileIcon);
                    Glide.with(mContext)
                            .load(Uri.fromFile(file_image))
                            .apply(options)
                            .centerCrop()
                            .into(holder.iv_menuimg);

                } else {
                    Glide.with(mContext).load(menuItems.get(position).imgId).into(holder.iv_menuimg);
                }
                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }
        } else if (position == 5) {
            if (Constant.isGridlayout) {
                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hiden_eye));
            } else {

                holder.card_menu1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hiden_eye_list));
            }
            holder.tv_tital.setText(menuItems.get(position).tital);
            holder.tv_count.setVisibility(View.GONE);
            holder.tv_count.setText(menuItems.get(position).count + "");
            if (menuItems.get(position).count > 0) {
                File file = new File(menuItems.get(position).path);
                if (file.exists()) {

                    final String file_name = file.getName().substring(0, file.getName().length() - 4);
                    final String ext = Util.getFileExtension(file.getName());
                    final String key = Util.getFileExtension(file_name) + ext;
                    int fileIcon = FileListAdapter.getFileIcon(key);
                    final String path = file.getAbsolutePath();

                    File file_image = new File(path);
                    RequestOptions options = new RequestOptions()
                            .placeholder(fileIcon);
                    Glide.with(mContext)
                            .load(Uri.fromFile(file_image))
                            .apply(options)
                            .centerCrop()
                            .into(holder.iv_menuimg);

                } else {
                    Glide.with(mContext).load(menuItems.get(position).imgId).into(holder.iv_menuimg);
                }
                holder.iv_menuimg1.setVisibility(View.GONE);
                holder.iv_menuimg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_menuimg.setVisibility(View.GONE);
                holder.iv_menuimg1.setVisibility(View.VISIBLE);
                holder.iv_menuimg1.setImageResource(menuItems.get(position).imgId);
            }
        }

        // A new listener is attached on every bind, so a recycled holder reports the position it
        // was most recently bound at.
        holder.card_menu1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClick(position);
                }

            }
        });
    }

    /**
     * Counts every item, but only positions 0 to 5 have binding logic.
     */
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * iv_menuimg takes Glide-loaded images and iv_menuimg1 takes a plain resource icon. Each bound
     * branch makes exactly one of them visible. card_menu1 carries the row background and receives
     * the clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_menuimg;
        private ImageView iv_menuimg1;
        public MyTextView tv_count;
        public MyTextView tv_tital;
        LinearLayout card_menu1;

        ViewHolder(View view) {
            super(view);
            iv_menuimg = view.findViewById(R.id.iv_menuimg);
            iv_menuimg1 = view.findViewById(R.id.iv_menuimg1);
            tv_count = view.findViewById(R.id.tv_count);
            tv_tital = view.findViewById(R.id.tv_tital);
            card_menu1 = view.findViewById(R.id.card_menu1);
        }
    }
}
