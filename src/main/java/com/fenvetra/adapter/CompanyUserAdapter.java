/*
 * List adapter for a company's contact users: each row shows the name, the phone number and a
 * circular avatar, and has a delete button. Pressing delete sends CompanyDeleteUserRequest with a
 * progress message. When the request answers, the user is removed from the adapter's list and the
 * list is redrawn. Rows reuse recycled views, so every bind resets the avatar and replaces the
 * click listener.
 */
package com.fenvetra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.CompanyUser;
import com.fenvetra.request.CompanyDeleteUserRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.ToastUtil;

public class CompanyUserAdapter extends ZdwBaseAdapter<CompanyUser> {

    public CompanyUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_company_user, null);
        }
        // The user is final so that the delete listener and the avatar callbacks can capture it.
        // The listener is replaced on every bind, so a recycled row deletes the user it now shows,
        // not the one it showed before.
        final CompanyUser tu = getItem(position);
        setImageLayout(convertView, tu);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView ptel = (TextView) convertView.findViewById(R.id.ptel);
        name.setText(tu.pname);
        ptel.setText(tu.ptel);
        Button delete = (Button) convertView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete(tu);
            }
        });

        return convertView;
    }

    private void setImageLayout(View convertView, final CompanyUser mp) {
        final ImageView avatar = (ImageView) convertView
                .findViewById(R.id.image);
        // The avatar is loaded through the shared Volley ImageLoader and cropped to a circle. On a
        // load error the default head image is shown instead. A recycled row drops what it showed,
        // and answers for the user it showed before are ignored.
        avatar.setImageDrawable(null);
        avatar.setBackground(null);
        // Both callbacks compare this tag by reference. Once the view is rebound to another user,
        // a late answer for the old user fails the check and is dropped.
        avatar.setTag(mp);
        CuoApplication.getInstance().imageLoader.get(mp.headimage, new ImageLoader.ImageListener() {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap responseBitmap = response.getBitmap();
                // Volley can call onResponse with a null bitmap while the image is still loading;
                // the view then stays empty until a later call brings the bitmap.
                if (responseBitmap != null && avatar.getTag() == mp) {
                    Bitmap bitmap = BitmapUtil.getCircleBitmap(context,
                            responseBitmap.getWidth(), responseBitmap);
                    avatar.setBackground(new BitmapDrawable(context
                            .getResources(), bitmap));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (avatar.getTag() == mp) {
                    avatar.setImageResource(R.drawable.icon_default_headimg);
                }
            }
        });
    }

    /**
     * Deletes the user on the server by id and shows the server's response string as a toast.
     * getData().remove uses equals, so if the list holds equal entries only the first one is
     * removed.
     */
    private void delete(final CompanyUser mp) {
        CompanyDeleteUserRequest request = new CompanyDeleteUserRequest(
                context, mp.id);
        request.start("正在删除联系人...", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        ToastUtil.makeText(response, 700);
                        getData().remove(mp);
                        notifyDataSetChanged();
                    }
                }, null);
    }

}
