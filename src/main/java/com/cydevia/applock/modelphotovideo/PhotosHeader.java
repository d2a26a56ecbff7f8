package com.cydevia.applock.modelphotovideo;

/**
 * Date header placed between ImagesData items in the grouped photo list.
 */
public class PhotosHeader {
    private String header;

    /**
     * Holds display text only and is fixed once constructed.
     */
    public PhotosHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }
}
