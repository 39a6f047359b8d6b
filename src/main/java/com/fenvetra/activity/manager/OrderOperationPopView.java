/*
 * Bottom popup that offers the actions allowed for one order. The status code and two flags from
 * the constructor decide which action rows are visible. Each button first plays the exit
 * animation, then opens an edit, pay, grant, top-up, code or confirm screen with the order's
 * fields as extras or arguments. Undo and finish each ask for confirmation, send a request with
 * the current user's id, toast the reply and close the host activity. Entry and exit are animated
 * on the root view, and the window is only dismissed when the exit animation ends.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBasePopView;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.OrderCancelRequest;
import com.fenvetra.request.OrderFinishRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.CuoDialogView;

public class OrderOperationPopView extends ZdwBasePopView {

    private String orderId;
    private String status;
    /**
     * Each button sits inside its own container. Visibility is switched on that parent rather than
     * on the button, so any row not touched keeps its layout default.
     */
    private Button edit, undo, payMoney, grantMoney, appendMoney, code,
            complete, cancel, appendReward;
    private String reward;
    private String payType;
    private String nonBrand;
    private String shop_code;
    /**
     * Only the string "1" marks the order as paid, which shows the grant row.
     */
    private String mIspay;

    public OrderOperationPopView(ZdwBaseActivity activity, String orderId, String status, String reward, String payType,
            String nonBrand, String shop_code, String mIspay) {
        super(activity);
        this.orderId = orderId;
        this.status = status;
        this.reward = reward;
        this.payType = payType;
        this.nonBrand = nonBrand;
        this.shop_code = shop_code;
        this.mIspay = mIspay;
        init(R.layout.pop_order_operation);
    }

    @Override
    public void initView() {

        edit = (Button) findViewById(R.id.edit);
        undo = (Button) findViewById(R.id.undo);
        payMoney = (Button) findViewById(R.id.payMoney);
        grantMoney = (Button) findViewById(R.id.grantMoney);
        appendMoney = (Button) findViewById(R.id.appendMoney);
        code = (Button) findViewById(R.id.code);
        complete = (Button) findViewById(R.id.complete);
        cancel = (Button) findViewById(R.id.cancel);
        appendReward = (Button) findViewById(R.id.appendReward);

        // With a null or empty status, setOperationState is skipped entirely. No row changes, not
        // even the grant row.
        if (!TextUtils.isEmpty(status)) {
            setOperationState();
        }
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each action calls dismiss first. The popup slides out while the next screen or
                // dialog opens, because the window only closes at the end of the animation.
                dismiss();
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("nonBrand", nonBrand);

                intent.putExtra("comefrom", "0");
                // The payment type is passed under the key "PayType", with a capital P, unlike the
                // other extras.
                intent.putExtra("PayType", payType);

                intent.putExtra("reward", reward);
                intent.putExtra("shop_code", shop_code);
                getActivity().startActivityWithAnim(intent);
            }
        });

        undo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                // Nothing is sent until the dialog's confirm button is pressed.
                CuoDialogView dv = new CuoDialogView(getActivity(), "是否撤销此订单",
                        "在5个工作日内，若无接单人投诉，扣除通道费用后的诚意金将退到您的帐户", null);
                dv.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestUnndo(orderId);
                    }
                });
                dv.show();
            }
        });

        payMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                // The payment dialog is a fragment. orderId and reward reach it through its
                // arguments Bundle.
                PublishPayDialogView dialog = new PublishPayDialogView();
                Bundle b = new Bundle();
                b.putString("orderId", orderId);
                b.putString("reward", reward);
                dialog.setArguments(b);
                dialog.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        grantMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                Intent intent = new Intent(getActivity(),
                        MoneyGrantActivity.class);
                intent.putExtra("orderId", orderId);
                getActivity().startActivityWithAnim(intent);
            }
        });

        appendMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                Intent intent = new Intent(getActivity(),
                        MoneyAppendActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("reward", reward);
                getActivity().startActivityWithAnim(intent);
            }
        });

        appendReward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), RewardAppendActivity.class);
                intent.putExtra("orderId", orderId);
                getActivity().startActivityWithAnim(intent);
            }
        });

        code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getActivity(), OrderBarcodeActivity.class);
                intent.putExtra("orderId", orderId);
                getActivity().startActivityWithAnim(intent);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the order also waits for confirmation before any request is made.
                CuoDialogView dv = new CuoDialogView(getActivity(), "是否结束订单", null, null);
                dv.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestFinish(orderId);
                    }
                });
                dv.show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setOperationState() {
        // A non-numeric status makes Integer.valueOf throw NumberFormatException. Status 0 shows
        // edit, pay and undo. Statuses 1 and 4 share one branch, and any other value changes no
        // action row.
        switch (Integer.valueOf(status)) {
            case 0:// 待支付
                ((View) edit.getParent()).setVisibility(View.VISIBLE);
                ((View) payMoney.getParent()).setVisibility(View.VISIBLE);
                ((View) undo.getParent()).setVisibility(View.VISIBLE);
                break;
            case 4:
            case 1:
                ((View) edit.getParent()).setVisibility(View.VISIBLE);
                ((View) undo.getParent()).setVisibility(View.VISIBLE);
                ((View) code.getParent()).setVisibility(View.VISIBLE);
                ((View) complete.getParent()).setVisibility(View.VISIBLE);
                // For example, status "1" with payType "5" shows edit, undo, code, complete and
                // appendReward. Any other payType, null included, shows appendMoney instead.
                if(!TextUtils.equals(payType, "5")){
                    ((View) appendMoney.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) appendReward.getParent()).setVisibility(View.VISIBLE);
                }
            default:
                break;
        }
        
        // This check is independent of the status branch. "1" shows the grant row; any other
        // value, null included, hides it with GONE.
        if(TextUtils.equals(mIspay, "1")){
            ((View) grantMoney.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) grantMoney.getParent()).setVisibility(View.GONE);
        }

    }

    private void requestUnndo(String orderId) {

        String uid = UserDao.shareInstance(getActivity()).getTypeUser(
                getActivity()).id;
        // The cancel request carries the current user's id and the order id.
        OrderCancelRequest request = new OrderCancelRequest(getActivity(), uid,
                orderId);
        request.start("正在撤销", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ToastUtil.makeText(response, 700);
                // On success the server's text is toasted and the activity that opened the popup
                // is closed.
                getActivity().finishActivityWithAnim();
            }
        }, null);
    }

    private void requestFinish(String orderId) {

        String uid = UserDao.shareInstance(getActivity()).getTypeUser(
                getActivity()).id;
        // The finish request follows the same pattern as undo: current user's id plus the order
        // id, then a toast of the reply and closing the host activity.
        OrderFinishRequest request = new OrderFinishRequest(getActivity(), uid,
                orderId);
        request.start("正在结束订单", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ToastUtil.makeText(response, 700);
                getActivity().finishActivityWithAnim();
            }
        }, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The upward entry animation runs on the root layout each time the popup's view is
        // attached to a window.
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.pop_upward);
        findViewById(R.id.layout).startAnimation(animation);
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.pop_downward);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The content view's touch listener is cleared as soon as the exit starts, so
                // touches during the animation no longer reach it.
                mPopupWindow.getContentView().setOnTouchListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window closes only once the downward animation ends, so the slide-out stays
                // visible.
                mPopupWindow.dismiss();
            }
        });
        findViewById(R.id.layout).startAnimation(animation);
    }
}
