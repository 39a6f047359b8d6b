/*
 * Form for adding a business property: it gathers a name, address, business circle, opening date,
 * air-conditioning type, floor rows and images, checks them, then sends one add request. The
 * address comes back from AddressBySearchActivity through onActivityResult, while the circle, type
 * and date pickers write straight into fields. validate both checks the input and builds the
 * floors JSON that submit sends, so submit calls it first. On success the returned shop info goes
 * back to PublishActivity.
 */
package com.fenvetra.activity.publish;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.DcYtKtChooseFragment;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.BizCircyle;
import com.fenvetra.model.DcYtKt;
import com.fenvetra.model.Floor;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.request.DcYtKtRequest;
import com.fenvetra.request.ShopInfoAddRequest;
import com.fenvetra.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布商体-优商
 * 
 */
public class BusinessAddActivity extends ZdwBaseActivity {

	private GridView mGridView;

	/**
	 * Filled only from the address screen's result; null until then, and validate refuses to
	 * submit while it is null.
	 */
	private Location location;

	/**
	 * Optional: submit sends an empty id when no circle was chosen.
	 */
	private BizCircyle bizCircyle;

	/**
	 * Text in year-month-day form with no zero padding, set by the date picker.
	 */
	private String openTime;

	private DcYtKt airType;

