/*
 * Callback receiving the clicked ImagesData object itself, plus a long press carrying no item.
 */
package com.cydevia.applock.interfacepkg;

import com.cydevia.applock.modelphotovideo.ImagesData;

public interface OnLocationItemClickListner {
    void onItemClick(ImagesData itemClick);
    void onLongPress();
}
