/*
 * Binds the user's published orders to list rows. Each row shows the reward, order number,
 * publisher, order name with shop_code appended when present, pay state, time and a button with
 * the number of takers. Tapping that button opens RushHistoryActivity for the order. The class
 * also has hide and cancel requests that send the current user's id and the order id, then toast
 * the server's reply.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.RushHistoryActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Publish;
import com.fenvetra.request.OrderCancelRequest;
import com.fenvetra.request.OrderHideRequest;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.util.ToastUtil;

public class PublishManagerAdapter extends ZdwBaseAdapter<Publish> {

	public PublishManagerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in its tag, so recycled rows skip
		// findViewById.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_manager_publish, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Publish p = getItem(position);
		holder.mPublishCash.setText("诚意金 " + p.reward + "元");
		holder.mPublishOrderNo.setText("单号:  " + p.orderNo);
		holder.mPublishLinkman.setText("发单人:  " + p.publishName);
		// With name "A" and shop_code "B", the row reads "A B"; a null shop_code leaves just "A".
		if(p.shop_code != null){
		    holder.mPublishName.setText(p.name+" "+p.shop_code);
		}else{
		    holder.mPublishName.setText(p.name);
		}
		
		// For payType "5", a fixed label replaces the name from getStatusName.
		if (TextUtils.equals(p.payType, "5")) {
			holder.mPublishPayState.setText("押金抵扣");
		} else {
			holder.mPublishPayState.setText(p.getStatusName());
		}

		holder.mPublishTime.setText(p.createTime);
		// A count of "0" gives the outlined orange style and any other value gives the filled
		// style. Both branches set the background and the text colour, so a recycled row never
		// keeps the previous order's style.
		if (TextUtils.equals(p.takeordercnt, "0")) {
			holder.mPublishTakeordercnt
					.setBackgroundResource(R.drawable.shape_common_button_orange_empty);
			holder.mPublishTakeordercnt.setTextColor(CommonUtil
					.getColor(R.color.app_orange));
		} else {
			holder.mPublishTakeordercnt
					.setBackgroundResource(R.drawable.shape_common_button_orange_full);
			holder.mPublishTakeordercnt.setTextColor(CommonUtil
					.getColor(R.color.white));
		}
		holder.mPublishTakeordercnt.setText("已有" + p.takeordercnt + "人抢单");
		// The listener is set again on every bind, so it always captures the Publish shown in this
		// row.
		holder.mPublishTakeordercnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RushHistoryActivity.class);
				intent.putExtra("id", p.id);
				intent.putExtra("status", p.status);
				((ZdwBaseActivity) context).startActivityWithAnim(intent);
			}
		});

		return convertView;
	}

	private void requestHide(Publish p) {
		// The request carries the id of the user that UserDao returns for the current type.
		String uid = UserDao.shareInstance(context).getTypeUser(context).id;
		OrderHideRequest request = new OrderHideRequest(context, uid, p.id);
		// The string is the progress text passed to start; the error listener is null, so only a
		// success reply is toasted.
		request.start("正在隐藏", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText(response, 700);
			}
		}, null);
	}

	private void requestCancel(Publish p) {
		String uid = UserDao.shareInstance(context).getTypeUser(context).id;
		OrderCancelRequest request = new OrderCancelRequest(context, uid, p.id);
		request.start("正在撤销", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText(response, 700);
			}
		}, null);
	}

	/**
	 * Holds the row's views, found once in the constructor.
	 */
	private class ViewHolder {
		public TextView mPublishCash;
		public TextView mPublishName;
		public TextView mPublishOrderNo;
		public TextView mPublishPayState;
		public TextView mPublishLinkman;
		public TextView mPublishTime;

		public Button mPublishTakeordercnt;

		public ViewHolder(View convertView) {
			mPublishCash = (TextView) convertView
					.findViewById(R.id.publish_adapter_cash);
			mPublishName = (TextView) convertView
					.findViewById(R.id.publish_adapter_name);
			mPublishOrderNo = (TextView) convertView
					.findViewById(R.id.publish_adapter_orderNo);
			mPublishPayState = (TextView) convertView
					.findViewById(R.id.publish_adapter_payState);
			mPublishLinkman = (TextView) convertView
					.findViewById(R.id.publish_adapter_linkman);
			mPublishTime = (TextView) convertView
					.findViewById(R.id.publish_adapter_time);

			mPublishTakeordercnt = (Button) convertView
					.findViewById(R.id.publish_adapter_takeordercnt);
		}
	}
}
