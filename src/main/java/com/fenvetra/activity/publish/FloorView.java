/*
 * Collects one floor's details inside a publish screen: the four text fields from view_floor plus
 * the image list held by the PublishAdapter on the plan grid. The constructor inflates the layout.
 * initView binds the grid and initViewData attaches the adapter, so getFloor works only after that
 * adapter is in place. getFloor is the only way the data leaves this view, returning either a
 * filled Floor or null.
 */
package com.fenvetra.activity.publish;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;

import com.fenvetra.activity.R;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseView;
import com.fenvetra.model.Floor;
import com.fenvetra.util.ToastUtil;

public class FloorView extends ZdwBaseView {
	private GridView mPlanView;

	public FloorView(ZdwBaseActivity act) {
		super(act);
		init(R.layout.view_floor);
	}

	@Override
	public void initView() {
		mPlanView = (GridView) findViewById(R.id.planeView);
	}

	@Override
	public void initViewData() {
		PublishAdapter adapter = new PublishAdapter(getActivity(), 1);
		mPlanView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {

	}

	/**
	 * Fields are checked in screen order, and the first blank one shows its prompt and returns
	 * null. With floor name and rent area both empty, only the floor-name prompt appears. Callers
	 * must treat null as not ready. Text is copied as typed, with no trimming or number parsing.
	 */
	public Floor getFloor() {
		Floor floor = null;
		EditText et_floorName = (EditText) findViewById(R.id.floorName);
		EditText et_buildArea = (EditText) findViewById(R.id.buildArea);
		EditText et_rentArea = (EditText) findViewById(R.id.rentArea);
		EditText et_rentPrice = (EditText) findViewById(R.id.rentPrice);

		if (TextUtils.isEmpty(et_floorName.getText().toString())) {
			ToastUtil.makeText("请输入楼层", 700);
			return floor;
		}
		if (TextUtils.isEmpty(et_buildArea.getText().toString())) {
			ToastUtil.makeText("请输入建筑面积", 700);
			return floor;
		}
		if (TextUtils.isEmpty(et_rentArea.getText().toString())) {
			ToastUtil.makeText("请输入租凭面积", 700);
			return floor;
		}
		if (TextUtils.isEmpty(et_rentPrice.getText().toString())) {
			ToastUtil.makeText("请输入楼层平均租金", 700);
			return floor;
		}

		PublishAdapter adapter = (PublishAdapter) mPlanView.getAdapter();
		String imageUrl = adapter.getImageUrls();
		floor = new Floor();
		floor.floorName = et_floorName.getText().toString();
		floor.buildArea = et_buildArea.getText().toString();
		floor.rentArea = et_rentArea.getText().toString();
		floor.rentPrice = et_rentPrice.getText().toString();
		floor.imageurl = imageUrl;

		return floor;
	}

}
