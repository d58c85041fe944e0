/*
 * Binds a list of headings to inflated rows, colouring each row's background from a parallel
 * colour array and showing an attachment icon where a parallel status array says Yes. All three
 * are read at the same position, so both arrays need at least as many entries as the headings
 * list.
 */
package com.calvatec;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	List<String> data;
	String[] readingStatus;
	String[] attach_status;

	ListAdapter(Context context, List<String> strings, String[] color, String[] attachment) {
		ctx = context;
		data = strings;
		readingStatus = color;
		attach_status = attachment;
		// This reads attachment.length, so a null attachment array fails here at construction.
		System.out.println("showwwwwwwww--" + attachment.length);
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		return data.size();
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// используем созданные, но не используемые view
		View view = convertView;
		if (view == null) {
			view = lInflater.inflate(R.layout.listitem, parent, false);
		}
		// Case is ignored, so yes or YES also shows the icon; any other value clears the
		// background, which a recycled row would otherwise keep.
		if(attach_status[position].equalsIgnoreCase("Yes")){
			((ImageView) view.findViewById(R.id.attachment_img)).setBackgroundResource(R.drawable.ic_attachment);
		} else {
			((ImageView) view.findViewById(R.id.attachment_img)).setBackgroundResource(0);
		}
		// Color.parseColor accepts forms such as #RRGGBB or named colours and throws
		// IllegalArgumentException for anything else.
		int color = Color.parseColor(readingStatus[position]);
		view.setBackgroundColor(color);
		// заполняем View в пункте списка данными
		((TextView) view.findViewById(R.id.heading)).setText(data.get(position));

		return view;
	}
}
