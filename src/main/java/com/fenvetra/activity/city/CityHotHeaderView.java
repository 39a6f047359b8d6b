/*
 * Hot-cities header: a grid filled from CityDao.getHotCitys, where tapping a cell hands that City
 * to the host activity through CityListener.
 */
package com.fenvetra.activity.city;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

public class CityHotHeaderView extends CityHeaderView {
	private GridView mGridView;
	private CityListener listener;

	public CityHotHeaderView(ZdwBaseActivity activity) {
		super(activity);
		try {
			// If the activity does not implement CityListener, the ClassCastException is swallowed
			// and listener stays null.
			listener = (CityListener) activity;
		} catch (Exception e) {
		}
		init(R.layout.city_view_header_hot);
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.domainGridview);
	}

	@Override
	public String getIndexTitle() {
		return "热门";
	}

	@Override
	public void initViewData() {
		CityHotHeaderAdapter adapter = new CityHotHeaderAdapter(getActivity());
		adapter.setData(CityDao.shareInstance(getActivity()).getHotCitys());
		mGridView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the grid adapter's item, which is cast to City before
				// it is reported.
				City city = (City) parent.getItemAtPosition(position);
				listener.didCity(city);
			}
		});
	}
}
