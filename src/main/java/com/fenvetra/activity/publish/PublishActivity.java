/*
 * Collects a shop listing's name, shop code or address, introduction, images and reward, then
 * passes them as extras to the next screen. initViewData chooses between two modes. With no
 * "comefrom" extra it is a new listing. Otherwise it is an edit, which loads the existing order
 * through requestOrderDetail and fills the form in loadData. The mBrand flag (0 or 1) picks which
 * info layout shows, which validation runs and which location object is forwarded: mBrandShopInfo
 * from the shop search or mNonBrandLocation from the address search. In edit mode the next step is
 * refused until the order detail has arrived.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.fenvetra.request.OrderDetailRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.NoScrollGridView;

/**
 * 发布店铺页面
 */
public class PublishActivity extends ZdwBaseActivity {
	
	private NoScrollGridView mGridView;
	private PublishAdapter mGridAdapter;
	private TextView mBusinessTv;
	private TextView mAddressTv;
	private TextView mShopCodeTv;
	private LinearLayout mBrandinfoLayout;
	private LinearLayout mUnbrandinfoLayout;
	
	private EditText mNameEt;
	private EditText mRewardEt;
	private EditText mIntroductionEt;
	/**
	 * 0 means a shop picked through the shop search, with the brand info layout shown. 1 means a
	 * typed address, with the unbrand info layout shown. Any other value shows neither layout.
	 */
	private int mBrand;
	
	/**
	 * Set by the address search result in onActivityResult, or by loadData in edit mode; forwarded
	 * only when mBrand is 1.
	 */
	private Location mNonBrandLocation;
	/**
	 * Set by the shop search result in onNewIntent, or by loadData in edit mode; forwarded only
	 * when mBrand is 0.
	 */
	private ShopInfo mBrandShopInfo;
	private String mComefrom;
	private String mAddress;
	private String mName;
	private String mShopCode;
	private String mIntroduction;
	private String mImages;
	private String mReward;
	private String mPayType;
	private String mOrderId;
	
