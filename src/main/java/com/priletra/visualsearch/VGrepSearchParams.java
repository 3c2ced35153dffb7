package com.priletra.visualsearch;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A class which encapsulates the necessary parameters required for invoking the backend service.
 *
 *
 */
public final class VGrepSearchParams {

	private String mCategory = "ms";

	/**
	 * Sent as the cw part via String.valueOf, so the default arrives as "0.5".
	 */
	private float mColorPatternWeight = 0.5F;

	private ImageQuality mImageQuality = ImageQuality.IMAGE_QUALITY_LOW;

	private static final int IMAGE_QUALITY_LOW_VALUE = 50;
	
	private static final int IMAGE_QUALITY_HIGH_VALUE = 70;
	
	private Bitmap mImageBitmap;

	private int resultCount = 20;

	protected String getCategory() {
		return mCategory;
	}

	/**
	 * Sets the category key value
	 * 
	 * @param category
     *            value or "ms" used by default
	 */
	public void setCategory(String category) {
		this.mCategory = category;
	}

	protected float getColorPatternWeight() {
		return mColorPatternWeight;
	}

	/**
	 * Sets the color pattern weight value
	 * 
	 * @param colorPatternweight
     *            value or 0.5f used by default
	 */
	public void setColorPatternWeight(float colorPatternweight) {
		this.mColorPatternWeight = colorPatternweight;
	}

	protected ImageQuality getImageQuality() {
		return mImageQuality;
	}

	/**
	 * Sets the desired quality for compression
	 * 
	 * @param 
     *            imageQuality value low used by default
	 */
	public void setImageQuality(ImageQuality imageQuality) {
		this.mImageQuality = imageQuality;
	}

	protected Bitmap getImageBitmap() {
		return mImageBitmap;
	}

	/**
	 * Sets the image bitmap used for the search
	 * 
	 * @param 
     *            imageBitmap value null used by default
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.mImageBitmap = bitmap;
	}

	protected int getResultCount() {
		return resultCount;
	}

	/**
	 * Sets the max number of results expected back from the server
	 * 
	 * @param 
     *            resultCount value 20 used by default
	 */
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	/**
	 * Maps the quality setting to a JPEG quality. LOW gives 50 and HIGH gives 70. AUTO gives 70 on
	 * a fast connection and 50 otherwise.
	 */
	protected int getBitmapCompressionValue(Context context) {
		int compressionValue = IMAGE_QUALITY_LOW_VALUE;
		// A switch on a null enum throws NullPointerException, so imageQuality must never be set
		// to null.
		switch (getImageQuality()) {
		case IMAGE_QUALITY_HIGH:
			compressionValue = IMAGE_QUALITY_HIGH_VALUE;
			break;
		case IMAGE_QUALITY_AUTO:
			if (Connectivity.isConnectedFast(context)) {
				compressionValue = IMAGE_QUALITY_HIGH_VALUE;
			}
			break;
		}

		return compressionValue;
	}
}
