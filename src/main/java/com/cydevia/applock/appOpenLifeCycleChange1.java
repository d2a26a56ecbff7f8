/*
 * Callback pair for the app moving to foreground or to background.
 */
package com.cydevia.applock;

public interface appOpenLifeCycleChange1 {
    void onForeground();
    void onBackground();
}
