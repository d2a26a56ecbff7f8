/*
 * Shows saved notifications as rows with an app icon, title, message, relative time and a
 * selection radio. The icon comes from the model's stored bytes, or else from the installed app's
 * package. Taps on the radio and on the row body are reported through the NotificationList
 * callbacks with the bound position. Selection is only drawn from the model here, so the host must
 * update the models and refresh for the radio to change.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.model.NotificationListModel;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    private ArrayList<NotificationListModel> notificationListModels;
    private Activity activity;
    private NotificationList notificationList;

    /**
     * Without a registered callback, both tap handlers do nothing.
     */
    public void RegisterInterface(NotificationList notificationList) {
        this.notificationList = notificationList;
    }

    /**
     * ClickDeleteList fires from the radio image and ClickOpenNotification from the row body. Both
     * receive the adapter position the row was bound at.
     */
    public interface NotificationList {
        void ClickDeleteList(int POsition);

        void ClickOpenNotification(int POsition);
    }

    public NotificationListAdapter(Activity activity, ArrayList<NotificationListModel> notificationListModels) {
        this.activity = activity;
        this.notificationListModels = notificationListModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_notification_manager, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int Position) {

        ImageView ivAppLogo = holder.ivAppLogo;
        TextView tvMessageTitle = holder.tvMessageTitle;
        TextView tvMessage = holder.tvMessage;
        ImageView ivSelectUnSelect = holder.ivSelectUnSelect;
        LinearLayout llOpenNotification = holder.llOpenNotification;
        TextView tvMiniAgo = holder.tvMiniAgo;

        // A null entry skips all binding, including the listeners, so the holder keeps whatever
        // the previous row left in it.
        final NotificationListModel model = notificationListModels.get(Position);
        if (model != null) {
            byte[] byteArray = model.getByteArray();

            // A stored icon from the byte array takes priority over the installed app's icon. If
            // decoding fails the image view is left as it was; if no app icon is found it is
            // cleared.
            if (byteArray != null) {
                Log.e("Iconnn", "" + byteArray);
                // decodeByteArray returns null when the bytes are not a decodable image, which the
                // next check guards against.
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                if (bitmap != null) {
                    ivAppLogo.setImageBitmap(bitmap);
                }

            } else {
                Log.e("Iconnn", "Null");
                Drawable icon = Constant.AppiconFromPackageName(activity, model.getPackageName());
                if (icon != null) {
                    ivAppLogo.setImageDrawable(icon);
                } else {
                    ivAppLogo.setImageDrawable(null);
                }

            }

            // Null and empty dates both take the fallback, which passes the literal "Just now" to
            // covertTimeToText in place of a date string.
            String notificationDate = model.getNotificationDate();
            if (notificationDate != null) {
                if (!notificationDate.equalsIgnoreCase("")) {
                    tvMiniAgo.setText(Constant.covertTimeToText(activity, notificationDate));
                } else {
                    Log.e("covertTimeToText hand", "Null");
                    tvMiniAgo.setText(Constant.covertTimeToText(activity, "Just now"));
                }
            } else {
                Log.e("covertTimeToText hand", "Null");
                tvMiniAgo.setText(Constant.covertTimeToText(activity, "Just now"));
            }


            tvMessageTitle.setText(model.getTitle());
            tvMessage.setText(model.getMessage());

            // The radio image mirrors isSelected() only. Tapping it changes nothing here until the
            // host changes the model and rebinds.
            if (model.isSelected()) {
                ivSelectUnSelect.setImageResource(R.drawable.ic_radio_select_noti);
            } else {
                ivSelectUnSelect.setImageResource(R.drawable.radio_unselect);
            }


            // Listeners are replaced on every bind, so a recycled holder always reports its latest
            // position.
            ivSelectUnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notificationList != null) {
                        notificationList.ClickDeleteList(Position);
                    }
                }
            });
            llOpenNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notificationList != null) {
                        notificationList.ClickOpenNotification(Position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return notificationListModels.size();
    }

    /**
     * Caches the six views from raw_notification_manager once per holder, so that binding avoids
     * repeated findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMessageTitle, tvMessage;
        private ImageView ivSelectUnSelect, ivAppLogo;
        private LinearLayout llOpenNotification;
        private TextView tvMiniAgo;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvMessageTitle = itemView.findViewById(R.id.tvMessageTitle);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            ivSelectUnSelect = itemView.findViewById(R.id.ivSelectUnSelect);
            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            llOpenNotification = itemView.findViewById(R.id.llOpenNotification);
            tvMiniAgo = itemView.findViewById(R.id.tvMiniAgo);
        }
    }
}
