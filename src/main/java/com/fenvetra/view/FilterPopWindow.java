/*
 * Shows a dropdown list of filter rows, each a name and its current value, under an anchor view,
 * and dims the host activity while open. Two row sets are kept: two rows (area, sort) when isBrand
 * is true and four rows (area, two type filters, sort) otherwise. Each set is built with defaults
 * on first show and reused after that. Callers listen for row taps through setOnItemClickListener
 * and write the chosen value back with loadData, which replaces the row of the same name.
 */
package com.fenvetra.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：过滤弹出框
 */
public class FilterPopWindow extends PopupWindow {
    /**
     * Row labels. loadData finds a row by comparing filterName with equals, so items passed to it
     * must carry these exact strings.
     */
    public static final String FLITER_NAME_AREA = "区域";
    public static final String FLITER_NAME_SORT = "排序";
    public static final String FLITER_NAME_DC = "地产类型";
    public static final String FLITER_NAME_YT = "业态类型";
    public static final String FLITER_CONTENT_ALL = "全部";
    public static final String FLITER_CONTENT_NEWEST = "最新↓";

    /**
     * Held weakly so the popup does not keep a finished activity alive; the dim and restore code
     * reads it through get().
     */
    private WeakReference<Activity> mActivity;
    private ListView mFilterListView;
    private FilterListAdapter mFilterListAdapter;
    /**
     * Cached row lists, one per mode. They are null until first shown and are kept across
     * dismissals, so chosen values stay.
     */
    private List<FilterItem> mBrandListData;
    private List<FilterItem> mNonBrandListData;

    public FilterPopWindow(final Activity act) {
        super(act);
        mActivity = new WeakReference<Activity>(act);

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.view_filter_popwin, null);
        mFilterListAdapter = new FilterListAdapter(act);
        mFilterListView = (ListView) conentView.findViewById(R.id.filter_pop_lv);
        mFilterListView.setAdapter(mFilterListAdapter);

        this.setContentView(conentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, lets a touch outside the window
        // or the back key close it; closing then runs the dismiss listener below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.update();

        // Undoes the 0.5 alpha that showPopupWindow puts on the activity window, however the popup
        // was closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.get().getWindow().getAttributes();
                lp.alpha = 1f;
                act.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Works as a toggle: a call while open only closes the window. Otherwise the row set for the
     * mode is loaded first, the window is shown right below parent with no offset, and then the
     * activity window is dimmed to half alpha.
     */
    public void showPopupWindow(final View parent, boolean isBrand) {
        if (!this.isShowing()) {
            if (isBrand) {
                loadBrandData();
            } else {
                loadNonBrandData();
            }
            this.showAsDropDown(parent, 0, 0);
            WindowManager.LayoutParams lp = mActivity.get().getWindow().getAttributes();
            lp.alpha = 0.5f;
            mActivity.get().getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }

    private void loadBrandData() {
        // Defaults are built only when no list exists or it is empty. Otherwise the list holding
        // values written by loadData is reused.
        if (mBrandListData == null || mBrandListData.size() == 0) {
            List<FilterItem> list = new ArrayList<FilterItem>();
            FilterItem filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_AREA;
            filterItem.filterContent = FLITER_CONTENT_ALL;
            list.add(filterItem);

            filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_SORT;
            filterItem.filterContent = FLITER_CONTENT_NEWEST;
            list.add(filterItem);

            mBrandListData = list;
        }

        // Both modes share one adapter, so it is pointed at this mode's list on every show.
        mFilterListAdapter.setData(mBrandListData);
        mFilterListAdapter.notifyDataSetChanged();
    }

    private void loadNonBrandData() {
        // Same rule as the brand list, but with four rows: area and both type rows start at the
        // all value, and sort starts at newest.
        if (mNonBrandListData == null || mNonBrandListData.size() == 0) {
            List<FilterItem> list = new ArrayList<FilterItem>();
            FilterItem filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_AREA;
            filterItem.filterContent = FLITER_CONTENT_ALL;
            list.add(filterItem);

            filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_DC;
            filterItem.filterContent = FLITER_CONTENT_ALL;
            list.add(filterItem);

            filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_YT;
            filterItem.filterContent = FLITER_CONTENT_ALL;
            list.add(filterItem);

            filterItem = new FilterItem();
            filterItem.filterName = FLITER_NAME_SORT;
            filterItem.filterContent = FLITER_CONTENT_NEWEST;
            list.add(filterItem);

            mNonBrandListData = list;
        }

        mFilterListAdapter.setData(mNonBrandListData);
        mFilterListAdapter.notifyDataSetChanged();
    }

    public void dismissPopupWindow(final View parent) {
        this.dismiss();
    }

    // 监听list事件
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mFilterListView.setOnItemClickListener(listener);
    }

    /**
     * Replaces every row of the chosen mode whose filterName equals item.filterName with item
     * itself. A name with no match changes nothing and is not appended. Example: a sort item with
     * isBrand true replaces row 1 of the two-row list. If the list was never built, it becomes an
     * empty list here, so the item is dropped and the next show fills in the defaults.
     */
    public void loadData(FilterItem item, boolean isBrand) {
        if (isBrand) {
            if (mBrandListData == null) {
                mBrandListData = new ArrayList<FilterItem>();
            }
            for (int i = 0; i < mBrandListData.size(); i++) {
                if (mBrandListData.get(i).filterName.equals(item.filterName)) {
                    mBrandListData.set(i, item);
                }
            }
        } else {
            if (mNonBrandListData == null) {
                mNonBrandListData = new ArrayList<FilterItem>();
            }
            for (int i = 0; i < mNonBrandListData.size(); i++) {
                if (mNonBrandListData.get(i).filterName.equals(item.filterName)) {
                    mNonBrandListData.set(i, item);
                }
            }
        }

        mFilterListAdapter.notifyDataSetChanged();
    }

    public class FilterListAdapter extends ZdwBaseAdapter<FilterItem> {

        public FilterListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated only when none is offered for reuse. Its
            // looked-up text views are kept in the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_filter, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FilterItem item = getItem(position);
            holder.mFilterName.setText(item.filterName);
            holder.mFilterContent.setText(item.filterContent);
            return convertView;
        }

        private class ViewHolder {
            public TextView mFilterName;
            public TextView mFilterContent;

            public ViewHolder(View convertView) {
                mFilterName = (TextView) convertView.findViewById(R.id.list_item_filter_name_tv);
                mFilterContent = (TextView) convertView.findViewById(R.id.list_item_filter_content_tv);
            }
        }
    }
}
