/*
 * Shows the signed-in account's profile page and routes to related screens. On each resume it
 * reads the current user type from UserDao: utype "1" fetches UserInfo and any other value fetches
 * CompanyInfo. The matching load method fills the shared views and stores the result in userInfo
 * or companyInfo for later clicks. Switching account type flips the stored type, rebinds the push
 * token, broadcasts refreshes to RushFragment and PublishFragment and refetches the profile.
 * Logging out clears the stored users and restarts at LoginActivity in a new task, and update()
 * runs a manual version check through UmengUpdateAgent.
 */
package com.fenvetra.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.login.LoginActivity;
import com.fenvetra.activity.manager.AppealActivity;
import com.fenvetra.activity.manager.PublishFragment;
import com.fenvetra.activity.manager.PublishManagerActivity;
import com.fenvetra.activity.manager.RushFragment;
import com.fenvetra.activity.manager.RushManagerActivity;
import com.fenvetra.activity.my.cash.CashActivity;
import com.fenvetra.activity.my.company.EditCompanyActivity;
import com.fenvetra.activity.my.personal.EditUserActivity;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.CompanyInfo;
import com.fenvetra.model.User;
import com.fenvetra.model.UserInfo;
import com.fenvetra.request.CompanyInfoRequest;
import com.fenvetra.request.UserInfoRequest;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.CircleImageView;
import com.fenvetra.view.CuoDialogView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

public class PersonalMainFragment extends ZdwBaseFragment {

	private TextView mTitle;
	private CircleImageView mAvater;

	private TextView mCash;

	private LinearLayout mRush, mPublish;
	private View mChangeUtype, mChangeUtypeDiv, mAppeal, mLaw, mAbout, mUpdate,
			mLogout;

	/**
	 * Read from UserDao in onResume and after a switch; each branch in this class treats "1" as
	 * personal and anything else as company.
	 */
	private String utype;
	/**
	 * Set only by a personal response that arrives while the fragment is attached, so it is null
	 * until the first such fetch returns.
	 */
	private UserInfo userInfo;
	/**
	 * Set only by a company response that arrives while the fragment is attached. Like userInfo,
	 * it is null until then and keeps its last value after an account switch.
	 */
	private CompanyInfo companyInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not resolved against
		// container.
		return inflater.inflate(R.layout.my_main_fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so the fetch below matches the type currently stored in UserDao.
		utype = UserDao.shareInstance(getActivity()).getTypeUser(getActivity()).utype;
		if ("1".equals(utype))
			requestUserInfo();
		else
			requestCompanyInfo();

	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mAvater = (CircleImageView) findViewById(R.id.my_avater);
		mCash = (TextView) findViewById(R.id.my_cash);
		mRush = (LinearLayout) findViewById(R.id.my_rush);
		mPublish = (LinearLayout) findViewById(R.id.my_publish);
		mChangeUtype = findViewById(R.id.my_utype);
		mChangeUtypeDiv = findViewById(R.id.my_utype_div);
		mAppeal = findViewById(R.id.my_appeal);
		mLaw = findViewById(R.id.my_law);
		mAbout = findViewById(R.id.my_about);
		mUpdate = findViewById(R.id.my_update);
		mLogout = findViewById(R.id.my_logout);
	}

	@Override
	public void initViewData() {
		// Placeholder shown on the avatar until a profile response sets an image URL.
		mAvater.setDefaultImageResId(R.drawable.icon_default_headimg);
	}

