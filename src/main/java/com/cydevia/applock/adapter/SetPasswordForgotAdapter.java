/*
 * Same keypad binding as SetPasswordAdapter, reporting taps through
 * SetPasswordForgot.ClickNumberForgot. Its tap handler differs: only ivNumber switches to the
 * pressed drawable and back after 200 ms. The backspace cell's visible image therefore keeps its
 * normal drawable when tapped. Hidden cells keep their grid slot, and the model list is read by
 * reference.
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

public class SetPasswordForgotAdapter extends RecyclerView.Adapter<SetPasswordForgotAdapter.MyViewHolder>
{
    private Activity activity;
    private ArrayList<SetPasswordModel> setPasswordModels;
    /**
     * Receives the boolean from postDelayed, which says whether the reset runnable was queued.
     */
    private boolean resetQueued;
    private SetPasswordForgot setPasswordForgot;

    public void RegisterInterface(SetPasswordForgot setPasswordForgot)
    {
        this.setPasswordForgot = setPasswordForgot;
    }

    public SetPasswordForgotAdapter(Activity activity, ArrayList<SetPasswordModel> setPasswordModels)
    {
        this.activity = activity;
        this.setPasswordModels = setPasswordModels;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rlButtonView;
        private ImageView ivNumber,ivNumberBackSpace;
        public MyViewHolder(View view)
        {
            super(view);
            rlButtonView = view.findViewById(R.id.rlButtonView);
            ivNumber = view.findViewById(R.id.ivNumber);
            ivNumberBackSpace = view.findViewById(R.id.ivNumberBackSpace);
        }
    }

    public interface SetPasswordForgot
    {
        void ClickNumberForgot(int Position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_set_password, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, final int Position)
    {
        final RelativeLayout rlButtonView = Holder.rlButtonView;
        final ImageView ivNumber = Holder.ivNumber;
        final ImageView ivNumberBackSpace = Holder.ivNumberBackSpace;
        final SetPasswordModel AllData = setPasswordModels.get(Position);
        if (AllData != null)
        {
            // INVISIBLE keeps the hidden key's slot, so the other keys do not shift.
            if (AllData.isVisibleGone())
            {
                rlButtonView.setVisibility(View.INVISIBLE);
            }
            else
            {
                rlButtonView.setVisibility(View.VISIBLE);
            }
            ivNumber.setImageDrawable(AllData.getImageBg());

            // The backspace test ignores case and shows the second image view in place of
            // ivNumber.
            if (AllData.getNumberOrBack().equalsIgnoreCase("BackSpace"))
            {
                ivNumber.setVisibility(View.GONE);
                ivNumberBackSpace.setVisibility(View.VISIBLE);
                ivNumberBackSpace.setImageDrawable(AllData.getImageBg());
            }
            else
            {
                ivNumber.setVisibility(View.VISIBLE);
                ivNumberBackSpace.setVisibility(View.GONE);
            }

            rlButtonView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ivNumber.setImageDrawable(AllData.getImageBgClick());
                    // The Handler uses the main thread's looper because taps arrive there; after
                    // 200 ms it restores ivNumber's normal drawable.
                    SetPasswordForgotAdapter.this.resetQueued = new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ivNumber.setImageDrawable(AllData.getImageBg());
                        }
                    },200L);

                    // Called at once, before the pressed look is reset.
                    if (setPasswordForgot != null)
                    {
                        setPasswordForgot.ClickNumberForgot(Position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return setPasswordModels.size();
    }

    /**
     * Returns null if the asset cannot be opened, or if closing the stream throws, in which case a
     * decoded bitmap is discarded. decodeStream itself returns null for undecodable data.
     */
    public static Bitmap getBitmapFromAsset(Activity activity, String strName)
    {
        AssetManager assetManager = activity.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }
}
