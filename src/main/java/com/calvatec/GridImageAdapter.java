/*
 * Shows the gallery images returned by GridConfig as a grid of small square thumbnails. Building
 * the adapter performs the web-service request through GridConfig, and count, items and views then
 * read its list. Each bound cell starts blank, downloads its bitmap on a background thread and
 * sets it on the UI thread only if the cell still shows the same URL.
 */
package com.calvatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GridImageAdapter extends BaseAdapter {
	private Context context;
	private GridConfig galleryConfig;
	
	public GridImageAdapter(Context context) {
		this.context = context;
		System.out.println("galleryConfig111111=" + galleryConfig);
		// Runs the SOAP request now, on whatever thread creates the adapter.
		galleryConfig = new GridConfig();
		System.out.println("galleryConfig=" + galleryConfig);
	}

	public int getCount() {
		System.out.println("inside image getcount");
		return galleryConfig.getGallery_list().size();
	}

	public Object getItem(int position) {
		System.out.println("inside image adapter getItem");
		return galleryConfig.getGallery_list().get(position);
	}

	public long getItemId(int position) {
		System.out.println("inside image adapter getItemId");
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Cells are 85 by 85 pixels with 5 pixels of padding per side, leaving a 75-pixel
			// image area.
			imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(5, 5, 5, 5);
		} else {
			imageView = (ImageView) convertView;
		}
		// Downloaded off the UI thread; a cell reused meanwhile for another image is left to it.
		final ImageView cell = imageView;
		final String src = galleryConfig.getGallery_list().get(position);
		// Tagging before the download lets the posted check drop a bitmap once the cell has been
		// rebound to another URL.
		cell.setTag(src);
		cell.setImageBitmap(null);
		AsyncTask.execute(new Runnable() { public void run() {
			final Bitmap bitmap = getBitmapFromURL(src);
			// Runs on the UI thread; a null result leaves the cell blank.
			cell.post(new Runnable() { public void run() { if (src.equals(cell.getTag())) cell.setImageBitmap(bitmap); } });
		} });

		return imageView;
	}

	public static Bitmap getBitmapFromURL(String src) {
		try {
			System.out.println("inside image adapter getBitmapFromURL");
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (Exception e) {
			// Any failure returns null; BitmapFactory also gives null for data it cannot decode.
			return null;
		}

	}
}
