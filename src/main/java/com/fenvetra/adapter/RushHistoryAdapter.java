/*
 * Lists the users who took one order, with a round avatar, name and time for each. The order id
 * and status are fixed at construction and apply to every row. When the status is "5", the row
 * button opens CommentActivity for that user. For any other status, it sends a cancel request and
 * removes the user from the list once the server answers.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.CommentActivity;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.TakeUser;
import com.fenvetra.request.PublishOrderCancelTakeOrderRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.ToastUtil;

public class RushHistoryAdapter extends ZdwBaseAdapter<TakeUser> {

    /**
     * Passed to CommentActivity; it is not shown in the rows.
     */
    private String orderId;
    /**
     * Only the value "5" changes behaviour; it selects both the button label and the click action.
     */
    private String status;

    public RushHistoryAdapter(Context context, String orderId, String status) {
        super(context);
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows do not use a holder, so the views are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rush_history, null);
        }

        final TakeUser tu = getItem(position);
        setImageLayout(convertView, tu);
        
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView createTime = (TextView) convertView.findViewById(R.id.createTime);

        name.setText(tu.takeName);
        createTime.setText(tu.createTime);

        Button chatting = (Button) convertView.findViewById(R.id.chatting);
        Button cancel = (Button) convertView.findViewById(R.id.cancel);
        // The label and the click handler below test the same status, so the text always matches
        // the action.
        cancel.setText("5".equals(status) ? "评价抢单人" : "取消抢单资格");
        chatting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("5".equals(status)) {
                    commnet(tu);
                } else {
                    cancelOrder(tu);
                }

            }
        });

        return convertView;
    }
    
    private void setImageLayout(View convertView, final TakeUser mp) {
        final ImageView avatar = (ImageView) convertView.findViewById(R.id.image);
        // A recycled row drops what it showed, and answers for the user it showed before are ignored.
        avatar.setImageDrawable(null);
        avatar.setBackground(null);
        avatar.setTag(mp);
        // Each bind starts a new load of the user's headimage through the shared loader.
        CuoApplication.getInstance().imageLoader.get(mp.headimage, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap responseBitmap = response.getBitmap();
                if(responseBitmap != null && avatar.getTag() == mp) {
                    // The bitmap is made round using its own width as the size, then set as the
                    // background. The reset above clears both the background and the image
                    // drawable.
                    Bitmap bitmap = BitmapUtil.getCircleBitmap(context, responseBitmap.getWidth(), responseBitmap);
                    avatar.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                } 
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
                if (avatar.getTag() == mp) {
                    // On failure, the placeholder goes into the image drawable, not the
                    // background.
                    avatar.setImageResource(R.drawable.icon_default_headimg);
                }
            }
        });
    }
    
    private void cancelOrder(final TakeUser mp) {
        String uid = UserDao.shareInstance(context).getTypeUser(context).id;
        // Sends the current user's id with the TakeUser's own id, not the order id.
        PublishOrderCancelTakeOrderRequest request = new PublishOrderCancelTakeOrderRequest(context, uid, mp.id);
        request.start("正在取消抢单...", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(response, 700); 
                // The row is removed only in the success listener; with a null error listener, a
                // failed request leaves the list unchanged.
                getData().remove(mp);
                notifyDataSetChanged();
            }
        }, null);
    }
    /**
     * 评论抢单人
     */
    private void commnet(final TakeUser mp){
        // Sets "from" to 0 and adds the TakeUser as an extra, which compiles only because TakeUser
        // is Serializable or Parcelable.
        Intent intent = new Intent(context,CommentActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("orderId", orderId);
        intent.putExtra("takeUser", mp);
        ((ZdwBaseActivity)context).startActivityWithAnim(intent);
    }
}
