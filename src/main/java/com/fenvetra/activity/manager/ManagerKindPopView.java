/*
 * Rising popup that offers two entries: the rush-order manager and the published-order manager.
 * The constructor hands the layout to the base class's init. The base class then drives the
 * initView and listener hooks on this layout's ids. Each tap starts the matching activity through
 * the host's animated start and then dismisses the popup.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseRisePopView;

/** 选择类型 抢单或者发布单 */
public class ManagerKindPopView extends ZdwBaseRisePopView{
    
    public ManagerKindPopView(ZdwBaseActivity activity) {
        super(activity);
        // The layout resource is passed to the base here, so the ids looked up in initView and
        // getAnimLayout must exist in it.
        init(R.layout.popview_manager_kind);
    }

    private TextView            mRushManager;
    private TextView            mPublishManager;
    
    @Override
    public View getAnimLayout() {
        // Gives the base class the layout's container view found by its id.
        return findViewById(R.id.layout);
    }
    
    @Override
    public void initView() {
        mRushManager =  (TextView) findViewById(R.id.rushManager);
        mPublishManager =  (TextView) findViewById(R.id.publishManager);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initViewListener() {
        mRushManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),RushManagerActivity.class);
                // The activity is started before dismiss, while the popup still holds its host
                // activity.
                getActivity().startActivityWithAnim(intent);
                dismiss();
            }
        });
        
        mPublishManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),PublishManagerActivity.class);
                getActivity().startActivityWithAnim(intent);
                dismiss();
            }
        });
    }
}
