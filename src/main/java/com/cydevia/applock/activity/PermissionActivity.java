/*
 * Walks the user through special-access settings screens, one pager page per access that is still
 * missing. InitComponant reads the caller's check-from extra and builds the page list: for
 * "TopApplication" it adds usage access, overlay and, on one device maker, background start; for
 * any other caller it adds only notification access. The Allow button either moves to the next
 * page when the current one is granted, or opens that page's settings screen. onActivityResult
 * re-checks the access, marks the page granted and clicks Allow again to advance. The shared
 * `position` field ties these steps together, and the activity ends with RESULT_OK only once every
 * page is granted or none was needed.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.CustomPagerAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.PermissionList;
import com.cydevia.applock.view.NonSwipeableViewPager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the usage-access screen; the other screens use 1234, 2323 and BACKGROUND,
     * and onActivityResult tells the results apart by these four codes.
     */
    private static final int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 1;
    private NonSwipeableViewPager vpPermission;
    private ArrayList<PermissionList> permissionLists;
    private ImageView ivBackPermission;
    private Activity activity;
    private TextView tvAllowPermission, tvTitle;
    private ImageView ivBack;
    private CustomPagerAdapter customPagerAdapter;
    /**
     * Index of the page being handled; the page listener and the Allow button move it, and
     * onActivityResult marks the page at this index as granted.
     */
    private int position = 0;
    private final int BACKGROUND = 3;
    private String CheckFrom = "";
    /**
     * Set only when no page is left to grant; onBackPressed then returns RESULT_OK instead of
     * finishing with no result.
     */
    private boolean isGrantPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.bg_toolbar_gray));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_permission);
        activity = this;
        InitTollBar();
        // InitComponant may finish the activity at once when no access is missing.
        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("Start to Use");
    }

    private void InitComponant() {
        permissionLists = new ArrayList<>();
        vpPermission = findViewById(R.id.vpPermission);
        ivBackPermission = findViewById(R.id.ivBackPermission);
        tvAllowPermission = findViewById(R.id.tvAllowPermission);

        ivBackPermission.setOnClickListener(this);
        tvAllowPermission.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(Constant.INTENT_CHECk_FROM)) {
                CheckFrom = intent.getStringExtra(Constant.INTENT_CHECk_FROM);
            }
        }
        Log.e("HomeActivity", "" + CheckFrom);
        // The "TopApplication" caller checks up to three accesses; any other caller, including one
        // with no extra, gets only the notification page.
        if (CheckFrom.equalsIgnoreCase("TopApplication")) {
            boolean statAccessPermissionSet = Constant.isStatAccessPermissionSet(activity);
            boolean CheckMangeOverlayPermissionCheck = Constant.CheckMangeOverlayPermissionCheck(activity);
            // The "MAN" preference is stored once the background-start step is done or found not
            // to apply; while it is empty, the check below runs again.
            String MAN = SharedPrefrencesData.getStringName("MAN");
            // Each page is added only while its access is missing, so the granted flag passed here
            // is false; pages appear in the order usage, overlay, background start.
            if (!statAccessPermissionSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                permissionLists.add(new PermissionList("Usage access", R.drawable.ic_permission_image, getString(R.string.user_access_msg), statAccessPermissionSet));
            }
            if (!CheckMangeOverlayPermissionCheck) {
                permissionLists.add(new PermissionList("Floting windows management", R.drawable.ic_permission_image, getString(R.string.floting_windows_msg), CheckMangeOverlayPermissionCheck));
            }
            String deviceMan = Build.MANUFACTURER;
            Log.e("deviceMan", deviceMan);
            if (MAN.equalsIgnoreCase("") && deviceMan.equalsIgnoreCase("Xiaomi")) {
                // Read the MIUI version through the hidden SystemProperties API
                try {
                    Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    // The system-properties class is not in the public SDK, so its static get
                    // method is reached by reflection (the instance argument is ignored for a
                    // static call). A non-empty value adds the background-start page; an empty one
                    // stores "MAN" so the check is skipped next time.
                    String miui = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "ro.miui.ui.version.code");
                    if (!miui.isEmpty()) {
                        Log.e("miuimiui", miui);
                        permissionLists.add(new PermissionList("Start in Background", R.drawable.ic_permission_image, getString(R.string.start_bg_msg), false));
                    } else {
                        Log.e("miuimiui", "Nulll");
                        SharedPrefrencesData.SetStringName("MAN", "MAN");
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else {
            boolean isNotificationServiceRunning = Constant.isNotificationServiceRunning(activity);
            // The page's granted flag comes from whether the notification service is running now.
            permissionLists.add(new PermissionList("Read App Notification", R.drawable.ic_permission_image, getString(R.string.read_noti_msg), isNotificationServiceRunning));
        }

        // An empty list means nothing is left to ask, so the activity ends at once with RESULT_OK.
        if (permissionLists.size() > 0) {
            customPagerAdapter = new CustomPagerAdapter(activity, permissionLists);
            vpPermission.setAdapter(customPagerAdapter);
            // The pager cannot be swiped, so pages change only through setCurrentItem; this
            // listener keeps `position` in step with the page shown.
            vpPermission.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    position = i;
                    Log.e("position", "" + position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            isGrantPermission = true;
            onBackPressed();
            Log.e("Permission All", "Grant");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackPermission:
                onBackPressed();
                break;
            case R.id.tvAllowPermission:
                // With three pages where page 0 is granted, position goes to 1 and the pager
                // slides there; on page 2, position becomes 3, which equals the size, so the
                // result is OK and the activity ends. A page not yet granted opens its settings
                // screen instead.
                if (permissionLists.size() > 0) {
                    Constant.LockScreenShowPermission = true;
                    int currentPos = vpPermission.getCurrentItem();
                    if (permissionLists.get(currentPos).isGrant()) {
                        position++;
                        if (position < permissionLists.size()) {
                            Log.e("Next Ok", "Yes");
                            vpPermission.setCurrentItem(position, true);
                        } else {
                            isGrantPermission = true;
                            onBackPressed();
                        }
                    } else {
                        CallPermissionOpenActivity(permissionLists.get(position).getPermissionName());
                    }
                } else {
                    // With no pages, Allow rebuilds the activity so the list is made again from
                    // the current access state.
                    recreate();
                }
                break;
        }
    }

    /**
     * Picks the settings screen by page title, so the titles here must match those used in
     * InitComponant, with case ignored; an unknown title opens nothing.
     */
    private void CallPermissionOpenActivity(String permissionName) {
        Log.e("permissionName", permissionName);
        if (permissionName.equalsIgnoreCase("Usage access")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS);
            }
        } else if (permissionName.equalsIgnoreCase("Floting windows management")) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1234);
        } else if (permissionName.equalsIgnoreCase("Start in Background")) {
            // Opens the device maker's permission editor by explicit component, passing this app's
            // package name, under the BACKGROUND request code.
            final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", "com.cydevia.applock");
            startActivityForResult(intent, BACKGROUND);
        } else if (permissionName.equalsIgnoreCase("Read App Notification")) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, 2323);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
            if (Constant.isStatAccessPermissionSet(activity)) {
                Log.e("FirstPermission", "Enable");
                if (permissionLists.size() > 0) {
                    permissionLists.get(position).setGrant(true);
                    if (customPagerAdapter != null) {
                        customPagerAdapter.notifyDataSetChanged();
                    }
                    tvAllowPermission.performClick();
                } else {
                    recreate();
                }
            } else {
                Log.e("FirstPermission", "Not Enable");
            }
        } else if (requestCode == 1234) {
            if (Constant.CheckMangeOverlayPermissionCheck(activity)) {
                Log.e("FirstPermission Sec", "Enable");
                if (permissionLists.size() > 0) {
                    permissionLists.get(position).setGrant(true);
                    if (customPagerAdapter != null) {
                        customPagerAdapter.notifyDataSetChanged();
                    }
                    tvAllowPermission.performClick();
                } else {
                    recreate();
                }
            } else {
                Log.e("FirstPermission Sec", "No Enable");
            }
        } else if (requestCode == 2323) {
            if (Constant.isNotificationServiceRunning(activity)) {
                Log.e("FirstPermission Sec", "Enable" + requestCode);
                if (permissionLists.size() > 0) {
                    permissionLists.get(position).setGrant(true);
                    if (customPagerAdapter != null) {
                        customPagerAdapter.notifyDataSetChanged();
                    }
                    tvAllowPermission.performClick();
                } else {
                    recreate();
                }
            } else {
                Log.e("FirstPermission Sec", "No Enable");
            }
        } else if (requestCode == BACKGROUND) {
            // The background-start setting cannot be read back, so returning from that screen
            // counts as granted, and "MAN" is stored so the page is not offered again.
            if (permissionLists.size() > 0) {
                SharedPrefrencesData.SetStringName("MAN", "MAN");
                permissionLists.get(position).setGrant(true);
                if (customPagerAdapter != null) {
                    customPagerAdapter.notifyDataSetChanged();
                }
                tvAllowPermission.performClick();

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only the fully granted path sets RESULT_OK; otherwise the caller gets the default
        // canceled result.
        if (isGrantPermission) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }
}
