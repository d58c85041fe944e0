/*
 * Binds headings to inflated news rows, each coloured from the colour string at the same position,
 * so the colour array must be at least as long as the list.
 */
package com.calvatec;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

	public class ListAdapternews extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	List<String> data;
	String[] readingStatus;
	

	ListAdapternews(Context context, List<String> strings, String[] color) {
		ctx = context;
		data = strings;
		readingStatus = color;
		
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
			view = lInflater.inflate(R.layout.listitemnews, parent, false);
		}
		// parseColor throws IllegalArgumentException on an unrecognised colour string; the
		// background is set on every bind, so a recycled row never keeps its old colour.
		int color = Color.parseColor(readingStatus[position]);
		view.setBackgroundColor(color);
		// заполняем View в пункте списка данными
		((TextView) view.findViewById(R.id.heading)).setText(data.get(position));

		return view;
	}
}
