/*
 * Single-method callback that reports a clicked item by its integer position.
 */
package com.cydevia.applock.interfacepkg;

public interface OnItemClickListner {
    void onItemClick(int position);
}
