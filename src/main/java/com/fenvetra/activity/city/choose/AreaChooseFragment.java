/*
 * Shows a dialog listing the areas of one city so the user can pick one, and reports the pick
 * through AreaChooseListener. initViewData takes the City from the "city" Serializable argument
 * and hands it to CityDao.getAreasByCity, then puts an extra "全部" entry at the top of the list.
 * initView needs onCreateView to have run first, because it looks its views up in getView().
 * Picking a row, tapping the close view or tapping the root itself each dismiss the dialog.
 */
package com.fenvetra.activity.city.choose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.activity.city.CityDao;
import com.fenvetra.base.ZdwBaseDialogFragment;

import java.util.List;

public class AreaChooseFragment extends ZdwBaseDialogFragment {

    private TextView mClose;
    private ListView mListView;

    // listener
    private AreaChooseListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_fragment_choose, null);
    }

    public void setListener(AreaChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        City city = (City) getArguments().getSerializable("city");

        CityChooseAdapter adapter = new CityChooseAdapter(getActivity());
        List<City> areas = CityDao.shareInstance(getActivity()).getAreasByCity(city);
        // This adds an "all" entry built from a name alone at index 0, so every area from the DAO
        // moves down one position. add throws if the DAO returns a list that can't be modified.
        areas.add(0, new City("全部"));
        adapter.setData(areas);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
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
                if (listener != null) {
                    // A tap on row 0 passes the name-only City. The cast assumes the adapter's
                    // items are City objects. The dialog closes whether or not a listener is set.
                    listener.didArea((City) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    public interface AreaChooseListener {
        void didArea(City area);
    }
}
