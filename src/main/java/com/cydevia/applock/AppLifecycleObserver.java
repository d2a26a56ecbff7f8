package com.cydevia.applock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Process lifecycle observer; AppLifecycleObserver_LifecycleAdapter, which androidx.lifecycle
 * finds by name, calls these methods on ON_START and ON_STOP.
 */
public class AppLifecycleObserver implements LifecycleObserver {
    private final appOpenLifeCycleChange1 callback;

    public AppLifecycleObserver(appOpenLifeCycleChange1 callback) {
        this.callback = callback;
    }

    /**
     * ON_START arrives when the first activity of the process starts. ON_STOP arrives only after
     * the last one stops, not on every screen change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        callback.onForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        callback.onBackground();
    }
}
