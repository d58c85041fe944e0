/*
 * Gives each image URL a fixed file path inside one cache directory, and can empty that directory.
 */
package com.calvatec;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		System.out.println("iside FileCache1");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))

			cacheDir = new File(
					Environment.getExternalStorageDirectory(),
					"TempImages");
		else

			System.out.println("iside FileCache1 else");

		// This assignment runs whatever the storage state, so cacheDir always ends up as the app's
		// internal cache directory.
		cacheDir = context.getCacheDir();
		System.out.println("iside FileCache1 else cacheDir=" + cacheDir);

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {
		// Images are identified by the hashcode of their url.
		System.out.println("iside getFile=" + url);
		// Equal URLs give equal hash codes and so the same file; different URLs whose hashes
		// collide share one file.
		String filename = String.valueOf(url.hashCode());
		System.out.println("iside getFile4444444444444444444");
		File f = new File(cacheDir, filename);
		System.out.println("iside f=" + f);
		return f;

	}

	public void clear() {
		System.out.println("iside clear");
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the directory is missing or unreadable, leaving nothing to
		// delete.
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

}
