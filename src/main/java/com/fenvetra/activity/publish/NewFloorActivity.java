/*
 * Screen for adding one floor to an existing shop: it validates the same four fields and plan
 * images that FloorView collects, sends them to the server and closes with RESULT_OK on success.
 * initViewData reads the shopId extra and attaches the image adapter. submit calls getFloor, and
 * only a non-null Floor reaches requestBusinessEdit, which serialises it with getFloors and starts
 * a BusinessEditRequest.
 */
package com.fenvetra.activity.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Floor;
import com.fenvetra.request.BusinessEditRequest;
import com.fenvetra.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewFloorActivity extends ZdwBaseActivity {

	private GridView mPlanView;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_floor);
		initTopBar(R.string.business_new_floor_info);
		init();
	}

	@Override
	public void initView() {
		mPlanView = (GridView) findViewById(R.id.planeView);
	}

	@Override
	public void initViewData() {
		// Read once here and passed unchanged to every request; if the starting intent lacks this
		// extra it stays null.
		shopId = getIntent().getStringExtra("shopId");
		PublishAdapter adapter = new PublishAdapter(this, 1);
		mPlanView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {

	}

	/**
	 * Takes a View so it can serve as a click handler. A null from getFloor means a prompt was
	 * already shown, so nothing is sent.
	 */
	public void submit(View v){
		Floor floor = getFloor();
		if(floor != null)
			requestBusinessEdit(floor);
	}
	
	/**
	 * Same checks as FloorView.getFloor: the first blank field, in screen order, shows its prompt
	 * and yields null. Otherwise every field is copied as typed, along with the adapter's image
	 * URLs.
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
	
	/**
	 * The user id is looked up at send time rather than stored. Only a success listener is given,
	 * so a failed request leaves the screen open with its input intact. On success the caller
	 * receives RESULT_OK before the activity finishes.
	 */
	private void requestBusinessEdit(final Floor floor) {
		final String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		BusinessEditRequest request = new BusinessEditRequest(this, shopId, uid, getFloors(floor));
		request.start("正在更新商体", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("添加楼层成功", 700);
				setResult(RESULT_OK);
				finishActivityWithAnim();
			}
		}, null);
	}
	
	/**
	 * Maps the Floor fields to the server's key names and serialises them as one JSON object
	 * string, for example name 3F, built_area 500, lease_area 300. HashMap gives no fixed key
	 * order, which a JSON object does not need.
	 */
	private String getFloors(Floor floor) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", floor.floorName);
		map.put("built_area", floor.buildArea);
		map.put("lease_area", floor.rentArea);
		map.put("avg_price", floor.rentPrice);
		map.put("image", floor.imageurl);
		return new JSONObject(map).toString();
	}
	
}
