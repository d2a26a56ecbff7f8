/*
 * Callback contract for an ad's load, close and load-failure events.
 */
package com.cydevia.applock.interfacepkg;

public interface AdEventListener {
    void onAdLoaded();

    void onAdClosed();

    void onLoadError(String error);
}
