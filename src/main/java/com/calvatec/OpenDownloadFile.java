package com.calvatec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in whatever app handles its type. Building the object does the work.
 * The file is handed out through the FileProvider "com.calvatec.fileprovider" (res/xml/file_paths),
 * so it must lie under getExternalFilesDir or getFilesDir.
 */
public class OpenDownloadFile {

	public OpenDownloadFile(Activity activity, File file) {
		System.out.println("OpenDownloadFile file=" + file);
		// A null or missing file gets a toast and no intent is sent.
		if (file == null || !file.exists()) {
			System.out.println("OpenDownloadFile: file not found");
			Toast.makeText(activity, "File not found", Toast.LENGTH_LONG).show();
			return;
		}
		String mimeType = getMimeType(file);
		System.out.println("OpenDownloadFile mimeType=" + mimeType);
		try {
			Uri uri = FileProvider.getUriForFile(activity, "com.calvatec.fileprovider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimeType);
			// Without this grant the viewing app can't read the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			System.out.println("OpenDownloadFile exception=" + e.toString());
			Toast.makeText(activity, "No application found to open this file", Toast.LENGTH_LONG).show();
		} catch (IllegalArgumentException e) {
			// getUriForFile refuses a file outside the provider's paths.
			System.out.println("OpenDownloadFile exception=" + e.toString());
			Toast.makeText(activity, "Unable to open this file", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The type for the file's extension, or the any-type wildcard when the extension is missing or
	 * unknown.
	 */
	private static String getMimeType(File file) {
		String name = file.getName();
		// Only the last dot counts: "report.final.PDF" gives "pdf". No dot, or a dot at the very
		// end, gives the wildcard.
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && dot < name.length() - 1) {
			// MimeTypeMap keys are lower case. ROOT keeps locale-specific case rules (the Turkish
			// dotless i) out of it.
			String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (type != null) {
				return type;
			}
		}
		return "*/*";
	}
}
