/*
 * Drives a keypad for entering a password. Each SetPasswordModel cell shows a digit or backspace
 * drawable and may be hidden while keeping its grid slot. On a tap the cell briefly shows its
 * pressed drawable and then reverts. The tap reaches the registered SetPassword listener at once,
 * while the visual reset follows 200 ms later on a Handler. Only the position is passed, so the
 * listener maps it back to the same model list.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.content.Context;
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

public class SetPasswordAdapter extends RecyclerView.Adapter<SetPasswordAdapter.MyViewHolder>
{
    private ArrayList<SetPasswordModel> setPasswordModels;
    /**
     * Holds only the boolean result of postDelayed, i.e. whether the reset was queued.
     */
    private boolean resetQueued;
    private SetPassword setPassword;

    public void RegisterInterface(SetPassword setPassword)
    {
        this.setPassword = setPassword;
    }

    /**
     * Neither constructor stores the context, and both behave the same; because an Activity is
     * also a Context, passing an Activity selects this overload.
     */
    public SetPasswordAdapter(Activity activity, ArrayList<SetPasswordModel> setPasswordModels)
    {
        this.setPasswordModels = setPasswordModels;
    }

    public SetPasswordAdapter(Context activity, ArrayList<SetPasswordModel> setPasswordModels)
    {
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

    public interface SetPassword
    {
        void ClickNumber(int Position);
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
            // INVISIBLE rather than GONE keeps the cell's space, so the other keys stay in their
            // grid positions.
            if (AllData.isVisibleGone())
            {
                rlButtonView.setVisibility(View.INVISIBLE);
            }
            else
            {
                rlButtonView.setVisibility(View.VISIBLE);
            }
            // ivNumber gets the normal drawable even for the backspace cell, where the branch
            // below then hides it.
            ivNumber.setImageDrawable(AllData.getImageBg());

            // A cell is backspace when its type string equals "BackSpace", ignoring case. It shows
            // the second image view instead of ivNumber.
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
                    // The pressed drawable goes on before the reset is queued. The backspace cell
                    // also gets it on its own visible view.
                    ivNumber.setImageDrawable(AllData.getImageBgClick());
                    if (AllData.getNumberOrBack().equalsIgnoreCase("BackSpace"))
                    {
                        ivNumberBackSpace.setImageDrawable(AllData.getImageBgClick());
                    }
                    else
                    {
                        ivNumber.setImageDrawable(AllData.getImageBgClick());
                    }
                    // new Handler() binds to the current thread's looper, and taps arrive on the
                    // main thread, so the reset runs on the UI thread 200 ms later. It restores
                    // both views so it works for either kind of key.
                    SetPasswordAdapter.this.resetQueued = new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ivNumberBackSpace.setImageDrawable(AllData.getImageBg());
                            ivNumber.setImageDrawable(AllData.getImageBg());

                        }
                    },200L);

                    // The listener is called right away, before the 200 ms reset has run.
                    if (setPassword != null)
                    {
                        setPassword.ClickNumber(Position);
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
     * Returns null when the asset cannot be opened. The stream is closed after decoding.
     */
    public static Bitmap getBitmapFromAsset(Activity activity, String strName)
    {
        AssetManager assetManager = activity.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            // decodeStream returns null for data it cannot decode, so null can also mean the asset
            // is not an image.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }
}
