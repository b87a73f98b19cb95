/*
 * Receives the loaded bitmaps, keyed by an integer.
 */
package com.sydara.android.strategy.component.task;

import android.graphics.Bitmap;

import java.util.Map;

public interface LoadPhotoCallbackInterface {
	public void onLoadPhotoDone(Map<Integer, Bitmap> bitmaps);
}
