/*
 * Binds the orders the user has taken to list rows, showing the order number, publisher name,
 * order name and publish time. Each row has three actions. Contact opens a ContactDialogView with
 * the linkman's id, name and mobile number. Comment opens CommentActivity with "from" set to 1.
 * Pay deposit opens PayDepositctivity, and its button shows only under the condition described
 * below. Every action uses the row's order_id or contact fields and needs the context to be a
 * ZdwBaseActivity.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.CommentActivity;
import com.fenvetra.activity.manager.ContactDialogView;
import com.fenvetra.activity.manager.PayDepositctivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Rush;

public class RushManagerAdapter extends ZdwBaseAdapter<Rush> {
    public RushManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder stored in the view's tag lets recycled rows skip findViewById.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_manager_rush, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Rush r = getItem(position);
        holder.mPublishOrderNo.setText("单号:  " + r.orderNo);
        holder.mPublishLinkman.setText("发单人:  " + r.takeName);
        holder.mPublishName.setText(r.orderName);
        holder.mPublishTime.setText(r.publishTime);
        // The pay-deposit button shows only for payType "5" with status "4" and orderStatus "1".
        // It is hidden first, so a recycled row bound to an order with empty payType offers none.
        holder.mPublishPayDeposit.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(r.payType)) {
            // Example: payType "5", status "4" and orderStatus "1" show the button, while status
            // "3" hides it. When payType is non-empty, status and orderStatus are dereferenced, so
            // a null in either throws NullPointerException.
            if (r.payType.equals("5") && r.status.equals("4") && r.orderStatus.equals("1")) {
                holder.mPublishPayDeposit.setVisibility(View.VISIBLE);
            } else {
                holder.mPublishPayDeposit.setVisibility(View.INVISIBLE);
            }
        }
        // All three listeners are set again on each bind, so they always capture the Rush shown in
        // this row.
        holder.mPublishContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new dialog and passes the contact data in its arguments
                // bundle.
                ContactDialogView dialog =  new ContactDialogView();
                Bundle b = new Bundle();
                b.putString("linkmanId", r.linkmanId);
                b.putString("name", r.linkman);
                b.putString("mobile", r.mobile);
                // The "address" key carries the order name.
                b.putString("address", r.orderName);
                dialog.setArguments(b);
                
                // The dialog is added without a tag, through the activity's support
                // FragmentManager.
                dialog.show(((ZdwBaseActivity) context).getSupportFragmentManager(), null);
            }
        });

        holder.mPublishComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CommentActivity.class);
                // "from" is 1 here and only the order_id is passed, with no taker.
                intent.putExtra("from", 1);
                intent.putExtra("orderId", r.order_id);
                ((ZdwBaseActivity)context).startActivityWithAnim(intent);
            }
        });

        holder.mPublishPayDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the deposit screen for this order's order_id.
                Intent intent = new Intent(context,PayDepositctivity.class);
                intent.putExtra("orderId",r.order_id);
                ((ZdwBaseActivity)context).startActivityWithAnim(intent);
            }
        });
        return convertView;
    }

    /**
     * The views are found once per inflated row.
     */
    private class ViewHolder {
        public TextView mPublishName;
        public TextView mPublishOrderNo;
        public TextView mPublishLinkman;
        public TextView mPublishTime;

        public TextView mPublishContact;
        public TextView mPublishComment;
        public TextView mPublishPayDeposit;

        public ViewHolder(View convertView) {
            mPublishName = (TextView) convertView
                    .findViewById(R.id.rush_adapter_name);
            mPublishOrderNo = (TextView) convertView
                    .findViewById(R.id.rush_adapter_orderNo);
            mPublishLinkman = (TextView) convertView
                    .findViewById(R.id.rush_adapter_linkman);
            mPublishTime = (TextView) convertView
                    .findViewById(R.id.rush_adapter_time);

            mPublishContact = (TextView) convertView
                    .findViewById(R.id.rush_adapter_contact);
            mPublishComment = (TextView) convertView
                    .findViewById(R.id.rush_adapter_comment);
            mPublishPayDeposit = (TextView) convertView
                    .findViewById(R.id.rush_adapter_payDeposit);
        }
    }

}
