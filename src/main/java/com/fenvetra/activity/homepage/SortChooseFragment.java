/*
 * A dialog that lists sort options and reports the one picked. A boolean in the arguments chooses
 * between brand and non-brand data. Tapping an item passes that Sort to the listener, if one is
 * set, and dismisses the dialog. Tapping the root view or the close text dismisses it without
 * reporting.
 */
package com.fenvetra.activity.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.adapter.SortChooseAdapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.Sort;

public class SortChooseFragment extends ZdwBaseDialogFragment {

    /**
     * Receives the Sort chosen in the list, just before the dialog dismisses.
     */
    public interface SortChooseListener {
        public void didSort(Sort sort);
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, and the
     * arguments then come back from saved state.
     */
    public SortChooseFragment() {
    }

    /**
     * The flag picks which sort list the dialog shows: brand data when true, non-brand data
     * otherwise. It is kept in the arguments, which a dialog that the system re-creates gets back.
     */
    public SortChooseFragment(boolean isBrand) {
        Bundle args = new Bundle();
        args.putBoolean("isBrand", isBrand);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose, null);
    }

    private TextView mClose;
    private ListView mListView;

    private boolean mIsBrand;

    /**
     * Not kept in the arguments, so a re-created dialog has no listener until setListener is
     * called again, and a tap then only dismisses it.
     */
    private SortChooseListener mListener;

    public void setListener(SortChooseListener listener) {
        mListener = listener;
    }

    @Override
    public void initView() {
        // Uses getView, so it depends on the layout already inflated in onCreateView.
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        SortChooseAdapter adapter = new SortChooseAdapter(getActivity());
        // Read back from the arguments the constructor stored, not from a field, so the choice
        // survives re-creation.
        mIsBrand = getArguments().getBoolean("isBrand");

        if (mIsBrand) {
            adapter.setData(Sort.getBrandData());
        }
        else {
            adapter.setData(Sort.getNonBrandData());
        }

        mListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        // A tap on the root view, outside the list and close text, closes the dialog.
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
                // Null-checked because setListener is optional.
                if (mListener != null) {
                    mListener.didSort((Sort) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }
}
