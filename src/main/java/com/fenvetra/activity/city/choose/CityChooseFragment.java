/*
 * Shows a dialog listing the cities of one province and reports the tapped City through
 * CityChooseListener. initViewData reads the "province" Serializable argument and fills the list
 * from CityDao.getCityByProvince. It adds no extra entries, so row positions match the DAO's
 * order. The close view, a tap on the root view and a row pick each dismiss it.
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

public class CityChooseFragment extends ZdwBaseDialogFragment {

    private TextView mClose;
    private ListView mListView;

    // listener
    private CityChooseListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_fragment_choose, null);
    }

    public void setListener(CityChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        // getArguments() is null if the dialog was created without a Bundle, and that makes this
        // line throw. The key must be "province", unlike the "city" key the area dialog reads.
        City province = (City) getArguments().getSerializable("province");

        CityChooseAdapter adapter = new CityChooseAdapter(getActivity());
        adapter.setData(CityDao.shareInstance(getActivity()).getCityByProvince(province));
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
                // The listener may be null. The pick is then dropped, but the dialog still closes.
                if (listener != null) {
                    listener.didCity((City) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    public interface CityChooseListener {
        void didCity(City city);
    }
}
