/*
 * Edits the extended details of an existing listing order and sends them back together with the
 * publish fields the screen was launched with. initViewData takes the order and the publish values
 * from the launching Intent and fills the form from the order's stored details. It also starts
 * three requests, whose responses later fill in the contact and the two type grids. Tap handlers
 * flip yes/no flags into int fields and store the chosen types, floor and contact, and all of
 * these stay in fields until submit. submit runs validate, then getExpandInfo turns the form and
 * those fields into a JSON string for OrderEditRequest, and the screen closes on success.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.DcYtKtChooseFragment;
import com.fenvetra.activity.my.company.ContactChooseFragment;
import com.fenvetra.activity.my.company.FloorChooseFragment;
import com.fenvetra.adapter.ExpandInfoAdapter;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.DcYtKt;
import com.fenvetra.model.Floor;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.OrderDetail;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.User;
import com.fenvetra.request.ContactRequest;
import com.fenvetra.request.DcYtKtRequest;
import com.fenvetra.request.OrderEditRequest;
import com.fenvetra.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the form state between taps and submit: the publish fields forwarded from the Intent, the
 * chosen types and contact, and one int per yes/no flag. Each flag is sent as its decimal string,
 * and a tap on its handler sets it to 0 or 1.
 */
public class ExpandInfoEditActivity extends ZdwBaseActivity {

	// 交易方式 : 销售/租赁;
	private String mPayType;

	// 是否品牌
	private int mBrand;

	// 品牌名称
	private String mName;
	// 简介
	private String mIntroduction;
	// 图片
	private String mImages;
	// 经纪人佣金
	private String mReward;
	// 楼层信息
	private Floor mFloor;
	// 门店信息
	private Location mStoreInfo;
	// 售卖位置(商城)
	private ShopInfo mShopInfo;
	// 商城code
	private String mShopCode;
	// 楼层id
	private String mFloorId;
	// 订单id
	private String mOrderId;

	/**
	 * Null until the contact request answers or the user picks a linkman. While it is null,
	 * getExpandInfo sends an empty linkman name.
	 */
	private Linkman mLinkman;

	// 运营方式
	private DcYtKt jyModel;

	// 租金扣除
	private DcYtKt fz;

	// 楼栋建筑结构
	private DcYtKt jg;

	// 地产类型
	private DcYtKt dc;

	// 订单详情
	private OrderDetail mOrderDetail;

	/**
	 * Business type grid. It has no adapter until setupYtType's response, which is why validate,
	 * all and getExpandInfo each check for a null adapter.
	 */
	private GridView mGridView;
	/**
	 * Operate style grid. Like mGridView, it stays without an adapter until setupOperateType's
	 * response, and allOperateType and getExpandInfo check for that.
	 */
	private GridView mOperateGridView;
	/**
	 * Its PublishAdapter is set in initViewData and read back by getExpandInfo as the room image
	 * list. getExpandInfo casts it without a null check, so initViewData must have run before any
	 * submit.
	 */
	private GridView mRoomGridView;
	/**
	 * Kept as a field so that initViewData can hide the floor picker on the store path.
	 * setExpandInfo looks up the same view again by its id to fill in the floor name.
	 */
	private TextView mChooseFloorTv;

	// 扩展信息pw
	private int isPw = 0;

	// 扩展信息py
	private int isPy = 0;