	/**
	 * Stays null until requestOrderDetail's response arrives; the edit-mode validations refuse to
	 * continue while it is null.
	 */
	private OrderDetail mOrderDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		initTopBar(R.string.publish_store, true);
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The chosen shop arrives here and not in onActivityResult, because business() starts the
		// search without a request code. The pay success screen's republish comes back without a
		// shop and leaves the screen as it was.
		if (intent.hasExtra("shopInfo")) {
			mBrandShopInfo = (ShopInfo) intent.getSerializableExtra("shopInfo");
			mNameEt.setText(mBrandShopInfo.shopName);
			mBusinessTv.setText(mBrandShopInfo.address);
		}
	}

	@Override
	public void initView() {
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		mBrandinfoLayout = (LinearLayout) findViewById(R.id.brandinfo_layout);
		mUnbrandinfoLayout = (LinearLayout) findViewById(R.id.unbrandinfo_layout);
		mBusinessTv = (TextView) findViewById(R.id.business);
		mShopCodeTv = (TextView) findViewById(R.id.shopCode);
		mAddressTv = (TextView) findViewById(R.id.address);
		
		mNameEt = (EditText) findViewById(R.id.name);
		mRewardEt= (EditText) findViewById(R.id.reward);
		mIntroductionEt = (EditText) findViewById(R.id.introduction);

	}

	@Override
	public void initViewData() {
		mGridAdapter = new PublishAdapter(this, 5);
		mGridView.setAdapter(mGridAdapter);
		
		Intent intent = getIntent();
		mComefrom = getIntent().getStringExtra("comefrom");
		mPayType = getIntent().getStringExtra("PayType");
		
		if(mComefrom == null) {//直接提交订单，获取发布页面传递的数据
			// New listings carry the flag as an int extra, and a missing extra gives 0.
			mBrand = intent.getIntExtra("nonbrand", 0);
		} else {//个人中心点击去编辑，获取传递的数据
			mOrderId = intent.getStringExtra("orderId");
			// Edit mode carries the flag as a string extra, so it is parsed here; for example "1"
			// gives 1.
			mBrand = Integer.valueOf(intent.getStringExtra("nonBrand"));
			mShopCode = intent.getStringExtra("shopCode");
			mReward = intent.getStringExtra("reward");
			mShopCode = intent.getStringExtra("shop_code");
			mShopCodeTv.setText(mShopCode);
			mRewardEt.setText(mReward);
			// The reward is shown but locked while editing, and expandInfo forwards the stored
			// mReward rather than the field text.
			mRewardEt.setEnabled(false);
			// The request completes later, so the form keeps the values set here until loadData
			// overwrites them.
			requestOrderDetail();
		}
		
		//处理要显示的页面
		if(mBrand == 0) {
			// For shop-based listings the name is filled from the chosen shop in onNewIntent, so
			// the field is not typed into.
			mNameEt.setEnabled(false);
			mNameEt.setHint("请选择商体");
			mBrandinfoLayout.setVisibility(View.VISIBLE);
		}
		if(mBrand == 1) {
			mUnbrandinfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViewListener() {
		
		
	}
	
	/**
	 * 选择商体点击事件
	 * @param v
	 */
	public void business(View v) {
		Intent intent = new Intent(this, BusinessSearchActivity.class);
		startActivityWithAnim(intent);
	}
	
	/**
	 * 选择地区点击事件
	 * @param v
	 */
	public void address(View v) {
		Intent intent = new Intent(this, AddressBySearchActivity.class);
	    startActivityForResultWithAnim(intent, AddressBySearchActivity.REQUEST_ADDRESS);
	}

	/**
	 * 下一步跳转填写扩展信息页面
	 * @param v
	 */
	public void expandInfo(View v) {
		if(mComefrom == null) {//直接提交订单，获取发布页面传递的数据
			if(validate()) {
				String name = mNameEt.getText().toString();
				String shopCode = mShopCodeTv.getText().toString();
				String introduction = mIntroductionEt.getText().toString();
				String reward = mRewardEt.getText().toString();
				// The adapter returns all chosen images as one string; validate() has already
				// rejected an empty one.
				String images = ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
				
				Intent intent = new Intent(this, ExpandInfoActivity.class);
				// Only the location object that matches mBrand is attached to the intent.
				if(mBrand==0) {
					intent.putExtra("shopInfo", mBrandShopInfo);
					intent.putExtra("shopCode", shopCode);
				} 
				if(mBrand==1) {
					intent.putExtra("storeInfo", mNonBrandLocation);
				}
				intent.putExtra("comefrom", mComefrom);
				intent.putExtra("name", name);
				intent.putExtra("reward", reward);
				intent.putExtra("introduction", introduction);
				intent.putExtra("images", images);
				intent.putExtra("nonBrand", mBrand);
				startActivityWithAnim(intent);
			}
			
		} else {//个人中心点击去编辑，获取传递的数据
			// Edit mode goes to the edit variant of the extra-info screen and forwards the loaded
			// order. It uses the values that brandvalidate or unbrandvalidate have just copied
			// into the fields.
			if(mBrand == 0) {
				if(brandvalidate()) {
					Intent intent = new Intent(this, ExpandInfoEditActivity.class);
					intent.putExtra("PayType", mPayType);
					intent.putExtra("shopInfo", mBrandShopInfo);
					intent.putExtra("shopCode", mShopCode);
					intent.putExtra("orderDetail", mOrderDetail);
					intent.putExtra("name", mName);
					intent.putExtra("shopCode", mShopCode);
					intent.putExtra("reward", mReward);
					intent.putExtra("introduction", mIntroduction);
					intent.putExtra("images", mImages);
					intent.putExtra("comefrom", mComefrom);
					intent.putExtra("nonBrand", mBrand);
					// Defaults to "0" when the order has no floor list or it is empty; otherwise
					// the order's own floor is kept.
					String floorId = "0";
					if(mOrderDetail.floor!=null && mOrderDetail.floor.size()>0) {
						floorId = mOrderDetail.getExpandInfo().floor_id;
					}
					
					intent.putExtra("floorId", floorId);
					startActivityWithAnim(intent);
				}
			} else {
				if(unbrandvalidate()) {
					Intent intent = new Intent(this, ExpandInfoEditActivity.class);
					intent.putExtra("PayType", mPayType);
					intent.putExtra("storeInfo", mNonBrandLocation);
					intent.putExtra("orderDetail", mOrderDetail);
					intent.putExtra("name", mName);
					intent.putExtra("reward", mReward);
					intent.putExtra("introduction", mIntroduction);
					intent.putExtra("images", mImages);
					intent.putExtra("comefrom", mComefrom);
					intent.putExtra("nonBrand", mBrand);
					String floorId = "0";
					if(mOrderDetail.floor!=null && mOrderDetail.floor.size()>0) {
						// Same default as the shop branch, but the floor is taken from the first
						// entry of the order's floor list; a list [A, B] sends A's floorId.
						floorId = mOrderDetail.floor.get(0).floorId;
					}
					intent.putExtra("floorId", floorId);
					startActivityWithAnim(intent);
				}
			}
		}
		
	}

	/**
	 * Copies the current form into the fields that expandInfo forwards, then checks them in order
	 * and toasts only the first failure. The order detail must already be loaded, so a tap before
	 * the response arrives stops at the first check.
	 */
	private boolean brandvalidate() {
		mName = mNameEt.getText().toString();
		mShopCode = mShopCodeTv.getText().toString();
		mIntroduction = mIntroductionEt.getText().toString();
		mImages = ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
		
		if(mOrderDetail == null) {
			ToastUtil.makeText("获取订单详情失败", 700);
			return false;
		} else if(TextUtils.isEmpty(mName)) {
			ToastUtil.makeText("请输入地产名称", 700);
			return false;
		} else if(TextUtils.isEmpty(mShopCode)) {
			ToastUtil.makeText("请输入商铺编号", 700);
			return false;
		} else if(TextUtils.isEmpty(mIntroduction)) {
			ToastUtil.makeText("请输入简介", 700);
			return false;
		} else if(TextUtils.isEmpty(mImages)) {
			ToastUtil.makeText("请选择图片", 700);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Same checks as brandvalidate minus the shop code, which address-based listings do not send.
	 */
	private boolean unbrandvalidate() {
		mName = mNameEt.getText().toString();
		mIntroduction = mIntroductionEt.getText().toString();
		mImages = ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
		
		if(mOrderDetail == null) {
			ToastUtil.makeText("获取订单详情失败", 700);
			return false;
		} else if(TextUtils.isEmpty(mName)) {
			ToastUtil.makeText("请输入地产名称", 700);
			return false;
		} else if(TextUtils.isEmpty(mIntroduction)) {
			ToastUtil.makeText("请输入简介", 700);
			return false;
		} else if(TextUtils.isEmpty(mImages)) {
			ToastUtil.makeText("请选择图片", 700);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断信息是否填写
	 */
	private boolean validate() {
		mName = mNameEt.getText().toString();
		mIntroduction = mIntroductionEt.getText().toString();
		
		mName = mNameEt.getText().toString();
		mShopCode = mShopCodeTv.getText().toString();
		mIntroduction = mIntroductionEt.getText().toString();
		mImages = ((PublishAdapter)mGridView.getAdapter()).getImageUrls();
		mReward = mRewardEt.getText().toString();
		mAddress = mAddressTv.getText().toString();

		if(TextUtils.isEmpty(mName)) {
			ToastUtil.makeText("请输入地产名称", 700);
			return false;
		} else if(TextUtils.isEmpty(mIntroduction)) {
			ToastUtil.makeText("请输入简介", 700);
			return false;
		} else if(TextUtils.isEmpty(mImages)) {
			ToastUtil.makeText("请选择图片", 700);
			return false;
		} else if(mBrand == 0 && mBrandShopInfo == null) {
			ToastUtil.makeText("请选择商体", 700);
			return false;
		} else if(mBrand==0 && TextUtils.isEmpty(mShopCode)) {
			ToastUtil.makeText("请输入商铺编号", 700);
			return false;
		} else if(mBrand==1 && TextUtils.isEmpty(mAddress)) {
			ToastUtil.makeText("请输入商铺地址", 700);
			return false;
		} else if(TextUtils.isEmpty(mReward)) {
			ToastUtil.makeText("请输入赏金", 700);
			return false;
		} else {
			return true;
		}
		
		
	}
	
	/**
	 * 获取订单详情接口，处理从个人中心去编辑过来的情况
	 */
	private void requestOrderDetail() {
		UserDao dao = UserDao.shareInstance(PublishActivity.this);
		// The order is requested for the id of the stored current user.
		String uid = dao.getTypeUser(PublishActivity.this).id;
		OrderDetailRequest request = new OrderDetailRequest(this, uid, mOrderId);
		// Only the success path is handled. Until a response arrives, mOrderDetail stays null and
		// the edit validations block the next step.
		request.start("正在加载", new Response.Listener<OrderDetail>() {

			@Override
			public void onResponse(OrderDetail response) {
				mOrderDetail = response;
				loadData(response);
			}

		}, null);
	}
	
	/**
	 * 加载订单详情返回的数据
	 * @param order
	 */
	private void loadData(OrderDetail order) {
		// Both address views receive the order's address, so whichever layout mBrand shows is
		// filled. The location object for the current mode is rebuilt so that expandInfo can
		// forward it without a new search.
		mNameEt.setText(order.name);
		mShopCodeTv.setText(order.shop_code);
		mIntroductionEt.setText(order.house_introduction);
		mBusinessTv.setText(order.address);
		mAddressTv.setText(order.address);
		
		if(mBrand == 0) {
			mBrandShopInfo = new ShopInfo();
			mBrandShopInfo.shopId = order.shop_id;
			mBrandShopInfo.bc_id = order.bc_id;
			mBrandShopInfo.province = order.province;
			mBrandShopInfo.city = order.city;
			mBrandShopInfo.area = order.area;
			mBrandShopInfo.address = order.address;
		}
		if(mBrand==1) {
			mNonBrandLocation = new Location();
			// The name stays empty, and the order's province, city and area values go into the
			// location's id fields.
			mNonBrandLocation.name = "";
			mNonBrandLocation.provinceId = order.province;
			mNonBrandLocation.cityId = order.city;
			mNonBrandLocation.areaId = order.area;
			mNonBrandLocation.address = order.address;
		}
		
		// Prefills the image grid, so the images check passes without picking the images again.
		mGridAdapter.setData(order.getImages());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == AddressBySearchActivity.REQUEST_ADDRESS) {
			// A search that returns no data leaves the previous address unchanged.
			if(data != null) {
				mNonBrandLocation = (Location) data.getSerializableExtra("location");
				mAddressTv.setText(mNonBrandLocation.address);
			}
		}
	}

}
