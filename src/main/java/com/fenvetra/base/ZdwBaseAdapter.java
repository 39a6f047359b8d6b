/*
 * Keeps the list behind a BaseAdapter: setData, addData and clear change it, getCount and getItem
 * read it, and item ids are simply positions.
 */
package com.fenvetra.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of T. Subclasses only build the rows in getView. Callers call
 * notifyDataSetChanged themselves after changing the data.
 */
public abstract class ZdwBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	private List<T> data = new ArrayList<T>();

	public ZdwBaseAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the data with the given list (kept, not copied). */
	public void setData(List<T> data) {
		// Changes the caller later makes to that list show up too, once notifyDataSetChanged is
		// called.
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}

	/** Appends a page of items. */
	public void addData(List<T> list) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		data.addAll(list);
	}

	/** Empties the adapter. */
	public void clear() {
		// Uses a new list, so a list passed to setData is left unchanged.
		data = new ArrayList<T>();
	}

	@Override
	public int getCount() {
		// A null list, such as setData(null) leaves behind, counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
