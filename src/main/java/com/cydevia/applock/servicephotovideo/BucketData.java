/*
 * Pairs a gallery folder name with its list of ImagesData. The list reference is stored as given,
 * so later changes to that list show through here.
 */
package com.cydevia.applock.servicephotovideo;

import com.cydevia.applock.modelphotovideo.ImagesData;

import java.util.ArrayList;

/**
 * One folder of the device gallery with its images.
 */
public class BucketData {
    private String bucketName;
    private ArrayList<ImagesData> imagesData;

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setImagesData(ArrayList<ImagesData> imagesData) {
        this.imagesData = imagesData;
    }
}
