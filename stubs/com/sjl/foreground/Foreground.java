// Stand-in for com.sjl.foreground.Foreground (not served by a registry): tells listeners when the
// app's activities come to the foreground or all go to the background.
package com.sjl.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Foreground implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface Binding {
        void unbind();
    }

    private static Foreground instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static Foreground init(Application application) {
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static Foreground get() {
        if (instance == null) throw new IllegalStateException("Foreground is not initialised");
        return instance;
    }

    public Binding addListener(Listener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) for (Listener l : listeners) l.onBecameForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) for (Listener l : listeners) l.onBecameBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
