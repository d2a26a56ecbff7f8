/*
 * Pages a ViewPager through a list of permission messages, with one inflated page showing one
 * message. Each page's own view is the key object returned to the pager, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.cydevia.applock.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cydevia.applock.R;
import com.cydevia.applock.model.PermissionList;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<PermissionList> permissionLists;

    public CustomPagerAdapter(Activity activity, ArrayList<PermissionList> permissionLists) {
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.permissionLists = permissionLists;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching and then added by hand, because the pager expects
        // instantiateItem to add the view itself.
        View view = layoutInflater.inflate(R.layout.item_view_pager_permission, container, false);

        TextView tvPermissionMessage = view.findViewById(R.id.tvPermissionMessage);

        // A null entry still adds a page, but that page shows the layout's default text.
        PermissionList permissionList = permissionLists.get(position);
        if (permissionList != null) {
            tvPermissionMessage.setText(permissionList.getPermissionMessage());
        }

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return permissionLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