	/**
	 * JSON array of floor rows, built by validate and read by submit.
	 */
	private String floors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_add);
		initTopBar(R.string.business_add_info, true);
		init();
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	public void initViewData() {
		location = (Location) getIntent().getSerializableExtra("location");

		PublishAdapter adapter = new PublishAdapter(this, 5);
		mGridView.setAdapter(adapter);

		// The form starts with one empty floor row; v is unused, so null is accepted.
		addFloor(null);
	}

	@Override
	public void initViewListener() {}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void submit(View v) {
		if (validate()) {
			String uid = UserDao.shareInstance(this).getTypeUser(this).id;
			String name = ((TextView) findViewById(R.id.name)).getText().toString();
			String floorHeight = ((TextView) findViewById(R.id.floorHeight)).getText().toString();
			String parkAmount = ((TextView) findViewById(R.id.parkAmount)).getText().toString();
			String flooramount = ((TextView) findViewById(R.id.flooramount)).getText().toString();
			String images = ((PublishAdapter) mGridView.getAdapter()).getImageUrls();
			// airType is non-null here because validate checked it; floors holds the text validate
			// just built.
			ShopInfoAddRequest request = new ShopInfoAddRequest(this, uid, location, name, openTime, bizCircyle == null ? "" : bizCircyle.id,
					airType.id, floorHeight, parkAmount, images, floors, flooramount);
			request.start("正在新增商体", new Response.Listener<ShopInfo>() {
				@Override
				public void onResponse(ShopInfo response) {
					ToastUtil.makeText("新增成功", 700);
					Intent intent = new Intent(BusinessAddActivity.this, PublishActivity.class);
					intent.putExtra("shopInfo", response);
					// With CLEAR_TOP and SINGLE_TOP, if PublishActivity is already in the task,
					// the activities above it are finished and that existing instance receives
					// this intent instead of a new one being created.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityWithAnimReverse(intent);
				}
			}, null);
		}
	}

	/**
	 * 优商地址选择
	 * 
	 * @param v
	 */
	public void address(View v) {
		Intent intent = new Intent(this, AddressBySearchActivity.class);
		startActivityForResultWithAnim(intent, AddressBySearchActivity.REQUEST_ADDRESS);
	}

	/**
	 * 商圈选择
	 * 
	 * @param v
	 */
	public void bizCircyle(final View v) {
		BizCircyleChooseFragment bizCircyleFragment = new BizCircyleChooseFragment();
		bizCircyleFragment.setListener(new BizCircyleChooseFragment.BizCircyleChooseListener() {
			@Override
			public void didBizCircyle(BizCircyle circyle) {
				// Stores the choice and shows its name on the clicked label.
				BusinessAddActivity.this.bizCircyle = circyle;
				((TextView) v).setText(circyle.name);
			}
		});
		bizCircyleFragment.showWithActivity(this);
	}

	/**
	 * 选择开业时间
	 * 
	 * @param v
	 */
	public void openDate(final View v) {
		// The picker opens at the current date.
		Calendar objTime = Calendar.getInstance();
		int iYear = objTime.get(Calendar.YEAR);
		int iMonth = objTime.get(Calendar.MONTH);
		int iDay = objTime.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are 0-based, so month 0 is written as 1.
				openTime = new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1)
						.append("-").append(dayOfMonth).toString();
				((TextView) v).setText(openTime);
			}
		}, iYear, iMonth, iDay);

		dialog.show();
	}

	/**
	 * 空调类型
	 * 
	 * @param v
	 */
	public void airType(final View v) {
		DcYtKtChooseFragment typeFragment = new DcYtKtChooseFragment();
		typeFragment.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
			@Override
			public void didType(DcYtKt type) {
				((TextView) v).setText(type.name);
				airType = type;
			}
		});
		// Asks the type picker for the KT category.
		typeFragment.showWithActivity(this, DcYtKtRequest.DcYtKtType.KT);
	}

	/**
	 * 楼层
	 * 
	 * @param v
	 */
	public void addFloor(View v) {
		LinearLayout floorLayout = (LinearLayout) findViewById(R.id.floorLayout);
		FloorView fv = new FloorView(this);
		// Each call appends one more FloorView row; rows are read back in layout order by
		// getFloors.
		floorLayout.addView(fv);
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with a toast: name, address,
	 * opening date, air type, floors, then images. As a side effect it sets floors.
	 */
	private boolean validate() {
		boolean result = true;
		TextView name = (TextView) findViewById(R.id.name);
		if (TextUtils.isEmpty(name.getText().toString())) {
			ToastUtil.makeText("请输入地产名称", 700);
			result = false;
		} else if (location == null) {
			ToastUtil.makeText("请选择地址", 700);
			result = false;
		} else if (openTime == null) {
			ToastUtil.makeText("请选择开业时间", 700);
			result = false;
		} else if (airType == null) {
			ToastUtil.makeText("请选择空调类型", 700);
			result = false;
		} else {
			floors = getFloors();
			// An empty string from getFloors means at least one floor row is incomplete.
			if (TextUtils.isEmpty(floors)) {
				ToastUtil.makeText("请填写楼层信息", 700);
				result = false;
			} else {
				String images = ((PublishAdapter) mGridView.getAdapter()).getImageUrls();
				if (TextUtils.isEmpty(images)) {
					ToastUtil.makeText("请上传商体图", 700);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 拼接楼层信息，有楼层未填写完整时返回空串
	 */
	private String getFloors() {
		// Example: two complete rows give "[{...},{...}]". If any row's getFloor returns null, the
		// whole result is "".
		LinearLayout floorLayout = (LinearLayout) findViewById(R.id.floorLayout);
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < floorLayout.getChildCount(); i++) {
			FloorView fv = (FloorView) floorLayout.getChildAt(i);
			Floor f = fv.getFloor();
			if (f == null) {
				return "";
			} else {
				// The five keys sent for each floor, filled from the row's Floor fields.
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", f.floorName);
				params.put("built_area", f.buildArea);
				params.put("lease_area", f.rentArea);
				params.put("avg_price", f.rentPrice);
				params.put("image", f.imageurl);
				JSONObject obj = new JSONObject(params);
				sb.append(obj.toString()).append(",");
			}
		}
		// Removes the trailing comma left after the last object before closing the array.
		sb.delete(sb.length() - 1, sb.length()).append("]");
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving any earlier location in place.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case AddressBySearchActivity.REQUEST_ADDRESS:
				// Reads the "location" extra that AddressBySearchActivity puts into its result and
				// shows its address.
				location = (Location) data.getSerializableExtra("location");
				TextView address = (TextView) findViewById(R.id.address);
				address.setText(location.address);
				break;
			}
		}
	}

}
