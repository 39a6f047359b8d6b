/*
 * Location header: shows the city name stored in UserPreferences, or 定位失败 when it is empty, and on
 * tap reports the matching City from CityDao.
 */
package com.fenvetra.activity.city;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserPreferences;

public class CityLocationHeaderView extends CityHeaderView {
	private TextView mLocation;
	private CityListener listener;

	public CityLocationHeaderView(ZdwBaseActivity activity) {
		super(activity);
		try {
			// If the activity does not implement CityListener, the ClassCastException is swallowed
			// and listener stays null.
			listener = (CityListener) activity;
		} catch (Exception e) {
		}
		init(R.layout.city_view_header_location);
	}

	@Override
	public void initView() {
		mLocation = (TextView) findViewById(R.id.location);
	}

	@Override
	public String getIndexTitle() {
		return "定位";
	}

	@Override
	public void initViewData() {
		String cityStr = UserPreferences.getInstance().getLocation(getActivity()).getCity();
		if(TextUtils.isEmpty(cityStr)) {
			cityStr = "定位失败";
		}
		mLocation.setText(cityStr);
	}

	@Override
	public void initViewListener() {
		mLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read again from preferences rather than from the label, so the 定位失败
				// text is never searched.
				String name = UserPreferences.getInstance().getLocation(getActivity()).getCity();
				// getCityByName returns null for an empty name or one with no match, and in that
				// case the tap does nothing.
				City city = CityDao.shareInstance(getActivity()).getCityByName(name);
				if(city != null) {
					listener.didCity(city);
				}
			}
		});
	}
}
