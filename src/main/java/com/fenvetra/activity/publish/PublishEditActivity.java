/*
 * Lets the current user edit an existing order and then continue to ExpandInfoEditActivity with
 * the edited values. The order detail is requested for the intent's "orderId", and loadData fills
 * the form, the image grid and a shop or place from it. The "nonBrand" extra picks the path
 * throughout: "0" means a brand order that needs a shop code and carries a ShopInfo, and any other
 * value means a non-brand order that carries a Location. orderDetail stays null until the request
 * answers, and both validators stop the user while it is null. Picker results and onNewIntent can
 * replace the shop or place that loadData built.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Location;
import com.fenvetra.model.OrderDetail;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.ShopInfoFetch;
import com.fenvetra.request.OrderDetailRequest;
import com.fenvetra.util.ToastUtil;

public class PublishEditActivity extends ZdwBaseActivity {
	private GridView mGridView;
	private LinearLayout mBrandinfoLayout;
	private LinearLayout mUnbrandinfoLayout;
	private EditText mIntroductionEt;
	private TextView mBusinessTv;
	private TextView mShopCodeTv;
	private TextView mAddressTv;
	private String mOrderId;
	private String mName;
	private String mShopCode;
	private String mIntroduction;
	private String mImages;
	private String mBrand;
	private String mComeFrom;
	private String mReward;
	/**
	 * Built from the order by loadData for brand orders and replaced by a ShopInfo from
	 * onNewIntent; expandInfo forwards it as "shopInfo".
	 */
	private ShopInfo mBrandShopInfo;
	/**
	 * Built from the order by loadData for non-brand orders and replaced by the address picker's
	 * result; expandInfo forwards it as "storeInfo".
	 */
	private Location mNonBrandLocation;
	/**
	 * Holds the business picker's result for brand orders.
	 */
	private ShopInfoFetch mShopInfoFetch;
	private EditText mNameEt;
	private EditText mRewardEt;
	// 订单详情
	private OrderDetail orderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_edit);
		initTopBar(R.string.publish_detail);
		 init();
	}

	@Override
	public void initView() {
		mGridView = (GridView)findViewById(R.id.gridview);
		mBrandinfoLayout = (LinearLayout)findViewById(R.id.brandinfo_layout);
		mUnbrandinfoLayout = (LinearLayout)findViewById(R.id.unbrandinfo_layout);
		mIntroductionEt = (EditText)findViewById(R.id.introduction);
		mBusinessTv = (TextView)findViewById(R.id.business);
		mShopCodeTv = (TextView)findViewById(R.id.shopCode);
		mAddressTv = (TextView)findViewById(R.id.address);
		mNameEt = (EditText)findViewById(R.id.name);
		mRewardEt = (EditText)findViewById(R.id.reward);
		// mBrand "0" shows the brand layout and any other value shows the non-brand layout.
		mBrand = getIntent().getStringExtra("nonBrand");
		// The caller must supply "nonBrand": if the extra is missing, mBrand is null and equals
		// throws here.
		if (mBrand.equals("0")) {
			mBrandinfoLayout.setVisibility(View.VISIBLE);
		} else {
			mUnbrandinfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViewData() {
		// The extras are read into fields so that expandInfo can forward them; mReward is passed
		// on unchanged.
		mOrderId = getIntent().getStringExtra("orderId");
		mBrand=getIntent().getStringExtra("nonBrand");
		mComeFrom=getIntent().getStringExtra("comefrom");
		mOrderId=getIntent().getStringExtra("orderId");
		mReward=getIntent().getStringExtra("reward");
		// The reward comes from the intent and is read-only.
		mRewardEt.setText(mReward);
		mRewardEt.setEnabled(false);
		
		// The request answers later, so the form stays empty and orderDetail null until onResponse
		// runs.
		requestOrderDetail();
	}

	@Override
	public void initViewListener() {
	}

	/**
	 * 下一步
	 * @param v
	 */
	public void expandInfo(View v){
		// Each branch validates first, and the validator's side effect fills mName, mIntroduction
		// and mImages (and mShopCode for brand orders) that go into the intent.
		if (TextUtils.equals(mBrand, "0")) {
			if (brandvalidate()) {
				Intent intent = new Intent(this, ExpandInfoEditActivity.class);
				intent.putExtra("orderDetail", orderDetail);
				intent.putExtra("name", mName);
				intent.putExtra("shopCode", mShopCode);
				intent.putExtra("introduction", mIntroduction);
				intent.putExtra("images", mImages);
				intent.putExtra("comefrom", mComeFrom);
				// "nonBrand" is forwarded as an int, although it arrived as a string; a
				// non-numeric value would make parseInt throw.
				intent.putExtra("nonBrand", Integer.parseInt(mBrand));
				intent.putExtra("PayType", getIntent().getStringExtra("PayType"));
				intent.putExtra("reward", mReward);
				intent.putExtra("shopInfo", mBrandShopInfo);
				// brandvalidate has already rejected a null orderDetail, so the floor id is read
				// from a loaded order.
				intent.putExtra("floorId", orderDetail.getExpandInfo().floor_id);
				startActivityWithAnim(intent);
			}
		} else {
			// A non-brand order sends no shop code or floor id, and sends its place under
			// "storeInfo" instead of a shop under "shopInfo".
			if (unbrandvalidate()) {
				Intent intent = new Intent(this, ExpandInfoEditActivity.class);
				intent.putExtra("orderDetail", orderDetail);
				intent.putExtra("name", mName);
				intent.putExtra("introduction", mIntroduction);
				intent.putExtra("images", mImages);
				intent.putExtra("comefrom", mComeFrom);
				intent.putExtra("nonBrand", Integer.parseInt(mBrand));			
				intent.putExtra("PayType", getIntent().getStringExtra("PayType"));
				intent.putExtra("reward", mReward);
				intent.putExtra("storeInfo", mNonBrandLocation);
				startActivityWithAnim(intent);
			}
		}
	}

	
/**
 * The checks run in a fixed order and stop at the first failure, so at most one toast shows.
 * Example: with a name but an empty shop code, only the shop-code toast appears.
 */
private boolean brandvalidate() {
		
		boolean validate = true;
		mName = mNameEt.getText().toString();
		mShopCode = mShopCodeTv.getText().toString();
		mIntroduction = mIntroductionEt.getText().toString();
		// The adapter is the PublishAdapter installed by loadData; none before the detail arrives.
		mImages = mGridView.getAdapter() == null ? "" : ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
		if(orderDetail == null) {
			validate = false;
			ToastUtil.makeText("获取订单详情失败", 700);
		}else if(TextUtils.isEmpty(mName)) {
			validate = false;
			ToastUtil.makeText("请输入地产名称", 700);
		}else if (TextUtils.isEmpty(mShopCode)) {
			validate = false;
			ToastUtil.makeText("请输入商铺编号", 700);
		}else if (TextUtils.isEmpty(mIntroduction)) {
			validate = false;
			ToastUtil.makeText("请输入简介", 700);
		}else if (TextUtils.isEmpty(mImages)) {
			validate = false;
			ToastUtil.makeText("请选择图片", 700);
		}	
		
		return validate;
	}
/**
 * Same as brandvalidate, but without the shop-code check, because a non-brand order has no shop
 * code.
 */
private boolean unbrandvalidate() {
	
	boolean validate = true;
	mName = mNameEt.getText().toString();
	mIntroduction = mIntroductionEt.getText().toString();
	mImages = mGridView.getAdapter() == null ? "" : ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
	if(orderDetail == null) {
		validate = false;
		ToastUtil.makeText("获取订单详情失败", 700);
	}else if(TextUtils.isEmpty(mName)) {
		validate = false;
		ToastUtil.makeText("请输入地产名称", 700);
	}else if (TextUtils.isEmpty(mIntroduction)) {
		validate = false;
		ToastUtil.makeText("请输入简介", 700);
	}else if (TextUtils.isEmpty(mImages)) {
		validate = false;
		ToastUtil.makeText("请选择图片", 700);
	}	
	
	return validate;
}
	private void requestOrderDetail() {
		// The order is fetched for the id of the stored user of the current type.
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		OrderDetailRequest request = new OrderDetailRequest(this, uid, mOrderId);
		
		// Only success is handled here; on failure orderDetail stays null, and the next tap on the
		// next-step button shows the load-failure toast.
		request.start("正在加载", new Response.Listener<OrderDetail>() {
			
			@Override
			public void onResponse(OrderDetail response) {
				orderDetail = response;
				loadData(response);
			}
		}, null);
	}
	
	/**
	 * Fills the form from the loaded order; the business and address views both show
	 * order.address.
	 */
	private void loadData(OrderDetail order) {
		mNameEt.setText(order.name);
		mShopCodeTv.setText(order.shop_code);
		mIntroductionEt.setText(order.house_introduction);
		mBusinessTv.setText(order.address);
		mAddressTv.setText(order.address);
		// A new adapter holding the order's images replaces any earlier one, and the validators
		// read the image URLs from it.
		PublishAdapter adapter = new PublishAdapter(this, 5);
		adapter.setData(order.getImages());
		mGridView.setAdapter(adapter);
		// The order's shop or place, as PublishActivity rebuilds them, so that expandInfo can
		// forward them without the user picking again.
		if (TextUtils.equals(mBrand, "0")) {
			mBrandShopInfo = new ShopInfo();
			mBrandShopInfo.shopId = order.shop_id;
			mBrandShopInfo.bc_id = order.bc_id;
			mBrandShopInfo.province = order.province;
			mBrandShopInfo.city = order.city;
			mBrandShopInfo.area = order.area;
			mBrandShopInfo.address = order.address;
		} else {
			mNonBrandLocation = new Location();
			mNonBrandLocation.name = "";
			mNonBrandLocation.provinceId = order.province;
			mNonBrandLocation.cityId = order.city;
			mNonBrandLocation.areaId = order.area;
			mNonBrandLocation.address = order.address;
		}
	}
	
	/**
	 * The picked place comes back through onActivityResult, which uses it only for non-brand
	 * orders.
	 */
	public void address(View v) {
		Intent intent = new Intent(this, AddressBySearchActivity.class);
		startActivityForResultWithAnim(intent, AddressBySearchActivity.REQUEST_ADDRESS);
	}
	
	public void business(View v) {
		Intent intent = new Intent(this, BusinessSearchActivity.class);
		startActivityForResultWithAnim(intent, BusinessSearchActivity.REQUEST_BUSINESS);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address and business pickers both use request code 1: the order's kind tells whose
        // result this is.
        if(requestCode == AddressBySearchActivity.REQUEST_ADDRESS && data != null && !TextUtils.equals(mBrand, "0")) {
        	// The picked place replaces the one loadData built, so expandInfo forwards the user's
        	// choice.
        	mNonBrandLocation = (Location)data.getSerializableExtra("location");
        	mAddressTv.setText(mNonBrandLocation.address);
		}
        if(requestCode == BusinessSearchActivity.REQUEST_BUSINESS && data != null && TextUtils.equals(mBrand, "0")) {   
        	mShopInfoFetch = (ShopInfoFetch)data.getSerializableExtra("ShopInfoFetch");
			// The address shown is taken from mBrandShopInfo, which loadData or onNewIntent set.
			mAddressTv.setText(mBrandShopInfo.address);
		}
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A ShopInfo delivered under "shopInfo" replaces the brand shop, and its shopName is shown
        // in the business field.
        mBrandShopInfo = (ShopInfo)intent.getSerializableExtra("shopInfo");
        mBusinessTv.setText(mBrandShopInfo.shopName);
    }
}
