/*
 * Sets up the process when Android starts it. onCreate builds the ad consent manager and
 * initialises the ad SDKs only if it allows requests, then registers foreground listeners,
 * preferences, the notification channel, analytics and push. A static application reference
 * supplies a context to the rest of the app. BaseActivity instances register through doForCreate
 * and doForFinish into a shared list, which clearAllActivity walks to close the screens that are
 * not unlock screens. Foreground state is tracked twice: by Foreground library callbacks that only
 * log, and by a ProcessLifecycleOwner observer whose callback sets isForegorund.
 */
package com.cydevia.applock;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.cydevia.applock.activity.BaseActivity;
import com.cydevia.applock.activity.SettingActivity;
import com.cydevia.applock.activity.UnlockPasswordActivity;
import com.cydevia.applock.activity.UnlockPatternActivity;
import com.cydevia.applock.ump.GoogleMobileAdsConsentManager;
import com.cydevia.applock.utils.NotificationUtil;
import com.cydevia.applock.utils.SpUtil;
import com.sjl.foreground.Foreground;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class AppLockApplication extends LitePalApplication implements Foreground.Listener {
    public static AppLockApplication application;
    private Activity activity;
    public static boolean isForegorund = false;

    public static boolean passwordFirstTime = true;

    public static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    public static boolean themeFirstTime = true;

    /**
     * Returns the shared instance; if none is stored yet, a new object is built, and because the
     * constructor stores itself in application, later calls return that same object.
     */
    public static Context getAppContext() {
        if (application == null) {
            application = new AppLockApplication();
        }
        return application;
    }

    public static AppLockApplication getApp() {
        if (application == null) {
            application = new AppLockApplication();
        }
        return application;
    }

    /**
     * Stores this at once, so getApp and getAppContext see the instance before onCreate runs.
     */
    public AppLockApplication() {
        application = this;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned again so the field points at this instance even if another one was constructed
        // after it.
        application = this;
        googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(this);
        FirebaseAnalytics.getInstance(this);
        // The ad SDKs are initialised only when the consent manager reports that ads may be
        // requested; otherwise they stay uninitialised for this launch.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            setUpGoogleAdMobPreRequisite();
            setUpFacebookAdPreRequisite();
            setUpAppNextAdPreRequisite();
        }
        Log.e("AppLockApplication==>", "Yes");
        // The builder has no detections set, so the VM policy installed here enables no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Foreground.init(this);
        listenerBinding = Foreground.get().addListener(this);
        SpUtil.getInstance().init(application);
        // The activity list exists only from this point, so doForCreate, doForFinish and
        // clearAllActivity must not be called before onCreate.
        activityList = new ArrayList<>();
        NotificationUtil.createNotificationChannel(this);


        // The observer is given this callback, which stores true on foreground and false on
        // background in the static isForegorund flag.
        AppLifecycleObserver observer = new AppLifecycleObserver(new appOpenLifeCycleChange1() {
            @Override
            public void onForeground() {
                isForegorund = true;
                Log.e("TAGSDS", "onForeground: " + isForegorund);
            }

            @Override
            public void onBackground() {
                Log.e("TAGSDS", "onBackground: " + isForegorund);
                isForegorund = false;
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);

        // OneSignal and AppMetrica each have their own try block, so a failure in one is printed
        // and neither stops the other nor aborts onCreate.
        try {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(getResources().getString(R.string.onesignal_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.app_metrica)).build();
            YandexMetrica.activate(getApplicationContext(), config);
            YandexMetrica.enableActivityAutoTracking(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private static List<BaseActivity> activityList;
    /**
     * Each call appends, so registering the same activity twice stores it twice, and doForFinish
     * then removes only one entry.
     */
    public void doForCreate(BaseActivity baseActivity) {
        activityList.add(baseActivity);
    }

    public void doForFinish(BaseActivity baseActivity) {
        activityList.remove(baseActivity);
    }

    /**
     * Activities that are neither unlock screen get clear() once; the unlock screens are kept.
     */
    public void clearAllActivity() {
        // The list is emptied after the loop, so the skipped unlock screens also stop being
        // tracked; if an exception is thrown, it is printed and the list keeps its remaining
        // entries.
        try {
            for (BaseActivity activity : activityList) {
                if (activity != null && !clearAllWhiteList(activity) && !clearAllWhiteListPattern(activity)) {
                    activity.clear();
                }
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean clearAllWhiteList(BaseActivity activity) {
        return activity instanceof UnlockPasswordActivity;
    }

    private boolean clearAllWhiteListPattern(BaseActivity activity) {
        return activity instanceof UnlockPatternActivity;
    }

    private boolean Setting(BaseActivity activity) {
        return activity instanceof SettingActivity;
    }

    private Foreground.Binding listenerBinding;

    @Override
    public void onBecameForeground() {
        Log.e("QQQQQ", "onBecameForeground");
    }

    @Override
    public void onBecameBackground() {
        Log.e("QQQQQ", "onBecameBackground");
    }

    /**
     * Starts the Mobile Ads SDK with an empty completion listener, then sets a request
     * configuration listing two test device IDs; any exception is printed, not thrown.
     */
    public void setUpGoogleAdMobPreRequisite() {
        try {
            MobileAds.initialize(this.getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("6DD218D617A9092872E5668BF6AA5583");
            testDeviceIds.add("79AAFABAF8E8463B2BCBE2C9AF4104D1");
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the Google setup, these calls have no try block, so an exception here propagates out
     * of onCreate.
     */
    public void setUpFacebookAdPreRequisite() {
        AudienceNetworkAds.initialize(getApplicationContext());

        AdSettings.addTestDevice("f0197537-12d4-40bb-a5bd-23a2e5410baf");

        AdSettings.addTestDevice("d7471204-4f66-4aa0-9aa6-2110881671e5");
    }
    /**
     * Empty, so calling it from onCreate has no effect.
     */
    public void setUpAppNextAdPreRequisite() {
    }
}
