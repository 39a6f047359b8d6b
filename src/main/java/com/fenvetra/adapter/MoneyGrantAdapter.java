/*
 * List adapter for reward takers: each row shows the avatar, name, creation time and a check mark
 * that mirrors the item's checked flag. The flag is stored on the model objects, so the choices
 * survive row recycling. allUnChecked clears every flag but does not redraw the list, so callers
 * must call notifyDataSetChanged to see the change.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Money;

public class MoneyGrantAdapter extends ZdwBaseAdapter<Money.Taker> {

    public MoneyGrantAdapter(Context context) {
        super(context);
    }

    /**
     * Changes only the model objects and has no effect on views that are already drawn.
     */
    public void allUnChecked() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).checked = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_money_grant, null);
        }
        Money.Taker tu = getItem(position);
        setImageLayout(convertView, tu);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView createTime = (TextView) convertView.findViewById(R.id.createTime);
        name.setText(tu.takeName);

        createTime.setText(tu.createTime);
        ImageView check = (ImageView) convertView.findViewById(R.id.check);
        // The selected state is set on every bind, so a recycled row never keeps another taker's
        // mark.
        check.setSelected(tu.checked);
        return convertView;
    }

    private void setImageLayout(View convertView, Money.Taker mp) {
        NetworkImageView carIcon = (NetworkImageView) convertView
                .findViewById(R.id.image);
        // The avatar shows a default picture until the shared ImageLoader delivers headimage.
        carIcon.setDefaultImageResId(R.drawable.default_advert);
        carIcon.setImageUrl(mp.headimage, CuoApplication.getInstance().imageLoader);
    }

}
