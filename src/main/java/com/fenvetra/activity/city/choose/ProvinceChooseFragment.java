/*
 * Shows a dialog listing the provinces that CityDao.getProvince returns, and passes the tapped one
 * to ProvinceChooseListener. Unlike the city and area dialogs it reads no arguments, so it can be
 * created without a Bundle. Its layout and dismiss behaviour match those dialogs: the close view,
 * a root tap and a row pick all close it.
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

public class ProvinceChooseFragment extends ZdwBaseDialogFragment {

    private TextView mClose;
    private ListView mListView;

    // listener
    private ProvinceChooseListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_fragment_choose, null);
    }

    public void setListener(ProvinceChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        // Both lookups go through getView(), so this must run after onCreateView has returned the
        // inflated layout.
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        CityChooseAdapter adapter = new CityChooseAdapter(getActivity());
        // No "all" entry is added here, so position n is the n-th item the DAO returned.
        adapter.setData(CityDao.shareInstance(getActivity()).getProvince());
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
                    // The province is handed to the listener before dismiss is called, so the
                    // callback runs first.
                    listener.didProvince((City) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    public interface ProvinceChooseListener {
        void didProvince(City province);
    }
}
