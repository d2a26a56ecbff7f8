/*
 * Position-based callback with separate methods for click and long click.
 */
package com.cydevia.applock.listner;

public interface OnItemClickListener {
    void onItemClick(int position);
    void onItemLongClick(int position);
}
