/*
 * Shows a dialog of DcYtKt options fetched for a given DcYtKtRequest type, and reports the tapped
 * option through DCYtKtChooseListener. Callers use showWithActivity rather than show. It sends the
 * request, shows the dialog only once the list arrives, and then fills the list adapter. If the
 * request fails, the dialog never appears, because show is called only from the success callback.
 */
package com.fenvetra.activity.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.DcYtKtChooseAdapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.DcYtKt;
import com.fenvetra.request.DcYtKtRequest;

import java.util.List;

public class DcYtKtChooseFragment extends ZdwBaseDialogFragment {

    private ImageView mClose;
    private ListView mListView;

    // listener
    private DCYtKtChooseListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dzytkt_choose, null);
    }

    public void setListener(DCYtKtChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mClose = (ImageView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);
    }

    /**
     * Left empty because showWithActivity fills the list after the request returns, not when the
     * view is built.
     */
    @Override
    public void initViewData() {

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
                    // The cast assumes the adapter hands back DcYtKt items. The dialog closes even
                    // without a listener.
                    listener.didType((DcYtKt) parent.getItemAtPosition(position));
                }
                dismiss();
            }
        });
    }

    public void showWithActivity(final FragmentActivity activity, final DcYtKtRequest.DcYtKtType type){
        // Each call sends a new request. The activity passed in supplies both the request's
        // context and the FragmentManager used to show the dialog.
        DcYtKtRequest ytKtRequest = new DcYtKtRequest(activity, type);
        ytKtRequest.start("正在请求...",
                new Response.Listener<List<DcYtKt>>() {
                    @Override
                    public void onResponse(List<DcYtKt> response) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();

                        DcYtKtChooseFragment.this.show(fragmentManager, null);
                        // This runs the show transaction at once, so the fragment's view exists
                        // before mListView, which is looked up from that view, is used below.
                        fragmentManager.executePendingTransactions();

                        // DZ and YT get an extra "all" option at the top
                        if (type == DcYtKtRequest.DcYtKtType.DZ
                                || type == DcYtKtRequest.DcYtKtType.YT) {
                            // The response list must be modifiable. For other types, positions
                            // match the order of the response directly.
                            response.add(0, new DcYtKt("", "全部"));
                        }

                        DcYtKtChooseAdapter adapter = new DcYtKtChooseAdapter(activity);
                        adapter.setData(response);
                        mListView.setAdapter(adapter);
                    }
                }, null);
    }

    public interface DCYtKtChooseListener {
        void didType(DcYtKt type);
    }
}
