/*
 * Base for the list headers: each gives its strip title, and CityListener carries a chosen city
 * back.
 */
package com.fenvetra.activity.city;

import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseView;

public abstract class CityHeaderView extends ZdwBaseView {

	public CityHeaderView(ZdwBaseActivity activity) {
		super(activity);
	}

	/** ListView上索引字母的标志 */
	public abstract String getIndexTitle();
	
	public interface CityListener {
		void didCity(City city);
	}
}
