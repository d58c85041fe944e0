package com.calvatec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Pages of the photo gallery pager, one ImageView per image URL. Each page loads its image on its
 * own thread: the file is downloaded once into FileCache, decoded, and set on the UI thread.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private FileCache fileCache;

	public ViewPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
		this.fileCache = new FileCache(activity);
		System.out.println("ViewPagerAdapter size=" + getCount());
	}

	@Override
	public int getCount() {
		if (_imagePaths == null)
			return 0;
		return _imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView imgDisplay = new ImageView(_activity);
		imgDisplay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final String url = _imagePaths.get(position);
		imgDisplay.setTag(url);
		System.out.println("ViewPagerAdapter position=" + position + " url=" + url);
		container.addView(imgDisplay);

		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					System.out.println("ViewPagerAdapter no image for url=" + url);
					return;
				}
				_activity.runOnUiThread(new Runnable() {
					public void run() {
						if (_activity.isFinishing())
							return;
						imgDisplay.setImageBitmap(bitmap);
						System.out.println("ViewPagerAdapter image set url=" + url);
					}
				});
			}
		}).start();

		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The cached file when there is one, else a fresh download into the cache. Null when the URL
	 * is empty, the download fails or the data is not an image; a bad file is not kept.
	 */
	private Bitmap getBitmap(String url) {
		if (url == null || url.trim().equals(""))
			return null;
		File f = fileCache.getFile(url);
		if (f.exists()) {
			Bitmap cached = decodeFile(f);
			if (cached != null)
				return cached;
			f.delete();
		}
		HttpURLConnection conn = null;
		File part = new File(f.getPath() + "." + Thread.currentThread().getId() + ".part");
		try {
			URL imageUrl = new URL(url.trim().replace(" ", "%20"));
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("ViewPagerAdapter response=" + conn.getResponseCode() + " url=" + url);
				return null;
			}
			long length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(part);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			// A short file means the download broke off.
			if (length >= 0 && part.length() != length) {
				System.out.println("ViewPagerAdapter incomplete download url=" + url);
				part.delete();
				return null;
			}
			if (!part.renameTo(f)) {
				part.delete();
				return null;
			}
			Bitmap bitmap = decodeFile(f);
			if (bitmap == null)
				f.delete();
			return bitmap;
		} catch (Throwable ex) {
			System.out.println("ViewPagerAdapter exception=" + ex.toString());
			part.delete();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Decodes at a power-of-two scale that keeps the longer side near 1024 pixels or less.
	 */
	private static Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), bounds);
			int scale = 1;
			int longer = Math.max(bounds.outWidth, bounds.outHeight);
			while (longer / (scale * 2) >= 1024)
				scale *= 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(f.getPath(), options);
		} catch (Throwable e) {
			System.out.println("ViewPagerAdapter decode exception=" + e.toString());
			return null;
		}
	}
}
