/*
 * Lists each file in the "themes" asset folder as a three-column grid, previews a tapped theme in
 * an overlay, and stores the chosen theme name in shared preferences. onCreate reads the "key"
 * extra, builds the toolbar, then decodes the assets into ThemModel entries for ThemeAdapter; the
 * adapter's ClickTheme call sets Position and opens the preview, whose button leads through
 * CallApplyPress to CallSetDone. Themes named theme4 to theme7 need a pattern first, which may go
 * through SetPatternActivity and come back via onActivityResult before CallSetDone runs. With key
 * "new" the choice goes to TEMP_THEME_NAME and the flow moves on to ChangePasswordTypeActivity;
 * otherwise THEME_NAME and LOCK_TYPE are written directly.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.ThemeAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.ThemModel;
import com.cydevia.applock.view.MyTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ThemeActivity extends BaseActivity implements ThemeAdapter.SetThem, View.OnClickListener {

    //region ClassReferens
    private Activity activity;
    private RecyclerView rvTheme;
    private ImageView ivClose;
    private ThemeAdapter themeAdapter;
    private ArrayList<ThemModel> themModels;
    private LinearLayout llDisplaySingleTheme;
    private ImageView ivThemeBg;
    private MyTextView tvThemeAppliedOrApply;
    /**
     * Index into themModels of the theme last tapped in the grid; the preview, apply and result
     * paths all read the entry at this index.
     */
    private int Position = 0;
    /**
     * Set in CallSetDone from the grid index of the chosen theme: indices 0 to 3 give the pin lock
     * string, any later index gives the pattern lock string.
     */
    private String LockType;
    //Tool bar
    private ImageView ivBack;
    private TextView tvTitle;
    private UnifiedNativeAd nativeAd;
    /**
     * Request code for SetPatternActivity; onActivityResult acts only on results carrying this
     * value.
     */
    private int BACk_CODE_LOCK_TYPE = 100;
    //endregion ClassReferens

    String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        activity = this;
        // The launching intent must carry extras with "key", since InitTollBar and CallSetDone
        // compare it to "new"; it is read before InitTollBar runs for that reason.
        key = getIntent().getExtras().getString("key");
        InitTollBar();
        InitComponant();
    }

    //region InitComponsnt
    private void InitComponant() {
        //region init
        themModels = new ArrayList<>();
        rvTheme = findViewById(R.id.rvTheme);
        llDisplaySingleTheme = findViewById(R.id.llDisplaySingleTheme);
        ivClose = findViewById(R.id.ivClose);
        ivThemeBg = findViewById(R.id.ivThemeBg);
        tvThemeAppliedOrApply = findViewById(R.id.tvThemeAppliedOrApply);
        activity = this;
        ivClose.setOnClickListener(this);
        tvThemeAppliedOrApply.setOnClickListener(this);
        //RecycleInit
        Constant.RecyclerViewGridLayout(activity, rvTheme, 3);
        String ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
        // With no saved theme, "theme0" is stored as the default and read back, so the loop below
        // can mark a theme as active on first launch.
        if (ThgemeName.equalsIgnoreCase("")) {
            SharedPrefrencesData.SetThemName(Constant.THEME_NAME, "theme0");
            ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
        }

        try {
            // The order of names returned here fixes each theme's index in themModels, and
            // CallSetDone derives the lock type from that index.
            String[] Files = getAssets().list("themes");
            for (int i = 0; i < Files.length; i++) {
                String filePath = "themes/" + Files[i];
                InputStream ims = getAssets().open(filePath);
                // Drops the extension at the last dot, e.g. "theme3.png" gives "theme3"; every
                // asset name needs a dot for this to work.
                String FileName = Files[i].substring(0, Files[i].lastIndexOf("."));
                Log.e("FileName", FileName);

                // The stream is closed right after decoding, so each file is opened and released
                // once per load.
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                boolean active = false;
                // Only the entry whose name equals the saved theme, ignoring case, starts as
                // active.
                if (ThgemeName.equalsIgnoreCase(FileName))
                    active = true;
                else
                    active = false;
                themModels.add(new ThemModel(FileName, d, active));
                if (ThgemeName.equalsIgnoreCase(FileName)) {
                    // The preview shows the matching theme's image.
                    ivThemeBg.setImageDrawable(themModels.get(i).getThemeBg());
                    tvThemeAppliedOrApply.setText(getString(R.string.appliyed));
                } else {
                    tvThemeAppliedOrApply.setText(getString(R.string.apply));
                }
            }
            // The adapter is created only when at least one theme loaded, so themeAdapter can stay
            // null; the later null checks depend on this.
            if (themModels.size() > 0) {
                themeAdapter = new ThemeAdapter(activity, themModels);
                themeAdapter.RegisterInterface(this);
                rvTheme.setAdapter(themeAdapter);
            }

        } catch (IOException e) {
            // An IOException from listing or opening stops the loop and skips the adapter setup,
            // leaving the grid empty.
            e.printStackTrace();
        }

    }
    //endregion end-InitComponsnt

    //region InitTollBar
    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // "new" mode uses a fixed title; any other key uses the theme string resource.
        if (key.equals("new")) {
            tvTitle.setText("Change Password  Theme");
        } else {
            tvTitle.setText(getString(R.string.theme));
        }

    }
    //endregion InitTollBar

    //region CallTheme
    @Override
    public void ClickTheme(int position) {

        // Taps are ignored while no themes are loaded; otherwise the screen goes full screen, the
        // index is kept and the preview overlay opens with the correct button label.
        if (themModels.size() > 0) {
            Constant.FullScreenActivityApplayTheme(activity);
            Position = position;
            llDisplaySingleTheme.setVisibility(View.VISIBLE);
            CallApplyOrAppliedTheme();
        }
    }
    //endregion end-CallTheme

    //region ClickEven
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Closing the preview undoes the full-screen mode that ClickTheme set.
            case R.id.ivClose:
                Constant.FullScreenActivityApplayThemeHide(activity);
                llDisplaySingleTheme.setVisibility(View.GONE);
                break;
            case R.id.tvThemeAppliedOrApply:
                CallApplyPress();
                break;
        }
    }
    //endregion end-ClickEven

    //region CallApplyPress
    private void CallApplyPress() {
        String ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
        String FileName = themModels.get(Position).getThemeName();
        ivThemeBg.setImageDrawable(themModels.get(Position).getThemeBg());
        Log.e("ThgemeName", ThgemeName + " FileName Click==>" + FileName);
        // Theme names theme4 to theme7 need a pattern lock; the stored value equals the pattern
        // type string only once a pattern has been set, and only then is the theme applied at
        // once.
        if (FileName.equalsIgnoreCase("theme4") || FileName.equalsIgnoreCase("theme5")
                || FileName.equalsIgnoreCase("theme6") || FileName.equalsIgnoreCase("theme7")) {
            String patternLockType = getString(R.string.password_type_pattern_lock);
            String PasType = SharedPrefrencesData.getAllPasswordSet(patternLockType);
            if (PasType.equalsIgnoreCase(patternLockType)) {
                CallSetDone();
            } else {
                // Builds the question from two string resources with the lowercased pattern type
                // placed after each, ending in "?", and passes the theme name on for
                // SetPatternActivity.
                SelectFirstTimePattern(getString(R.string.message_no_create_first) + " " + patternLockType.toLowerCase() + getString(R.string.message_no_create_second)+ " " + patternLockType.toLowerCase()+"?", FileName);

            }


        } else
            CallSetDone();


    }
    //endregion end-CallApplyPress

    //region SetTheme
    private void CallSetDone() {

        // The toast below only informs; the flow still goes on to store the temp name and open
        // ChangePasswordTypeActivity.
        if (key.equals("new")) {
            String ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
            String FileName = themModels.get(Position).getThemeName();
            if (ThgemeName.equalsIgnoreCase(FileName)) {
                Constant.ShowCustomToast(activity, getString(R.string.applay_alredy_theme));
            }
            // In "new" mode the choice, also the applied theme, goes only to TEMP_THEME_NAME.
            // THEME_NAME and LOCK_TYPE stay unchanged here.
            SharedPrefrencesData.SetTempThemName(Constant.TEMP_THEME_NAME, FileName);

            // Reads back the stored temp name so the selection marks and LockType follow what was
            // saved; e.g. a theme at index 5 gets the pattern lock type.
            String ThgemeNameTemp = SharedPrefrencesData.getTempThemeName(Constant.TEMP_THEME_NAME);
            for (int i = 0; i < themModels.size(); i++) {
                String themeName = themModels.get(i).getThemeName();
                if (themeName.equalsIgnoreCase(ThgemeNameTemp)) {
                    themModels.get(i).setSelected(true);
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        LockType = getString(R.string.password_type_pin_lock_2);
                    } else {
                        LockType = getString(R.string.password_type_pattern_lock);
                    }
                } else {
                    themModels.get(i).setSelected(false);
                }
            }
            Constant.FullScreenActivityApplayThemeHide(activity);
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }

            // LockType is passed under the extra name "new"; if no entry matched the temp name it
            // keeps its earlier value.
            Intent intent_change_password = new Intent(this, ChangePasswordTypeActivity.class);
            intent_change_password.putExtra("new", LockType);
            startActivity(intent_change_password);
            llDisplaySingleTheme.setVisibility(View.GONE);


        } else {


            String ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
            String FileName = themModels.get(Position).getThemeName();
            // Choosing the current theme only shows a toast; the preference is written only when
            // the name differs.
            if (ThgemeName.equalsIgnoreCase(FileName)) {
                Constant.ShowCustomToast(activity, getString(R.string.applay_alredy_theme));
            } else {
                SharedPrefrencesData.SetThemName(Constant.THEME_NAME, FileName);
            }

            // The selection loop uses the saved THEME_NAME, so the marks match the stored state
            // and not just the tapped entry.
            String ThgemeNameTemp = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
            for (int i = 0; i < themModels.size(); i++) {
                String themeName = themModels.get(i).getThemeName();
                if (themeName.equalsIgnoreCase(ThgemeNameTemp)) {
                    themModels.get(i).setSelected(true);
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        LockType = getString(R.string.password_type_pin_lock_2);
                    } else {
                        LockType = getString(R.string.password_type_pattern_lock);
                    }
                } else {
                    themModels.get(i).setSelected(false);
                }
            }
            // LOCK_TYPE is overwritten every time in this branch, even when the theme was already
            // applied.
            SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, LockType);
            Constant.FullScreenActivityApplayThemeHide(activity);
            // The overlay is hidden only when the adapter exists, which holds whenever themes
            // loaded.
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
                llDisplaySingleTheme.setVisibility(View.GONE);
            }
        }


    }
    //endregion end-SetTheme

    //region Backpressed
    @Override
    public void onBackPressed() {
        // Back first closes an open preview and leaves full screen; only a second press ends the
        // activity.
        if (llDisplaySingleTheme.getVisibility() == View.VISIBLE) {
            Constant.FullScreenActivityApplayThemeHide(activity);
            llDisplaySingleTheme.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
    //endregion end-Backpressed

    //region CallApplyOrAppliedTheme
    private void CallApplyOrAppliedTheme() {
        // The button reads "applied" when the previewed theme equals the saved THEME_NAME and
        // "apply" otherwise; TEMP_THEME_NAME is not checked here.
        String ThgemeName = SharedPrefrencesData.getThemeName(Constant.THEME_NAME);
        String FileName = themModels.get(Position).getThemeName();
        ivThemeBg.setImageDrawable(themModels.get(Position).getThemeBg());
        if (ThgemeName.equalsIgnoreCase(FileName)) {

            tvThemeAppliedOrApply.setText(getString(R.string.appliyed));
        } else {
            tvThemeAppliedOrApply.setText(getString(R.string.apply));
        }

    }
    //endregion lCallApplyOrAppliedTheme

    //region ChangeThem
    public void SelectFirstTimePattern(String mes, String FileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.app_name_final));
        builder.setMessage(mes);
        // Not cancelable, so the dialog closes only through YES or NO.
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The theme name goes to SetPatternActivity as "ThemeName"; its result comes back
                // to onActivityResult under BACk_CODE_LOCK_TYPE.
                startActivityForResult(new Intent(activity, SetPatternActivity.class).putExtra("ThemeName", FileName),
                        BACk_CODE_LOCK_TYPE);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO leaves the theme and lock settings unchanged.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    //endregion End-ChangeThem

    //region CallActivitysresult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetPatternActivity answers RESULT_OK also on cancel, with DONE = "CANCEL"; only DONE = "DONE"
        // records the pattern as set and as the lock type before CallSetDone applies the theme.
        if (resultCode == RESULT_OK && requestCode == BACk_CODE_LOCK_TYPE && "DONE".equals(data.getStringExtra("DONE"))) {
            Log.e("Done", "Yes");
            String patternLockType = getString(R.string.password_type_pattern_lock);
            // Recording the pattern type under its own key makes later CallApplyPress calls for
            // theme4 to theme7 skip the dialog.
            SharedPrefrencesData.SetAllPasswordSet(patternLockType, patternLockType);
            SharedPrefrencesData.SetPasswordType(Constant.LOCK_TYPE, patternLockType);
            // CallSetDone runs only after both preferences are written, so in the normal branch
            // the LOCK_TYPE it writes is derived again from the chosen theme's index.
            CallSetDone();
        }
    }
//endregion End-CallActivitysresult

}
