/*
 * Shows a share sheet as a dialog fragment that slides in and out, and hands each choice to the
 * UmengShareUtil singleton. showWithAnim adds the dialog through the activity's support fragment
 * manager and forces that transaction to run, so the view exists before the pop_upward animation
 * starts on R.id.layout. Each option, Cancel and a tap on the root view go through
 * dismissWithAnim. It plays pop_downward and calls dismiss() only once that animation ends. The
 * click listeners rely on the fields that initView fills.
 */
package com.fenvetra.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.util.UmengShareUtil;

public class ShareFragment extends ZdwBaseDialogFragment {

    /**
     * The four option views, looked up in initView and given click listeners in initViewListener.
     */
    private TextView mQQ, mWeiXin, mCircle, mCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    public void showWithAnim(ZdwBaseActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // show() only queues a transaction, and executePendingTransactions runs it now. That way
        // onCreateView has produced the view and getView() below returns it.
        show(manager, null);
        manager.executePendingTransactions();

        //加载动画
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_upward);
        // The animation runs on the R.id.layout view found inside the root, not on the root view
        // itself.
        getView().findViewById(R.id.layout).startAnimation(animation);
    }

    public void dismissWithAnim() {
        // The listener is set right after starting, but it still gets onAnimationEnd because the
        // animation runs over later frames.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_downward);
        getView().findViewById(R.id.layout).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only at the end lets the downward slide be seen. Calling dismiss() at
                // once would remove the view before the animation plays.
                dismiss();
            }
        });

    }

    @Override
    public void initView() {
        mQQ = (TextView) getView().findViewById(R.id.qq);
        mWeiXin = (TextView) getView().findViewById(R.id.weixin);
        mCircle = (TextView) getView().findViewById(R.id.circle);
        mCancel = (TextView) getView().findViewById(R.id.cancel);
    }

    @Override
    public void initViewData() {

    }


    @Override
    public void initViewListener() {

        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share call follows the dismiss start, and getActivity() still works here
                // because dismiss() happens only when the animation ends.
                dismissWithAnim();
                UmengShareUtil.getInstance().shareQQ(getActivity());
            }
        });

        mWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
                 UmengShareUtil.getInstance().shareWeiXin(getActivity());
            }
        });
        mCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
                UmengShareUtil.getInstance().shareWeiXinCircle(getActivity());
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
            }
        });
        // A tap on the root view closes the sheet the same way Cancel does.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
            }
        });
    }
}
