/*
 * Rating screen: the user picks a star count and writes text, then send submits an evaluation.
 * Three Intent extras drive it: "from" picks the target, "orderId" names the order, and "takeUser"
 * carries the TakeUser that is read only on the taker path. With "from" at 0 the taker is
 * evaluated; with any other value the order side is. Both paths post with the stored user's id and
 * the order id, toast the server's reply and close.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.TakeUser;
import com.fenvetra.request.EvaluateOrderUserRequest;
import com.fenvetra.request.EvaluateTakeUserRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.StarView;

/** 评价 */
public class CommentActivity extends ZdwBaseActivity{
    
    
    private StarView        star;
    private EditText        content;
    
    /**
     * Read only in evaluateTakeUser, so it must be present whenever from is 0.
     */
    private TakeUser        tu;
    private String          orderId;
    /**
     * 0, which is also the default when the extra is absent, evaluates the taker; any other value
     * evaluates the order side.
     */
    private int             from;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        from = getIntent().getIntExtra("from", 0);
        orderId = getIntent().getStringExtra("orderId");
        tu = (TakeUser) getIntent().getSerializableExtra("takeUser");
        init();
    }

    @Override
    public void initView() {
        star = (StarView) findViewById(R.id.type);
        // Touch is enabled so the user can set the rating; a selection count of 0 means no star
        // was chosen.
        star.setCanTouch(true);
        content = (EditText) findViewById(R.id.content);
    }
    
    @Override
    public void initViewData() {
        initTopBar(R.string.activity_comment,true);
    }
    
    @Override
    public void initViewListener() {
    }
    
    
    public void send(View v){
        String con = content.getText().toString();
        // A zero star count is rejected first; a valid count is sent as its decimal string, so
        // four stars become "4".
        if (star.getSelectCount() == 0) {
            ToastUtil.makeText("请选择星级打分", 700);
        }else if(TextUtils.isEmpty(con)){
            ToastUtil.makeText("请输入问题内容", 700);
        }else{
            //评价接单人
            if (from == 0) {
                evaluateTakeUser(String.valueOf(star.getSelectCount()),con);
            }else{//评价订单方
                evaluateOrderUser(String.valueOf(star.getSelectCount()),con);
            }
        }
    }
    
    /** 评价接单人 */
    private void evaluateTakeUser(String star,String content){
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;
        // Besides the order id, sends both the TakeUser's id and its uid to identify the person
        // being rated.
        EvaluateTakeUserRequest request = new EvaluateTakeUserRequest(this, uid, orderId, tu.id, tu.uid, star, content);
        request.start("正在评价", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(response, 700);
                finishActivityWithAnim();
            }
        }, null);
    }
    
    
    /** 评价订单方 */
    private void evaluateOrderUser(String star,String content){
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;
        // The order-side evaluation needs no TakeUser, only the order id.
        EvaluateOrderUserRequest request = new EvaluateOrderUserRequest(this, uid, orderId, star, content);
        request.start("正在评价", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(response, 700);
                finishActivityWithAnim();
            }
        }, null);
    }
}
