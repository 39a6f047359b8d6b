/*
 * Drop-down pop view listing the FilterArea options from FilterArea.getData, with the current
 * choice passed to FilterAreaAdapter. A tapped option goes to FilterAreaListener, and the view
 * then dismisses itself.
 */
package com.fenvetra.activity.homepage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvetra.activity.R;
import com.fenvetra.adapter.FilterAreaAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseDropPopView;
import com.fenvetra.model.FilterArea;

public class FilterAreaPopView extends ZdwBaseDropPopView {

    private ListView mListView;

    // listener
    private FilterAreaListener listener;

    // data
    private FilterArea selectedArea;

    public FilterAreaPopView(ZdwBaseActivity activity, FilterArea area) {
        super(activity);

        // Stored before init, so the field is already set whenever initViewData reads it while
        // building the adapter.
        selectedArea = area;
        init(R.layout.popview_filter_area);
    }

    @Override
    public View getAnimLayout() {
        return findViewById(R.id.layout);
    }

    public void setListener(FilterAreaListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.detail);
    }

    @Override
    public void initViewData() {
        // The selection is fixed when the adapter is built. Picking a new area dismisses the view
        // rather than updating this adapter.
        FilterAreaAdapter adapter = new FilterAreaAdapter(getActivity(), selectedArea);
        adapter.setData(FilterArea.getData());
        mListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FilterAreaAdapter.getItem returns a FilterArea directly, so no cast of the item
                // is needed. With a null listener the callback is skipped, but the view still
                // dismisses.
                FilterArea area = ((FilterAreaAdapter)parent.getAdapter()).getItem(position);
                if (listener != null) {
                    listener.didArea(area);
                }
                dismiss();
            }
        });
    }

    public interface FilterAreaListener {
        void didArea(FilterArea area);
    }
}
