/*
 * Generic BaseAdapter backed by a replaceable ArrayList of items. Count and item lookup treat a
 * null list as empty, and the inflater is created once from the activity.
 */
package com.draroro.lib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListBaseAdapter<T> extends BaseAdapter {

	public Activity activity;
	public ArrayList<T> items;
	public LayoutInflater inflater;

	public ListBaseAdapter(Activity activity, ArrayList<T> items) {
		super();
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Stores the given list reference as is, then notifies observers so an attached view
	 * re-queries count and items.
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reads as empty, giving a count of 0.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// A null list yields null; with a list, an out-of-range position throws from
		// ArrayList.get.
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
