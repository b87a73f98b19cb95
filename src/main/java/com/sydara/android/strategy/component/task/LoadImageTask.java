/*
 * Downloads each url in an id-to-url map, one after another, on a background thread, and gives
 * onLoadPhotoDone a map from the same ids to the decoded bitmaps. An entry is left out when
 * opening or reading fails with IOException, so the result can be smaller than the input, or
 * empty.
 */
package com.sydara.android.strategy.component.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载图片，回调编号对应的图片(下载失败的不在其中)
 */
public class LoadImageTask extends AsyncTask<LoadPhotoCallbackInterface, Void, Map<Integer, Bitmap>> {
	private Map<Integer, String> urls;
	private LoadPhotoCallbackInterface callback;

	public LoadImageTask(Map<Integer, String> urls) {
		this.urls = urls;
	}

	@Override
	protected Map<Integer, Bitmap> doInBackground(LoadPhotoCallbackInterface... params) {
		callback = params[0];
		Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
		for (Map.Entry<Integer, String> url : urls.entrySet()) {
			try {
				InputStream in = new URL(url.getValue()).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream returns null for data it cannot decode, and skipping those results
				// keeps null values out of the map.
				if (bitmap != null) {
					bitmaps.put(url.getKey(), bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(Map<Integer, Bitmap> result) {
		callback.onLoadPhotoDone(result);
	}
}
