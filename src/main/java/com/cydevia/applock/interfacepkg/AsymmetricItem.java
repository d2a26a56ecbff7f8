/*
 * Parcelable item reporting how many grid columns and rows it spans.
 */
package com.cydevia.applock.interfacepkg;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {
    int getColumnSpan();

    int getRowSpan();
}
