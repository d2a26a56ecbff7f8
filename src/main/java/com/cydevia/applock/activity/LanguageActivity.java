/*
 * Shows a fixed list of fifteen languages with one preselected, then saves and applies the chosen
 * code. The preselection comes from the stored code, else the configuration locale, and falls back
 * to English. Done routes by whether a code was stored before: none means first run and opens
 * SetPasswordActivity, otherwise SettingActivity opens in a cleared task. The "Setting" extra only
 * decides whether a back button is shown, and a native ad loads below the list when online.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.AdsProviders.LoadAds;
import com.cydevia.applock.R;
import com.cydevia.applock.adapter.Language_Adapter;
import com.cydevia.applock.common.AppConstants;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.model.Language;
import com.cydevia.applock.utils.SpUtil;
import com.cydevia.applock.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    RecyclerView rv_language;
    ImageView iv_back, iv_done;
    LoadAds loadAds;
    /**
     * True when opened with the "Setting" extra; missing extras leave it false.
     */
    boolean Setting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        loadAds = LoadAds.getInstance(LanguageActivity.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Setting = bundle.getBoolean("Setting");
        }
        init();
        if (Setting) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }

        String get_lan = SharedPrefrencesData.getLanguageCode(this);
        final String langCode = Locale.getDefault().getLanguage();

        // The empty branch keeps a stored code; only a null or blank one falls back to the
        // configuration locale.
        if (get_lan != null && !get_lan.trim().isEmpty()) {
        } else {
            try {
                get_lan = getResources().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The order here is the display order, and each code is matched against get_lan below.
        final List<Language> lang = new ArrayList<>();

        lang.add(new Language(getString(R.string.English), R.drawable.fg_english, "en"));
        lang.add(new Language(getString(R.string.India), R.drawable.fg_india, "hi"));
        lang.add(new Language(getString(R.string.Spanish), R.drawable.fg_spanish, "es"));
        lang.add(new Language(getString(R.string.France), R.drawable.fg_france, "fr"));
        lang.add(new Language(getString(R.string.Chinese), R.drawable.fg_chinese, "zh"));
        lang.add(new Language(getString(R.string.Arabic), R.drawable.fg_arabic, "ar"));
        lang.add(new Language(getString(R.string.Russian), R.drawable.fg_russian, "ru"));
        lang.add(new Language(getString(R.string.Italian), R.drawable.fg_italian, "it"));
        lang.add(new Language(getString(R.string.Portuguese), R.drawable.fg_portuguese, "pt"));
        lang.add(new Language(getString(R.string.German), R.drawable.fg_german, "de"));
        lang.add(new Language(getString(R.string.Bengali), R.drawable.fg_bengali, "bn"));
        lang.add(new Language(getString(R.string.Japanese), R.drawable.fg_japnese, "ja"));
        lang.add(new Language(getString(R.string.Urdu), R.drawable.fg_urdu, "ur"));
        lang.add(new Language(getString(R.string.Malaysian), R.drawable.fg_malaysian, "ms"));
        lang.add(new Language(getString(R.string.Pensian), R.drawable.fg_pensian, "fa"));
        boolean found = false;
        // Only an exact code match selects an entry and every other entry is cleared, so a code
        // not in the list selects nothing here.
        if (get_lan != null && !get_lan.trim().isEmpty()) {
            for (Language language : lang) {
                if (get_lan.equals(language.getLanguageCode())) {
                    language.setSelected(true);
                    found = true;
                } else
                    language.setSelected(false);

                // isDefaultLanguage is computed but never read.
                if (langCode != null && !langCode.trim().isEmpty()) {
                    final boolean isDefaultLanguage = langCode.equals(language.getLanguageCode());
                }
            }
        }

        // Fall back to English when the stored/system language is not in the list
        if (!found) {
            for (final Language language : lang) {
                if (language.getLanguageCode().equals("en")) {
                    language.setSelected(true);
                    break;
                }
            }
        }

        rv_language = findViewById(R.id.rv_language);
        rv_language.setHasFixedSize(true);

        rv_language.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter tracks the selection; getSelectedItem may return null on Done, which is
        // handled below.
        final Language_Adapter adapter = new Language_Adapter(this, lang);
        rv_language.setAdapter(adapter);

        iv_done.setOnClickListener(view -> {
            Language language = adapter.getSelectedItem();
            // The stored code is read before it is overwritten below, so this check tells a first
            // run (empty) from a later visit. Swapping the two steps would always take the
            // settings path.
            if (SharedPrefrencesData.getLanguageCode(LanguageActivity.this).equals("")) {
                startActivity(new Intent(LanguageActivity.this, SetPasswordActivity.class));
            } else {
                // Clearing the task leaves SettingActivity as the only screen, discarding
                // activities built with the old locale.
                startActivity(new Intent(LanguageActivity.this, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            if (language != null) {
                SharedPrefrencesData.setLanguageCode(LanguageActivity.this, language.getLanguageCode());
                // updateLanguage runs after saving, so it can pick up the new code.
                Util.updateLanguage(LanguageActivity.this);
            } else {
                // With nothing selected an empty code is stored, so the next visit's Done counts
                // as a first run again.
                SharedPrefrencesData.setLanguageCode(LanguageActivity.this, "");
                Util.updateLanguage(LanguageActivity.this);
            }

            finish();
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showNativeAd();
    }

    private void init() {
        // iv_back and iv_done must be set here before onCreate attaches their listeners and sets
        // visibility.
        rv_language = findViewById(R.id.rv_language);
        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows and refreshes the ad slot only when a connection is available; otherwise the slot is
     * hidden so it leaves no empty space.
     */
    private void showNativeAd() {
        FrameLayout ad_container = findViewById(R.id.fl_adplaceholder);
        SpUtil.getInstance().getString("ads_plat_form");
        if (AppConstants.isInternetAvailable(this)) {
            ad_container.setVisibility(View.VISIBLE);
            loadAds.refreshAd(this, ad_container, false);
        } else {
            ad_container.setVisibility(View.GONE);
        }
    }

}
