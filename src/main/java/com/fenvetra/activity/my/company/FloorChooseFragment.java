/*
 * Dialog that lists floors, passes the tapped one to a FloorChooseListener, and then closes.
 * Callers use showWithFloors, which adds two extra entries with ids "-1" and "-2", shows the
 * dialog, and forces that transaction to run before attaching the adapter. Tapping the root view
 * or the close text also dismisses the dialog, without a callback.
 */
package com.fenvetra.activity.my.company;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.adapter.FloorChooseAdapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.Floor;

import java.util.ArrayList;
import java.util.List;

public class FloorChooseFragment extends ZdwBaseDialogFragment {
    private ListView mListView;

    private TextView mClose;

    private FloorChooseListener listener;

    /**
     * Receives the Floor object behind the tapped row, including the two added entries.
     */
    public interface FloorChooseListener {

        void didFloor(Floor floor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_floor_choose, null);
    }

    public void setListener(FloorChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {

        // A tap on the root view dismisses the dialog just as the close button does.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; with none set the dialog still closes.
                if (listener != null) {
                    listener.didFloor((Floor) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    public void showWithFloors(FragmentActivity activity, List<Floor> floors) {
        // Copies floors so the caller's list is not changed by the added entries. For example,
        // three floors give five rows, ending with "多层" (-1) and "不选择" (-2).
        List<Floor> data = new ArrayList<Floor>();
        data.addAll(floors);
        data.add(new Floor("-1" , "多层"));
        data.add(new Floor("-2" , "不选择"));
        FragmentManager manager = activity.getSupportFragmentManager();
        show(manager, null);
        // Commits the show at once, so the fragment builds its view before mListView is used
        // below.
        manager.executePendingTransactions();
        FloorChooseAdapter adapter = new FloorChooseAdapter(activity);
        adapter.setData(data);
        mListView.setAdapter(adapter);
    }

}