	// 能否提供cad结构图纸
	private int isProvideDrawings = 0;
	// 其他权益
	private int isPropertyRightsOther = 0;
	// 是否允许开洞
	private int isOpening = 0;
	// 是否预留24小时双路独立高压转电回路
	private int isHighVoltage = 0;
	// 是否允许引出或开设排水口
	private int is_drainage_water = 0;
	// 室内是否安装了暖通空调或冷暖通用
	private int is_ac_or_cb = 0;
	// 是否预留有垃圾房
	private int is_junk_room = 0;
	// 允许的室内装修
	private int isZh = 0;
	// 允许安装的广告招
	private int isGg = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before init so that the findViewById lookups in initView and
		// setExpandInfo find the views of this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expand_info);
		initTopBar(R.string.expandInfo);
		init();
	}

	/**
	 * initViewData uses mChooseFloorTv and mRoomGridView, so this lookup must run before it, or
	 * those calls hit null fields.
	 */
	@Override
	public void initView() {
		// 经营方式
		mOperateGridView = (GridView) findViewById(R.id.OperateGridview);
		// 业态
		mGridView = (GridView) findViewById(R.id.gridview);
		mRoomGridView = (GridView) findViewById(R.id.roomGridview);
		mChooseFloorTv = (TextView) findViewById(R.id.expand_choose_floor_tv);
	}

	@Override
	public void initViewData() {
		// The Intent must carry an "orderDetail" extra. mOrderDetail is dereferenced a few lines
		// down and again in every response handler, so a missing extra fails here.
		Intent intent = getIntent();
		mOrderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
		// getIntExtra falls back to 0, so a launcher that sends no "nonBrand" extra gets the mall
		// path. A value other than 0 or 1 takes neither branch below but is still forwarded on
		// submit.
		mBrand = intent.getIntExtra("nonBrand", 0);
		// Read once and forwarded unchanged to OrderEditRequest; nothing on this screen edits it.
		mPayType = intent.getStringExtra("PayType");
		mOrderId = mOrderDetail.id;
		// Seeding dc from the order's stored house type lets validate pass its property type check
		// without a new pick. dcType replaces it when the user picks again.
		dc = new DcYtKt(mOrderDetail.getExpandInfo().house_type, mOrderDetail.getExpandInfo().house_type_name);
		if (0 == mBrand) {
			// The mall path fills shop info, shop code and floor id and leaves mStoreInfo null for
			// the submit. mFloorId may later be replaced by the floor picker.
			mShopInfo = (ShopInfo) intent.getSerializableExtra("shopInfo");
			mShopCode = intent.getStringExtra("shopCode");
			mFloorId = intent.getStringExtra("floorId");

		}
		// 品牌
		if (1 == mBrand) {
			// 隐藏楼层选择
			mChooseFloorTv.setVisibility(View.GONE);
			// The store path reads only storeInfo, so mShopInfo, mShopCode and mFloorId stay null
			// when sent unless floor() sets mFloorId.
			mStoreInfo = (Location) intent.getSerializableExtra("storeInfo");
		}

		// These four extras are read on both paths and are only forwarded by submit; a missing
		// extra leaves its field null.
		mName = intent.getStringExtra("name");
		mIntroduction = intent.getStringExtra("introduction");
		mImages = intent.getStringExtra("images");
		mReward = intent.getStringExtra("reward");

		// 展示室内布置图
		PublishAdapter adapter = new PublishAdapter(this, 4);
		adapter.setdefalutIconId(R.drawable.default_indoor_style_icon);
		// The order's stored room images, so that a submit keeps them.
		if (!TextUtils.isEmpty(mOrderDetail.getExpandInfo().room_drop_img)) {
			adapter.setData(mOrderDetail.getExpandInfo().getRoomImages());
		}
		mRoomGridView.setAdapter(adapter);

		// setExpandInfo runs now, but the three requests above answer later. The contact text set
		// from the order is replaced by the first fetched linkman when that response arrives.
		// Until the operate and biz type responses arrive, their grids have no adapter, and
		// validate and getExpandInfo take the order's stored types instead.
		setupContact();
		setupOperateType();
		setupYtType();
		setExpandInfo();
	}

	/**
	 * Left empty: none of the tap handlers below is registered as a listener in this class.
	 */
	@Override
	public void initViewListener() {
	}

	/**
	 * 提交
	 */
	public void submit(View v) {
		// getExpandInfo must only run after validate succeeds, since it reads dc.id without a null
		// check.
		if (validate()) {
			// The user is looked up at submit time, the same way setupContact does, and is sent
			// together with every publish field captured in initViewData.
			User user = UserDao.shareInstance(this).getTypeUser(this);
			// getExpandInfo is evaluated while the request is being built, so the JSON reflects
			// the form at the moment of the tap, and edits made while the request runs are not
			// included.
			OrderEditRequest request = new OrderEditRequest(ExpandInfoEditActivity.this, mBrand, user, mOrderId,
					mShopInfo, mStoreInfo, mName, mShopCode, mIntroduction, mImages, mFloorId, mReward, mPayType,
					getExpandInfo(), mLinkman);
			request.start("正在提交", new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					ToastUtil.makeText("提交成功", 700);
					finish();
				}
			}, null);
		}
	}

	/**
	 * 选择楼层
	 * 
	 * @param v
	 */
	public void floor(final View v) {
		// The picker is seeded with the order's floor list. Its callback writes the chosen floor
		// id into mFloorId and the floor name into the tapped view, so that view must be a
		// TextView.
		FloorChooseFragment acf = new FloorChooseFragment();
		acf.setListener(new FloorChooseFragment.FloorChooseListener() {

			@Override
			public void didFloor(Floor floor) {
				mFloorId = floor.floorId;
				((TextView) v).setText(floor.floorName);
			}
		});
		acf.showWithFloors(ExpandInfoEditActivity.this, mOrderDetail.floor);
	}

	/**
	 * 选择经营方式
	 * 
	 * @param v
	 */
	public void operateWay(final View v) {
		// Follows the same pattern as floor(): the callback stores the chosen DcYtKt and shows its
		// name on the tapped view. Here the JY_MODEL list feeds jyModel, whose id is sent as
		// mgt_way_type, and an empty id is sent if nothing was picked.
		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {

			@Override
			public void didType(DcYtKt dyk) {
				jyModel = dyk;
				((TextView) v).setText(dyk.name);
			}
		});
		acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.JY_MODEL);
	}

	/**
	 * 选择租金扣除
	 * 
	 * @param v
	 */
	public void rentDeduction(final View v) {
		// The FZ list feeds fz, sent as rent_deduction; a null fz goes out as an empty id, and
		// picking again simply overwrites the earlier choice.
		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {

			@Override
			public void didType(DcYtKt dyk) {
				fz = dyk;
				((TextView) v).setText(dyk.name);
			}
		});
		acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.FZ);
	}

	/**
	 * 切换pw状态
	 * 
	 * @param v
	 */
	public void isPw(View v) {
		// The view's selected state drives the field: it is flipped first and then mirrored. An
		// unselected view tapped once becomes selected and sets isPw to 1, and a second tap brings
		// both back to 0.
		v.setSelected(!v.isSelected());
		isPw = v.isSelected() == false ? 0 : 1;

	}

	/**
	 * 切换py状态
	 * 
	 * @param v
	 */
	public void isPy(View v) {
		// Same flip-then-mirror as isPw; the value is sent under the isPy key.
		v.setSelected(!v.isSelected());
		isPy = v.isSelected() == false ? 0 : 1;

	}

	/**
	 * 能否提供CAD结构图
	 * 
	 * @param v
	 */
	public void isProvideDrawings(View v) {
		// Mirrors the tapped view into isProvideDrawings, which is sent as is_provide_drawings.
		v.setSelected(!v.isSelected());
		isProvideDrawings = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 能享受其他权益
	 */
	public void isPropertyRightsOther(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into isPropertyRightsOther, which is sent as
		// is_propertyRights_other.
		isPropertyRightsOther = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 能否开洞
	 */
	public void isOpening(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into isOpening, which is sent as is_opening.
		isOpening = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 是否预留24小时双路独立高压转电回路
	 */
	public void isHighVoltage(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into isHighVoltage, which is sent under the isHighVoltage key.
		isHighVoltage = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 能否引出或开设排水口
	 */
	public void is_drainage_water(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into is_drainage_water, which is sent under the same key name.
		is_drainage_water = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 室内是否安装了暖通空调或冷暖通用
	 */
	public void is_ac_or_cb(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into is_ac_or_cb, which is sent under the same key name.
		is_ac_or_cb = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 是否预留出有垃圾房
	 */
	public void is_junk_room(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into is_junk_room, which is sent under the same key name.
		is_junk_room = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 允许的室内装修
	 */
	public void isZh(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into isZh, which is sent as is_inner_decoration.
		isZh = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 允许安装的广告招
	 */
	public void isGg(View v) {
		v.setSelected(!v.isSelected());
		// Mirrors the tapped view into isGg, which is sent as is_signs_billboards.
		isGg = v.isSelected() == false ? 0 : 1;
	}

	/**
	 * 选择地产类型
	 * 
	 * @param v
	 */
	public void dcType(final View v) {
		// Replaces the property type seeded from the order. The chosen id from the DZ list is sent
		// as house_type.
		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {

			@Override
			public void didType(DcYtKt dyk) {
				dc = dyk;
				((TextView) v).setText(dyk.name);
			}
		});
		acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.DZ);
	}

	/**
	 * 选择建筑结构
	 * 
	 * @param v
	 */
	public void jgType(final View v) {
		// The JG list feeds jg, which is sent as structure_type; it stays null, and is sent as an
		// empty id, until a pick is made.
		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {

			@Override
			public void didType(DcYtKt dyk) {
				jg = dyk;
				((TextView) v).setText(dyk.name);
			}
		});
		acf.showWithActivity(this, DcYtKtRequest.DcYtKtType.JG);
	}

	/**
	 * 选择联系人
	 * 
	 * @param v
	 */
	public void contact(final View v) {
		// A manual pick overrides the linkman set by setupContact's response. If that response
		// arrives after the pick, it overwrites mLinkman with the first fetched linkman again.
		ContactChooseFragment acf = new ContactChooseFragment();
		acf.setListener(new ContactChooseFragment.ContactChooseListener() {

			@Override
			public void didContact(Linkman linkman) {
				mLinkman = linkman;
				((TextView) v).setText(linkman.linkName);
			}
		});
		acf.showWithActivity(this);
	}

	// 经营风格下次点击全选时是否取消全部
	private boolean allOperateTypecheckde = true;

	/**
	 * 全选
	 * 
	 * @param v
	 */
	public void allOperateType(View v) {
		// The flag starts true, so the first tap unchecks every operate style and flips the flag
		// to false, and the second tap checks them all. The flag does not track single items
		// changed in between.
		ExpandInfoAdapter adapter = (ExpandInfoAdapter) mOperateGridView.getAdapter();
		// Nothing to check until setupOperateType's response installs the adapter.
		if (adapter == null) {
			return;
		}
		// The adapter's own list is changed in place, and notifyDataSetChanged then redraws the
		// grid from it.
		List<DcYtKt> data = adapter.getData();
		if (!allOperateTypecheckde) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).checked = true;
			}
		} else {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).checked = false;
			}
		}
		allOperateTypecheckde = !allOperateTypecheckde;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Works like allOperateTypecheckde, but for the business type grid; starting at true means the
	 * first tap clears every check.
	 */
	private boolean allchecked = true;

	/**
	 * 全选
	 * 
	 * @param v
	 */
	public void all(View v) {
		// Returns without flipping allchecked while the list has not loaded, so the first tap
		// after loading still clears every check.
		ExpandInfoAdapter adapter = (ExpandInfoAdapter) mGridView.getAdapter();
		if (adapter == null) {
			return;
		}
		List<DcYtKt> data = adapter.getData();
		if (!allchecked) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).checked = true;
			}
		} else {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).checked = false;
			}
		}
		// Here the redraw comes before the flag flip. The order does not matter, because the flag
		// only decides the next tap.
		adapter.notifyDataSetChanged();
		allchecked = !allchecked;
	}

	/**
	 * 获取联系人信息
	 */
	private void setupContact() {
		// Runs once from initViewData; the first linkman returned becomes the default contact.
		User user = UserDao.shareInstance(this).getTypeUser(this);
		ContactRequest request = new ContactRequest(ExpandInfoEditActivity.this, user);
		request.start("正在获取联系人", new Response.Listener<List<Linkman>>() {

			@Override
			public void onResponse(List<Linkman> response) {
				// A null or empty list leaves mLinkman and the contact text as they were.
				if (null != response && response.size() > 0) {
					mLinkman = response.get(0);
					TextView c = (TextView) findViewById(R.id.contact);
					c.setText(mLinkman.linkName);
					// With a single linkman there is nothing to choose between, so the contact
					// view stops taking clicks; with two or more it stays clickable.
					if (response.size() < 2) {
						c.setClickable(false);
					}
				}
			}
		}, null);
	}

	/**
	 * 获取经营方式
	 */
	private void setupOperateType() {
		// Fetches the full operate style list and pre-checks the entries the order already has
		// before installing the grid's adapter.
		DcYtKtRequest request = new DcYtKtRequest(ExpandInfoEditActivity.this, DcYtKtRequest.DcYtKtType.JY);
		request.start("正在请求经营风格...", new Response.Listener<List<DcYtKt>>() {

			@Override
			public void onResponse(List<DcYtKt> response) {

				// The stored value is a comma-separated list of ids: for "3,7", the items with ids
				// "3" and "7" get checked and the others keep the checked value the response gave
				// them. An empty stored string splits into one empty id, which matches only an
				// item with an empty id.
				String[] abt = mOrderDetail.getExpandInfo().mgt_style_type.split(",");
				for (int i = 0; i < response.size(); i++) {
					for (int j = 0; j < abt.length; j++) {
						DcYtKt d = response.get(i);
						if (d.id.equals(abt[j])) {
							d.checked = true;
						}
					}
				}
				ExpandInfoAdapter adapter = new ExpandInfoAdapter(ExpandInfoEditActivity.this);
				adapter.setData(response);
				mOperateGridView.setAdapter(adapter);
			}
		}, null);
	}

	/**
	 * 获取业态类型
	 */
	private void setupYtType() {
		// Uses the same matching as setupOperateType, against the stored allowBizType list. Once
		// this grid is installed, validate requires its checked types to be non-empty.
		DcYtKtRequest request = new DcYtKtRequest(ExpandInfoEditActivity.this, DcYtKtRequest.DcYtKtType.YT);
		request.start("正在请求业态类型...", new Response.Listener<List<DcYtKt>>() {

			@Override
			public void onResponse(List<DcYtKt> response) {

				String[] abt = mOrderDetail.getExpandInfo().allowBizType.split(",");
				for (int i = 0; i < response.size(); i++) {
					for (int j = 0; j < abt.length; j++) {
						DcYtKt d = response.get(i);
						if (d.id.equals(abt[j])) {
							d.checked = true;
						}
					}
				}
				ExpandInfoAdapter adapter = new ExpandInfoAdapter(ExpandInfoEditActivity.this);
				adapter.setData(response);
				mGridView.setAdapter(adapter);
			}
		}, null);
	}

	/**
	 * 验证参数合法性
	 * 
	 * @return true-通过;
	 */
	private boolean validate() {
		// The checks run in a fixed order and only the first failure is reported: with rent and
		// built area both blank, only the rent toast appears. The method returns true only when
		// every check passes.
		boolean validate = false;

		String rentPrice = ((EditText) findViewById(R.id.rent_price)).getText().toString();
		String builtArea = ((EditText) findViewById(R.id.built_area)).getText().toString();
		String leaseArea = ((EditText) findViewById(R.id.lease_area)).getText().toString();
		ExpandInfoAdapter adapter = (ExpandInfoAdapter) mGridView.getAdapter();

		if (TextUtils.isEmpty(rentPrice)) {
			ToastUtil.makeText("请输入租金", 700);

		} else if (TextUtils.isEmpty(builtArea)) {

			ToastUtil.makeText("请输入建筑面积", 700);
		} else if (TextUtils.isEmpty(leaseArea)) {
			ToastUtil.makeText("请输入租赁面积", 700);

		} else if (null == dc) {

			ToastUtil.makeText("请选择地产类型", 700);
		} else if (TextUtils.isEmpty(adapter == null ? mOrderDetail.getExpandInfo().allowBizType
				: adapter.getCheckTypes())) {

			ToastUtil.makeText("请选择业态类型", 700);
		} else {

			validate = true;
		}
		return validate;

	}

	/**
	 * Copies the stored details into the form once. If the user leaves a value untouched,
	 * getExpandInfo reads it back from the view and sends it as loaded.
	 */
	private void setExpandInfo() {
		OrderDetail.ExpandInfo ei = mOrderDetail.getExpandInfo();

		// 地产类型
		TextView dcname = (TextView) findViewById(R.id.dcname);
		TextView floor = (TextView) findViewById(R.id.expand_choose_floor_tv);
		TextView built_area = (TextView) findViewById(R.id.built_area);
		TextView lease_area = (TextView) findViewById(R.id.lease_area);
		TextView rent_price = (TextView) findViewById(R.id.rent_price);

		// The floor text is filled on both paths, even when the store path has hidden the view.
		floor.setText(mOrderDetail.floorName());
		built_area.setText(ei.built_area);
		lease_area.setText(ei.lease_area);
		rent_price.setText(ei.rent_price);
		dcname.setText(ei.house_type_name);

		mFloor = new Floor(ei.floor_id, mOrderDetail.floorName());

		// An empty or non-numeric flag counts as 0 and leaves the other flags as stored.
		isPw = parseFlag(ei.isPw);
		isPy = parseFlag(ei.isPy);

		// From here on, isPw and isPy name the ImageViews and shadow the int fields set just
		// above; the later flags use this. for the same reason.
		ImageView isPw = ((ImageView) findViewById(R.id.isPw));
		ImageView isPy = ((ImageView) findViewById(R.id.isPy));
		// These two images take their state from the order's own isPw() and isPy() rather than
		// from the parsed fields.
		isPw.setSelected(mOrderDetail.isPw());
		isPy.setSelected(mOrderDetail.isPy());

		isProvideDrawings = parseFlag(ei.is_provide_drawings);
		isPropertyRightsOther = parseFlag(ei.is_propertyRights_other);
		isOpening = parseFlag(ei.is_opening);
		isHighVoltage = parseFlag(ei.is_high_voltage_db_circuit);
		is_drainage_water = parseFlag(ei.is_drainage_water);
		is_ac_or_cb = parseFlag(ei.is_ac_or_cb);
		is_junk_room = parseFlag(ei.is_junk_room);
		isZh = parseFlag(ei.is_inner_decoration);
		isGg = parseFlag(ei.is_signs_billboards);

		ImageView isProvideDrawings = ((ImageView) findViewById(R.id.isProvideDrawings));
		ImageView isPropertyRightsOther = ((ImageView) findViewById(R.id.isPropertyRightsOther));
		ImageView isOpening = ((ImageView) findViewById(R.id.isOpening));
		ImageView isHighVoltage = ((ImageView) findViewById(R.id.isHighVoltage));
		ImageView is_drainage_water = ((ImageView) findViewById(R.id.is_drainage_water));
		ImageView is_ac_or_cb = ((ImageView) findViewById(R.id.is_ac_or_cb));
		ImageView is_junk_room = ((ImageView) findViewById(R.id.is_junk_room));
		ImageView isZh = ((ImageView) findViewById(R.id.isZh));
		ImageView isGg = ((ImageView) findViewById(R.id.isGg));

		// Only a stored value of exactly 1 shows as selected. A stored 2 shows as unselected but
		// is still sent as 2 unless its flag is tapped.
		isProvideDrawings.setSelected(1 == this.isProvideDrawings);
		isPropertyRightsOther.setSelected(1 == this.isPropertyRightsOther);
		isOpening.setSelected(1 == this.isOpening);
		isHighVoltage.setSelected(1 == this.isHighVoltage);
		is_ac_or_cb.setSelected(1 == this.is_ac_or_cb);
		is_drainage_water.setSelected(1 == this.is_drainage_water);
		is_junk_room.setSelected(1 == this.is_junk_room);
		isZh.setSelected(1 == this.isZh);
		isGg.setSelected(1 == this.isGg);

		EditText lease_remark = ((EditText) findViewById(R.id.lease_remark));
		EditText inc_pct = ((EditText) findViewById(R.id.inc_pct));
		EditText pf_price = ((EditText) findViewById(R.id.pf_price));
		EditText rent_format = ((EditText) findViewById(R.id.rent_format));
		EditText biz_hours = ((EditText) findViewById(R.id.biz_hours));
		EditText room_rate_pct = ((EditText) findViewById(R.id.room_rate_pct));
		EditText consumption_group = ((EditText) findViewById(R.id.consumption_group));
		EditText unit_price = ((EditText) findViewById(R.id.unit_price));
		EditText shop_index = ((EditText) findViewById(R.id.shop_index));
		EditText lease_conditions_remark = ((EditText) findViewById(R.id.lease_conditions_remark));
		EditText rd_other_remark = ((EditText) findViewById(R.id.rd_other_remark));
		EditText storey = ((EditText) findViewById(R.id.storey));
		EditText floor_bearing = ((EditText) findViewById(R.id.floor_bearing));
		EditText bay = ((EditText) findViewById(R.id.bay));
		EditText column_spacing = ((EditText) findViewById(R.id.column_spacing));
		EditText fire_system = ((EditText) findViewById(R.id.fire_system));

		lease_remark.setText(ei.lease_remark);
		inc_pct.setText(ei.inc_pct);
		pf_price.setText(ei.pf_price);
		biz_hours.setText(ei.biz_hours);
		rent_format.setText(ei.rent_format);
		room_rate_pct.setText(ei.room_rate_pct);
		consumption_group.setText(ei.consumption_group);
		unit_price.setText(ei.unit_price);
		shop_index.setText(ei.shop_index);
		lease_conditions_remark.setText(ei.lease_conditions_remark);
		rd_other_remark.setText(ei.rd_other_remark);
		storey.setText(ei.storey);
		floor_bearing.setText(ei.floor_bearing);
		bay.setText(ei.bay);
		column_spacing.setText(ei.column_spacing);
		fire_system.setText(ei.fire_system);

		EditText voltage = ((EditText) findViewById(R.id.voltage));
		EditText diameter = ((EditText) findViewById(R.id.diameter));
		EditText daily_use_water = ((EditText) findViewById(R.id.daily_use_water));
		EditText water_pressure = ((EditText) findViewById(R.id.water_pressure));
		EditText gas = ((EditText) findViewById(R.id.gas));
		EditText ac_cd = ((EditText) findViewById(R.id.ac_cd));
		EditText tele_line = ((EditText) findViewById(R.id.tele_line));
		EditText cable_tv = ((EditText) findViewById(R.id.cable_tv));
		EditText broadband = ((EditText) findViewById(R.id.broadband));
		EditText elevator = ((EditText) findViewById(R.id.elevator));
		EditText roller_ladder = ((EditText) findViewById(R.id.roller_ladder));
		EditText cargo_ladder = ((EditText) findViewById(R.id.cargo_ladder));
		EditText restroom = ((EditText) findViewById(R.id.restroom));
		EditText outlet = ((EditText) findViewById(R.id.outlet));
		EditText exhaust_volume = ((EditText) findViewById(R.id.exhaust_volume));
		EditText fresh_volume = ((EditText) findViewById(R.id.fresh_volume));
		EditText exhaust_heat = ((EditText) findViewById(R.id.exhaust_heat));
		EditText oil_sep_tank = ((EditText) findViewById(R.id.oil_sep_tank));

		voltage.setText(ei.voltage);
		diameter.setText(ei.diameter);
		daily_use_water.setText(ei.daily_use_water);
		water_pressure.setText(ei.water_pressure);
		gas.setText(ei.gas);
		ac_cd.setText(ei.ac_cd);
		tele_line.setText(ei.tele_line);
		cable_tv.setText(ei.cable_tv);
		broadband.setText(ei.broadband);
		elevator.setText(ei.elevator);
		roller_ladder.setText(ei.roller_ladder);
		cargo_ladder.setText(ei.cargo_ladder);
		restroom.setText(ei.restroom);
		outlet.setText(ei.outlet);
		exhaust_volume.setText(ei.exhaust_volume);
		fresh_volume.setText(ei.fresh_volume);
		exhaust_heat.setText(ei.exhaust_heat);
		oil_sep_tank.setText(ei.oil_sep_tank);

		EditText sep_other = ((EditText) findViewById(R.id.sep_other));
		EditText project_range = ((EditText) findViewById(R.id.project_range));
		EditText house_people_amount = ((EditText) findViewById(R.id.house_people_amount));
		EditText office_people_amount = ((EditText) findViewById(R.id.office_people_amount));
		EditText travel_people_amount = ((EditText) findViewById(R.id.travel_people_amount));
		EditText student_people_amount = ((EditText) findViewById(R.id.student_people_amount));
		EditText kindergarten = ((EditText) findViewById(R.id.kindergarten));
		EditText primary_school = ((EditText) findViewById(R.id.primary_school));
		EditText middle_school = ((EditText) findViewById(R.id.middle_school));
		EditText high_school = ((EditText) findViewById(R.id.high_school));
		EditText university = ((EditText) findViewById(R.id.university));
		EditText age = ((EditText) findViewById(R.id.average_age));

		sep_other.setText(ei.sep_other);
		project_range.setText(ei.project_range);
		house_people_amount.setText(ei.house_people_amount);
		office_people_amount.setText(ei.office_people_amount);
		travel_people_amount.setText(ei.travel_people_amount);
		student_people_amount.setText(ei.student_people_amount);
		kindergarten.setText(ei.kindergarten);
		primary_school.setText(ei.primary_school);
		middle_school.setText(ei.middle_school);
		high_school.setText(ei.high_school);
		university.setText(ei.university);
		age.setText(ei.average_age);

		EditText mm_ratio = ((EditText) findViewById(R.id.mm_ratio));
		EditText habits = ((EditText) findViewById(R.id.habits));
		EditText surround_area = ((EditText) findViewById(R.id.surround_area));
		EditText business_competite = ((EditText) findViewById(R.id.business_competite));
		EditText competition_type = ((EditText) findViewById(R.id.competition_type));
		EditText public_transit = ((EditText) findViewById(R.id.public_transit));
		EditText office_building = ((EditText) findViewById(R.id.office_building));
		EditText school = ((EditText) findViewById(R.id.school));
		EditText hospital = ((EditText) findViewById(R.id.hospital));
		EditText hotel = ((EditText) findViewById(R.id.hotel));
		EditText stadium = ((EditText) findViewById(R.id.stadium));
		EditText park = ((EditText) findViewById(R.id.park));
		EditText scenic = ((EditText) findViewById(R.id.scenic));
		EditText competition_brand = ((EditText) findViewById(R.id.competition_brand));
		TextView contact = ((TextView) findViewById(R.id.contact));

		mm_ratio.setText(ei.mm_ratio);
		habits.setText(ei.habits);
		surround_area.setText(ei.surround_area);
		business_competite.setText(ei.business_competite);
		competition_type.setText(ei.competition_type);
		public_transit.setText(ei.public_transit);
		office_building.setText(ei.office_building);
		school.setText(ei.school);
		hospital.setText(ei.hospital);
		hotel.setText(ei.hotel);
		stadium.setText(ei.stadium);
		park.setText(ei.park);
		scenic.setText(ei.scenic);
		competition_brand.setText(ei.competition_brand);
		// Only the contact's display text comes from the order; mLinkman is not set here. If
		// neither setupContact nor contact() supplies a Linkman, the submit sends an empty
		// linkman.
		contact.setText(mOrderDetail.linkman);

		dcname.setText(ei.house_type_name);

	}

	/**
	 * A stored yes/no flag as a number; an empty or non-numeric one counts as 0.
	 */
	private static int parseFlag(String flag) {
		try {
			// Integer.parseInt also throws NumberFormatException for null, so a missing flag
			// counts as 0 too. A value such as "2" or "-1" is returned as it is, not clamped to 0
			// or 1.
			return Integer.parseInt(flag);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取拓展信息
	 * 
	 * @return 拓展信息的JSON字符串
	 */
	private String getExpandInfo() {
		// Every field is read fresh from its view at call time, so the result matches what the
		// form shows when submit runs.
		String rentPrice = ((EditText) findViewById(R.id.rent_price)).getText().toString();
		String builtArea = ((EditText) findViewById(R.id.built_area)).getText().toString();
		String leaseArea = ((EditText) findViewById(R.id.lease_area)).getText().toString();

		String lease_remark = ((EditText) findViewById(R.id.lease_remark)).getText().toString();
		String inc_pct = ((EditText) findViewById(R.id.inc_pct)).getText().toString();
		String pf_price = ((EditText) findViewById(R.id.pf_price)).getText().toString();
		String rent_format = ((EditText) findViewById(R.id.rent_format)).getText().toString();
		String biz_hours = ((EditText) findViewById(R.id.biz_hours)).getText().toString();
		String room_rate_pct = ((EditText) findViewById(R.id.room_rate_pct)).getText().toString();
		String consumption_group = ((EditText) findViewById(R.id.consumption_group)).getText().toString();
		String unit_price = ((EditText) findViewById(R.id.unit_price)).getText().toString();
		String shop_index = ((EditText) findViewById(R.id.shop_index)).getText().toString();
		String lease_conditions_remark = ((EditText) findViewById(R.id.lease_conditions_remark)).getText().toString();
		String rd_other_remark = ((EditText) findViewById(R.id.rd_other_remark)).getText().toString();
		String storey = ((EditText) findViewById(R.id.storey)).getText().toString();
		String floor_bearing = ((EditText) findViewById(R.id.floor_bearing)).getText().toString();
		String bay = ((EditText) findViewById(R.id.bay)).getText().toString();
		String column_spacing = ((EditText) findViewById(R.id.column_spacing)).getText().toString();
		String fire_system = ((EditText) findViewById(R.id.fire_system)).getText().toString();
		String voltage = ((EditText) findViewById(R.id.voltage)).getText().toString();
		String diameter = ((EditText) findViewById(R.id.diameter)).getText().toString();
		String daily_use_water = ((EditText) findViewById(R.id.daily_use_water)).getText().toString();
		String water_pressure = ((EditText) findViewById(R.id.water_pressure)).getText().toString();
		String gas = ((EditText) findViewById(R.id.gas)).getText().toString();
		String ac_cd = ((EditText) findViewById(R.id.ac_cd)).getText().toString();
		String tele_line = ((EditText) findViewById(R.id.tele_line)).getText().toString();
		String cable_tv = ((EditText) findViewById(R.id.cable_tv)).getText().toString();
		String broadband = ((EditText) findViewById(R.id.broadband)).getText().toString();
		String elevator = ((EditText) findViewById(R.id.elevator)).getText().toString();
		String roller_ladder = ((EditText) findViewById(R.id.roller_ladder)).getText().toString();
		String cargo_ladder = ((EditText) findViewById(R.id.cargo_ladder)).getText().toString();
		String restroom = ((EditText) findViewById(R.id.restroom)).getText().toString();
		String outlet = ((EditText) findViewById(R.id.outlet)).getText().toString();
		String exhaust_volume = ((EditText) findViewById(R.id.exhaust_volume)).getText().toString();
		String fresh_volume = ((EditText) findViewById(R.id.fresh_volume)).getText().toString();
		String exhaust_heat = ((EditText) findViewById(R.id.exhaust_heat)).getText().toString();
		String oil_sep_tank = ((EditText) findViewById(R.id.oil_sep_tank)).getText().toString();
		String sep_other = ((EditText) findViewById(R.id.sep_other)).getText().toString();
		String project_range = ((EditText) findViewById(R.id.project_range)).getText().toString();
		String house_people_amount = ((EditText) findViewById(R.id.house_people_amount)).getText().toString();
		String office_people_amount = ((EditText) findViewById(R.id.office_people_amount)).getText().toString();
		String travel_people_amount = ((EditText) findViewById(R.id.travel_people_amount)).getText().toString();
		String student_people_amount = ((EditText) findViewById(R.id.student_people_amount)).getText().toString();
		String kindergarten = ((EditText) findViewById(R.id.kindergarten)).getText().toString();
		String primary_school = ((EditText) findViewById(R.id.primary_school)).getText().toString();
		String middle_school = ((EditText) findViewById(R.id.middle_school)).getText().toString();
		String high_school = ((EditText) findViewById(R.id.high_school)).getText().toString();
		String university = ((EditText) findViewById(R.id.university)).getText().toString();
		String average_age = ((EditText) findViewById(R.id.average_age)).getText().toString();
		String mm_ratio = ((EditText) findViewById(R.id.mm_ratio)).getText().toString();
		String habits = ((EditText) findViewById(R.id.habits)).getText().toString();
		String surround_area = ((EditText) findViewById(R.id.surround_area)).getText().toString();
		String business_competite = ((EditText) findViewById(R.id.business_competite)).getText().toString();
		String competition_type = ((EditText) findViewById(R.id.competition_type)).getText().toString();
		String public_transit = ((EditText) findViewById(R.id.public_transit)).getText().toString();
		String office_building = ((EditText) findViewById(R.id.office_building)).getText().toString();
		String school = ((EditText) findViewById(R.id.school)).getText().toString();
		String hospital = ((EditText) findViewById(R.id.hospital)).getText().toString();
		String hotel = ((EditText) findViewById(R.id.hotel)).getText().toString();
		String stadium = ((EditText) findViewById(R.id.stadium)).getText().toString();
		String park = ((EditText) findViewById(R.id.park)).getText().toString();
		String scenic = ((EditText) findViewById(R.id.scenic)).getText().toString();
		String competition_brand = ((EditText) findViewById(R.id.competition_brand)).getText().toString();

		// A HashMap keeps no key order, so keys in the resulting JSON come in no set order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("house_type", dc.id); // 地产类型
		params.put("rent_price", rentPrice); // 租金
		params.put("built_area", builtArea); // 建筑面积
		params.put("lease_area", leaseArea); // 租赁面积
		// Flags are sent as their decimal strings, "0" or "1" after a tap, or the stored number as
		// parsed if untouched.
		params.put("isPw", String.valueOf(isPw));
		params.put("isPy", String.valueOf(isPy));
		params.put("linkman", null == mLinkman ? "" : mLinkman.linkName); // 联系人
		// A grid whose list has not loaded keeps the order's stored types.
		params.put("allowBizType", mGridView.getAdapter() == null ? mOrderDetail.getExpandInfo().allowBizType
				: ((ExpandInfoAdapter) mGridView.getAdapter()).getCheckTypes()); // 业态类型
		params.put("lease_remark", lease_remark); // 租赁备注信息
		params.put("inc_pct", inc_pct); // 租金递增幅度
		params.put("pf_price", pf_price); // 物业费用
		params.put("rent_format", rent_format); // 租金形式
		params.put("mgt_style_type", mOperateGridView.getAdapter() == null ? mOrderDetail.getExpandInfo().mgt_style_type
				: ((ExpandInfoAdapter) mOperateGridView.getAdapter()).getCheckTypes()); // 经营风格
		params.put("mgt_way_type", jyModel == null ? "" : jyModel.id); // 经营方式
		params.put("biz_hours", biz_hours); // 营业时间
		params.put("room_rate_pct", room_rate_pct); // 房租占比
		params.put("consumption_group", consumption_group);
		params.put("unit_price", unit_price); // 消费单价
		params.put("shop_index", shop_index); // 专柜形象

		// 租赁条件
		params.put("lease_conditions_remark", lease_conditions_remark); // 租赁条件备注信息
		params.put("rent_deduction", fz == null ? "" : fz.id); // 租金扣除
		params.put("rd_other_remark", rd_other_remark); // 租金扣除其他
		params.put("is_provide_drawings", String.valueOf(isProvideDrawings));

		// 可享受权益
		params.put("is_propertyRights_other", String.valueOf(isPropertyRightsOther));

		// 建筑物结构
		params.put("storey", storey); // 楼层
		params.put("floor_bearing", floor_bearing); // 楼板承重（吨/平方米）
		params.put("structure_type", jg == null ? "" : jg.id); // 楼层建筑结构类型
		params.put("bay", bay); // 开间（米）

		params.put("column_spacing", column_spacing); // 柱宽x柱距(CM ✕CM)
		// Images come from the room grid set up in initViewData with a default icon and the
		// order's stored images.
		params.put("room_drop_img", ((PublishAdapter) mRoomGridView.getAdapter()).getImageUrls());

		// 动力条件
		params.put("is_opening", String.valueOf(isOpening)); // 是否允许开洞
		params.put("fire_system", fire_system); // 消防系统
		params.put("voltage", voltage); // 商用电电压
		params.put("isHighVoltage", String.valueOf(isHighVoltage)); // 是否预留24小时双路独立高压转电回路
		params.put("diameter", diameter); // 自来水管管径
		params.put("daily_use_water", daily_use_water); // 日用水量

		params.put("water_pressure", water_pressure); // 自来水管压力（急流水龙头）
		params.put("gas", gas); // 煤气
		params.put("is_drainage_water", String.valueOf(is_drainage_water)); // 是否允许引出或开设排水口
		params.put("is_ac_or_cb", String.valueOf(is_ac_or_cb)); // 室内是否安装了暖通空调或冷暖通用
		params.put("ac_cd", ac_cd); // 空调机组

		// 弱电条件
		params.put("tele_line", tele_line); // 电话线
		params.put("cable_tv", cable_tv); // 有线电视
		params.put("broadband", broadband); // 宽带

		// 配电条件
		params.put("elevator", elevator); // 客、货梯和扶手电梯（台）
		params.put("roller_ladder", roller_ladder); // 客、货梯和扶手电梯（台）
		params.put("cargo_ladder", cargo_ladder); // 客、货梯和扶手电梯（台）
		params.put("restroom", restroom); // 卫生间
		params.put("outlet", outlet); // 室内空调出风口
		params.put("is_junk_room", String.valueOf(is_junk_room)); // 是否预留垃圾房

		params.put("is_inner_decoration", String.valueOf(isZh)); // 允许的室内装修
		params.put("is_signs_billboards", String.valueOf(isGg)); // 允许安装的广告招牌
		params.put("exhaust_volume", exhaust_volume); // 排气量（次/小时）

		params.put("fresh_volume", fresh_volume); // 新风量（次/小时）
		params.put("exhaust_heat", exhaust_heat); // 排风热量回收

		// 调研信息
		params.put("oil_sep_tank", oil_sep_tank);
		params.put("sep_other", sep_other);
		params.put("project_range", project_range); // 项目所依附购物中心的品牌档次与商户定位
		params.put("house_people_amount", house_people_amount);
		params.put("office_people_amount", office_people_amount);
		params.put("travel_people_amount", travel_people_amount);
		params.put("student_people_amount", student_people_amount);
		params.put("kindergarten", kindergarten);
		params.put("primary_school", primary_school);
		params.put("middle_school", middle_school);
		params.put("high_school", high_school);
		params.put("university", university);
		params.put("average_age", average_age);
		params.put("mm_ratio", mm_ratio);
		params.put("habits", habits);
		params.put("surround_area", surround_area);
		params.put("business_competite", business_competite);
		params.put("competition_type", competition_type);
		params.put("public_transit", public_transit);
		params.put("office_building", office_building);
		params.put("school", school);
		params.put("hospital", hospital);
		params.put("hotel", hotel);
		params.put("stadium", stadium);
		params.put("park", park);
		params.put("scenic", scenic);
		params.put("competition_brand", competition_brand);
		// The whole map becomes one JSON string, which submit passes to OrderEditRequest as a
		// single argument.
		return new JSONObject(params).toString();
	}
}
