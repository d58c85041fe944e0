/*
 * Copies the image URLs from pagermainactivity.Imageurl into a static list shared by all
 * instances.
 */
package com.calvatec;

import android.content.Context;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GalleryConfig {

	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	static SoapObject soapObject;
	static String imageId[];
	static String imageFullpath[];
	static String imagesub[];
	private Context _context;

	private static ArrayList<String> gallery_list;

	public static ArrayList<String> getGallery_list() {
		return gallery_list;
	}

	public void setGallery_list(ArrayList<String> gallery_list) {
		GalleryConfig.gallery_list = gallery_list;
	}

	public GalleryConfig() {
		System.out.println("insode gallery config");
		// Each construction replaces the shared list, so the static getter then returns the new
		// one.
		gallery_list = new ArrayList<String>();
		int count = 0;
		// The count check stops the loop after length additions, so each URL is copied once in
		// order: with three URLs, indexes 0, 1 and 2 are added and the wrap to -1 at index 2 is
		// cut off by the break; an empty array adds nothing.
		for (int i = 0; i < pagermainactivity.Imageurl.length; i++) {
			gallery_list.add(pagermainactivity.Imageurl[i]);
			if (pagermainactivity.Imageurl.length - 1 == i) {
				i = -1;
			}
			count++;
			if (count == pagermainactivity.Imageurl.length) {
				break;
			}
		}

	}

}