	@Override
	public void initViewListener() {
		((View) mAvater.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Personal accounts open EditUserActivity with userInfo and others open
				// EditCompanyActivity with companyInfo; the extra is null if that fetch has not
				// returned yet.
				Intent intent;
				if ("1".equals(utype)) {
					intent = new Intent(getActivity(), EditUserActivity.class);
					intent.putExtra("userInfo", userInfo);
				} else {
					intent = new Intent(getActivity(), EditCompanyActivity.class);
					intent.putExtra("companyInfo", companyInfo);
				}
				startActivityWithAnim(intent);
			}
		});
		
		((View)mCash.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both profile objects are passed whatever the active type; the inactive one may
				// be null or left over from before a switch.
				Intent intent=new Intent(getActivity(),CashActivity.class);
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("companyInfo", companyInfo);
				startActivityWithAnim(intent);
			}
		});
		mRush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						RushManagerActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublishManagerActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mChangeUtype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title;
				// The dialog title and prompt depend on the current utype and offer a switch to
				// the other kind of account.
				title = "1".equals(utype) ? "当前帐户为个人帐户" : "当前帐户为公司帐户";
				String content = "1".equals(utype) ? "是否切换至与此帐户相关联的企业帐户"
						: "是否切换至与此帐户相关联的个人帐户";
				CuoDialogView dialog = new CuoDialogView((ZdwBaseActivity)getActivity(),
						"是否切换帐户", title, content);
				dialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtil.makeText("切换成功", 700);
						// changeType must run before utype is re-read on the next line, otherwise
						// the broadcasts and refetch below would act on the old type.
						UserDao.shareInstance(getActivity()).changeType(getActivity());
						utype = UserDao.shareInstance(getActivity()).getTypeUser(getActivity()).utype;
						
						// 再次绑定
						SystemFunc.bindUmengToken(getActivity());

						// 刷新抢单、发单列表
						RushFragment.postBroadcastReceiver(getActivity());
						PublishFragment.postBroadcastReceiver(getActivity());

						// The profile for the new type is refetched so the header, counts and
						// balance follow the switch.
						if ("1".equals(utype))
							requestUserInfo();
						else
							requestCompanyInfo();
					}
				});
				dialog.show();
			}
		});

		mAppeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AppealActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mLaw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LawListActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AboutActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update();
			}
		});

		mLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CuoDialogView dialog = new CuoDialogView((ZdwBaseActivity)getActivity(),
						"提示", "是否退出登录?", null);
				dialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stored users are cleared before LoginActivity starts, and NEW_TASK with
						// CLEAR_TASK finishes the current task's activities, so Back cannot return
						// here.
						UserDao.shareInstance(getActivity()).clearUsers(getActivity());
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 检测更新
	 */
	private void update() {
		// The progress dialog stays up until the update listener below reports a result.
		final Dialog dialog = DialogUtil.getProgressDialog(getActivity(),
				"正在检测版本...");
		dialog.show();
		// Auto popup is off so that the listener decides what to show. The listener is registered
		// before update() so it receives this check's result. The progress dialog is dismissed for
		// every status. Status 0 opens the update dialog, and status 1 (no newer version) shows the
		// up-to-date toast.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 注册update
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				dialog.dismiss();
				// 0: a newer version is available
				if (updateStatus == 0) {
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
				} else if (updateStatus == 1) {
					ToastUtil.makeText("已经是最新版本");
				}
			}
		});
		UmengUpdateAgent.update(getActivity());
	}

	/**
	 * 请求用户数据
	 */
	private void requestUserInfo() {
		// The id comes from UserDao's user for the current type, read at call time.
		String id = UserDao.shareInstance(getActivity()).getTypeUser(getActivity()).id;
		UserInfoRequest request = new UserInfoRequest(getActivity(), id);
		request.start(new Response.Listener<UserInfo>() {
			@Override
			public void onResponse(UserInfo response) {
				// A response that arrives once the fragment is detached or while the activity is
				// finishing is dropped, so late replies leave the fields and views untouched.
				if (getActivity() != null && !getActivity().isFinishing()) {
					userInfo = response;
					loadUserData(userInfo);
				}
			}
		}, null);
	}

	private void requestCompanyInfo() {
		User user = UserDao.shareInstance(getActivity()).getTypeUser(getActivity());
		// The company profile is requested with both the current user's id and its cid.
		CompanyInfoRequest request = new CompanyInfoRequest(getActivity(),
				user.id, user.cid);
		request.start(new Response.Listener<CompanyInfo>() {
			@Override
			public void onResponse(CompanyInfo response) {
				// The same attached-and-not-finishing check as the personal request, so a late
				// reply is dropped.
				if (getActivity() != null && !getActivity().isFinishing()) {
					companyInfo = response;
					loadCompanyData(companyInfo);
				}
			}
		}, null);
	}

	/**
	 * 加载基本数据
	 */
	private void loadBaseData() {
		// The title is reset on every load because utype can change between loads.
		mTitle.setText("1".equals(utype) ? "个人资料" : "公司资料");
		List<User> users = UserDao.shareInstance(getActivity()).getUsers(getActivity());
		// The switch row appears only when more than one user is stored. A null list or a single
		// user hides both the row and its divider.
		if (null != users && users.size() > 1) {
			mChangeUtype.setVisibility(View.VISIBLE);
			mChangeUtypeDiv.setVisibility(View.VISIBLE);
			// Looks up the same view as mChangeUtype and sets its label from getTypeName of the
			// current type's user.
			TextView typeName = (TextView) findViewById(R.id.my_utype);
			User u = UserDao.shareInstance(getActivity()).getTypeUser(getActivity());
			typeName.setText("切换账户(" + u.getTypeName() + ")");
		} else {
			mChangeUtype.setVisibility(View.GONE);
			mChangeUtypeDiv.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载个人用户数据
	 */
	private void loadUserData(UserInfo ui) {
		// The shared title and switch row are refreshed before the personal fields are filled.
		loadBaseData();

		TextView takeordercnt = (TextView) findViewById(R.id.my_takeordercnt);
		TextView submitordercnt = (TextView) findViewById(R.id.my_submitordercnt);

		takeordercnt.setText(ui.takeordercnt);
		submitordercnt.setText(ui.submitordercnt);

		// Same view as mAvater; the default image is set again so it shows while no loaded image
		// replaces it.
		NetworkImageView avatar = (NetworkImageView) findViewById(R.id.my_avater);
		avatar.setDefaultImageResId(R.drawable.icon_default_headimg);
		avatar.setImageUrl(ui.headimage, CuoApplication.getInstance().imageLoader);
		TextView nickname = (TextView) findViewById(R.id.my_nickname);
		TextView tel = (TextView) findViewById(R.id.my_tel);
		TextView cash = (TextView) findViewById(R.id.my_cash);

		nickname.setText(ui.pname);
		tel.setText(ui.ptel);
		// Personal accounts get a different balance label from the one loadCompanyData uses.
		cash.setText("账户余额" + ui.cash + "元");
	}

	/**
	 * 加载公司用户数据
	 */
	private void loadCompanyData(CompanyInfo ui) {
		// Mirrors loadUserData view for view, but reads the name, phone and cash from
		// CompanyInfo's company fields.
		loadBaseData();

		TextView takeordercnt = (TextView) findViewById(R.id.my_takeordercnt);
		TextView submitordercnt = (TextView) findViewById(R.id.my_submitordercnt);

		takeordercnt.setText(ui.takeordercnt);
		submitordercnt.setText(ui.submitordercnt);

		NetworkImageView avatar = (NetworkImageView) findViewById(R.id.my_avater);
		avatar.setDefaultImageResId(R.drawable.icon_default_headimg);
		avatar.setImageUrl(ui.headimage, CuoApplication.getInstance().imageLoader);
		TextView nickname = (TextView) findViewById(R.id.my_nickname);
		TextView tel = (TextView) findViewById(R.id.my_tel);
		TextView cash = (TextView) findViewById(R.id.my_cash);

		nickname.setText(ui.cfullname);
		tel.setText(ui.cphone);
		// The company balance label is shorter than the personal one in loadUserData.
		cash.setText("余额" + ui.cash + "元");
	}
}
