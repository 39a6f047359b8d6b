/*
 * Shows a dialog of appeal types fetched from the server and reports the tapped one to a listener.
 * Callers use showWithActivity rather than a plain show. It runs ApplyTypeRequest first and shows
 * the dialog only in the success callback. It then forces the show transaction through and fills
 * the list. Tapping an item passes its ApplyType to the listener and dismisses; tapping the close
 * label or the root view dismisses with no choice. setListener must be called before the user can
 * tap an item.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.AppealTypeAdapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.ApplyType;
import com.fenvetra.request.ApplyTypeRequest;

import java.util.List;

/** 申诉类型fragment */
public class ApplealTypeFragment extends ZdwBaseDialogFragment{
    private TextView            mClose;
    private ListView            mListView;
    
    /**
     * May stay null; an item tap then only dismisses the dialog.
     */
    private ApplealTypeListener listener;
    
    /** 设置回调监听 */
    public void setListener(ApplealTypeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied
        // by a container.
        return inflater.inflate(R.layout.fragment_appeal_type, null);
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
        // The root view closes the dialog, but only taps that reach it and are not consumed by a
        // child such as the list.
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
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                if (listener != null) {
                    // The cast relies on the list's adapter returning the ApplyType objects handed
                    // to setData in showWithActivity.
                    listener.didType((ApplyType) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }
    
    /** 展示在activity 中*/
    public void showWithActivity(final FragmentActivity activity) {
        ApplyTypeRequest request = new ApplyTypeRequest(activity);
        request.start("正在获取申诉类型...", new Response.Listener<List<ApplyType>>() {
            @Override
            public void onResponse(List<ApplyType> response) {
                FragmentManager manager = activity.getSupportFragmentManager();
                // show only commits a transaction; executing pending transactions at once creates
                // the view, so mListView is assigned before the adapter is attached below.
                show(manager, null);
                manager.executePendingTransactions();
                AppealTypeAdapter adapter = new AppealTypeAdapter(activity);
                adapter.setData(response);
                mListView.setAdapter(adapter);
            }
        }, null);
    }
    
    
    /** 监听*/
    public interface ApplealTypeListener{
        /**
         * Called once for the tapped item, just before the dialog dismisses itself.
         */
        public void didType(ApplyType type);
    }
}
