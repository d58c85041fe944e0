/*
 * Shows the pager's image URLs as a grid of square thumbnails. The constructor builds a
 * GalleryConfig, which copies the URLs into a shared static list, and count, items and views all
 * read that list. Each bound cell starts blank, fetches its bitmap on a background thread and sets
 * it back on the UI thread.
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
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalleryAdapter extends BaseAdapter {
	private Context context;

	private GalleryConfig galleryConfig;
	ImageView imageItem;
	TextView txtTitle;
	int galleryItem;

	public GalleryAdapter(Context context) {
		this.context = context;
		System.out.println("galleryConfig111111=" + galleryConfig);
		galleryConfig = new GalleryConfig();
		System.out.println("galleryConfig=" + galleryConfig);
	}

	public int getCount() {
		// getGallery_list is static, so this reads the list filled by the most recent
		// GalleryConfig construction.
		return galleryConfig.getGallery_list().size();
	}

	public Object getItem(int position) {
		return galleryConfig.getGallery_list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Cells are 220 by 220 pixels; padding of 8 on each side leaves a 204-pixel image
			// area.
			imageView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		// The image is downloaded on every bind, off the UI thread, so scrolling repeats the
		// network fetch; a cell reused meanwhile for another image is left to that image.
		final ImageView cell = imageView;
		final String src = galleryConfig.getGallery_list().get(position);
		// The tag records which URL this cell currently wants, and the posted check compares the
		// finished download against it.
		cell.setTag(src);
		cell.setImageBitmap(null);
		AsyncTask.execute(new Runnable() { public void run() {
			final Bitmap bitmap = getBitmapFromURL(src);
			// post runs the check on the UI thread; a null bitmap from a failed download leaves
			// the cell blank.
			cell.post(new Runnable() { public void run() { if (src.equals(cell.getTag())) cell.setImageBitmap(bitmap); } });
		} });
		return imageView;
	}

	 public static Bitmap getBitmapFromURL(String src) {
	    	try {
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url
	                    .openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            Bitmap myBitmap = BitmapFactory.decodeStream(input);
	            return myBitmap;
	        } catch (Exception e) {
	            // Any failure, from a malformed URL to a network error, yields null instead of an
	            // exception; BitmapFactory also returns null for data it cannot decode.
	            return null;
	        }

	    }
}
