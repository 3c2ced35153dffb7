/*
 * Enumerates three image quality settings, each paired with a fixed integer code from 0 to 2.
 */
package com.priletra.visualsearch;

public enum ImageQuality {

    IMAGE_QUALITY_LOW(0),
    IMAGE_QUALITY_HIGH(1),
    IMAGE_QUALITY_AUTO(2);

    public final int imageQuality;

    private ImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
