/*
 * Shows picked images in a grid and uploads each one, keeping an "add" cell at the end while fewer
 * than maxCount images are listed. Tapping the add cell opens the shared ImagePickerFragment,
 * which hands the chosen file back through onBitmap. onBitmap lists the image at once, shows a
 * progress dialog and starts a QiuniuUtil upload. The upload callback either stores the returned
 * url in the image or drops the image again. getView draws a local image from its filePath and a
 * remote one through the application's Volley ImageLoader, and getImageUrls collects the uploaded
 * urls.
 */
package com.fenvetra.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.model.Image;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.QiuniuUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseAdapter implements ImagePickerFragment.ImagePickerListener {

    /**
     * getView, onBitmap and the upload callback all read and change this list; setData stores the
     * caller's list itself, so later adds and removes happen in that list.
     */
    private List<Image> data = new ArrayList<>();
    private FragmentActivity activity;
    /**
     * A single picker instance serves every tap on the add cell; its arguments and listener are
     * set once, in the constructor.
     */
    private ImagePickerFragment ipf = new ImagePickerFragment();
    private int maxCount;
    /**
     * Drawable for the add cell; setdefalutIconId can replace it.
     */
    private int defalutIconId;

    public PublishAdapter(FragmentActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.defalutIconId = R.drawable.default_add_store;

        // The picker gets these arguments before it is ever shown, and this adapter is registered
        // as the listener that receives its result.
        Bundle b = new Bundle();
        b.putBoolean("crop", true);
        b.putInt("ratio", 1);
        ipf.setArguments(b);
        ipf.setListener(this);
    }

    public void setData(List<Image> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Joins every uploaded image's fileUrl with commas and trims the trailing one. For example,
     * "a", "b" and "c" give "a,b,c", and an empty list gives "". An image whose upload has not
     * answered yet has no fileUrl and is left out.
     */
    public String getImageUrls() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).fileUrl)) {
                sb.append(data.get(i).fileUrl).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        // With maxCount 3, two images give 3 rows, the last being the add cell; three images give
        // 3 rows and no add cell.
        return data.size() < maxCount ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // here; setIconHeight sets the size instead.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_publish, null);
        }

        final ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

        // This position exists only when getCount added the extra add cell.
        if (position == data.size()) {
            icon.setImageResource(defalutIconId);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ipf.showWithAnim(activity);
                }
            });
        } else {
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A recycled view may have been the add cell, so its picker click listener is cleared
            // here.
            icon.setOnClickListener(null);
            setIconHeight(parent, icon);
            final Image image = data.get(position);
            if (!TextUtils.isEmpty(image.filePath)) {
                // The bitmap is decoded to the icon's current size, so a just-picked image shows
                // from disk before its upload has answered.
                Bitmap b = BitmapUtil.getBestBitmapFromFile(image.filePath, icon.getWidth(), icon.getHeight());
                icon.setImageBitmap(b);
            } else if(!TextUtils.isEmpty(image.fileUrl)) {
                // Placeholder shown until the loader answers.
                icon.setImageResource(R.drawable.icon_default_headimg);
                CuoApplication.getInstance().imageLoader.get(image.fileUrl, new ImageLoader.ImageListener() {
                    
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap responseBitmap = response.getBitmap();
                        if(responseBitmap != null) {
                            icon.setImageBitmap(responseBitmap);
                            // A cached answer comes inside getView; refreshing then would bind
                            // and load again without end.
                            if (!isImmediate) {
                                notifyDataSetChanged();
                            }
                        } 
                    }
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        icon.setImageResource(R.drawable.icon_default_headimg);
                    }
                });
            }
        }
        
        return convertView;
    }

    private void setIconHeight(View parent, View icon) {
        // With a parent 600 px wide, each icon becomes 100 x 100; the params are replaced only
        // when the width differs.
        int w = parent.getWidth() / 6;
        if (icon.getWidth() != w) {
            // 重置ICON的高
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w);
            icon.setLayoutParams(params);
        }
    }

    @Override
    public void onBitmap(String path) {
        // The picker is closed before the upload starts.
        ipf.dismissWithAnim();

        final Image image = new Image(path);
        
        // The image is listed straight away from its local path. Its fileUrl is set only when the
        // upload succeeds; a failed upload takes it off the list again.
        data.add(image);
        notifyDataSetChanged();
        
        // The dialog stays up until the upload callback dismisses it, whether the upload succeeds
        // or fails.
        final Dialog dialog = DialogUtil.getProgressDialog(activity, "上传图片");
        dialog.show();

        QiuniuUtil qu = new QiuniuUtil(activity, path, new QiuniuUtil.UploadFileCallback() {
            @Override
            public void uploadResult(boolean success, String url) {
                dialog.dismiss();
                if(success) {
                    // The captured Image is changed in place, so getImageUrls includes this url
                    // from now on; the cell keeps drawing from filePath.
                    image.fileUrl = url;
                } else {
                    data.remove(image);
                    notifyDataSetChanged();
                }
            }
        });
        qu.upload();
    }
    
    /**
     * Takes effect the next time getView binds the add cell.
     */
    public void setdefalutIconId(int id){
        defalutIconId = id;
    }
}
