/*
 * Single-method callback raised once an ad has finished loading.
 */
package com.cydevia.applock.interfacepkg;

public interface AdsCallback {
    
    void onAdLoaded();
}
