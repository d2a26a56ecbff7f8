/*
 * Shows the privacy policy page from Constant.PRIVACY_POLICY_URL in a WebView under a toolbar with
 * a back arrow. A loading spinner stays until the page reports full progress.
 */
package com.cydevia.applock.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;

public class PrivacyPolicyActivity extends BaseActivity {

    private Activity activity;
    private ImageView ivBack;
    private TextView tvTitle;
    private WebView wvPrivacyPolicy;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        activity = this;
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.privacy_policy));
    }

    private void InitComponant() {
        wvPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        pbLoading = findViewById(R.id.pbLoading);
        WebSettings webSettings = wvPrivacyPolicy.getSettings();
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app. Both overrides only call the default behavior.
        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        wvPrivacyPolicy.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 may be reported more than once. Each report posts the same swap
                // from spinner to page 500 ms later, and repeating that swap changes nothing.
                if (progress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pbLoading.setVisibility(View.GONE);
                            wvPrivacyPolicy.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
        // JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
        webSettings.setJavaScriptEnabled(true);
        wvPrivacyPolicy.loadUrl(Constant.PRIVACY_POLICY_URL);
    }
}
