/*
 * Lets the user choose an appeal type and submit an appeal with free-text content. Tapping the
 * type label opens ApplealTypeFragment, whose callback stores the chosen ApplyType and shows its
 * name. send checks that a type was chosen and that content was typed, then posts ApplyRequest
 * with the stored user's id, the type id and the text. On success it toasts the server's reply and
 * closes.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.ApplyType;
import com.fenvetra.request.ApplyRequest;
import com.fenvetra.util.ToastUtil;

/** 我的申诉 */
public class AppealActivity extends ZdwBaseActivity{
    
    private TextView        mType;
    private EditText        mContent;
    
    /**
     * Set only by the type dialog's callback and stays null until the user picks a type, which
     * send checks before submitting.
     */
    private ApplyType       allpyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        initTopBar(R.string.my_appeal);
        init();
    }

    @Override
    public void initView() {
        mType = (TextView) findViewById(R.id.type);
        mContent = (EditText) findViewById(R.id.content);
    }
    
    @Override
    public void initViewData() {
    }
    
    @Override
    public void initViewListener() {
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplealTypeFragment frag = new ApplealTypeFragment();
                frag.setListener(new ApplealTypeFragment.ApplealTypeListener() {
                    @Override
                    public void didType(ApplyType type) {
                        allpyType = type;
                        mType.setText(type.name);
                    }
                });
                frag.showWithActivity(AppealActivity.this);
            }
        });
    }
    
    /**
     * Checks run in order, type first and then content, so only the first failure is toasted;
     * whitespace-only content passes the empty check.
     */
    public void send(View v){
        String con = mContent.getText().toString();
        if (allpyType == null) {
            ToastUtil.makeText("请选择申诉类型", 700);
        }else if(TextUtils.isEmpty(con)){
            ToastUtil.makeText("请输入问题内容", 700);
        }else{
            // The appellant id comes from the user record that UserDao returns for this context.
            String uid = UserDao.shareInstance(this).getTypeUser(this).id;
            ApplyRequest request = new ApplyRequest(this, uid, allpyType.id, con);
            request.start("正在申诉", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ToastUtil.makeText(response, 700);
                    // The screen closes only from the success callback, so a failed request leaves
                    // the typed content in place.
                    finishActivityWithAnim();
                }
            }, null);
        }
    }
    
    
}
