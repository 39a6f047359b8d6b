/*
 * Static header for the all-cities section: it only inflates its layout and supplies the strip
 * title 全部, while its init hooks do nothing.
 */
package com.fenvetra.activity.city;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

public class CityAllHeaderView extends CityHeaderView {

	public CityAllHeaderView(ZdwBaseActivity activity) {
		super(activity);
		init(R.layout.city_view_header_all);
	}

	@Override
	public void initView() {
	}

	@Override
	public String getIndexTitle() {
		return "全部";
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
	}
}
