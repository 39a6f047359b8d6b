/*
 * Feeds an ExpandableListView from a list of CityLetter groups, each holding a name and a cityList
 * of City entries. setData only swaps the list reference, so the caller must still notify the
 * adapter before the list redraws. The counts tolerate a null list or a null cityList, but
 * getGroup and getChild index straight into them, so positions must come from the counts.
 */
package com.fenvetra.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvetra.activity.R;

import java.util.List;

/**
 * Letter groups of CityDao.fetchCityLetters: each group row shows the letter, each child row a
 * city of that letter.
 */
public class CityExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<CityLetter> data;

	public CityExpandAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CityLetter> data) {
		this.data = data;
	}

	@Override
	public int getGroupCount() {
		// There are zero groups until setData is called, so an adapter attached before the data
		// loads draws an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<City> cityList = getGroup(groupPosition).cityList;
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public CityLetter getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public City getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).cityList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: the same id may name a
		// different row after setData.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Rows are recycled: a convertView of the same kind is reused and only its text is reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_item_letter, parent, false);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.letter);
		letter.setText(getGroup(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows are recycled in the same way, with their own layout, so group and child views
		// never share a convertView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_item_city, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getChild(groupPosition, childPosition).name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child clicks pick the city, so children must be selectable.
		return true;
	}
}
