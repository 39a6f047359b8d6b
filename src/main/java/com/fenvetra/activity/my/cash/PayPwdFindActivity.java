/*
 * Asks the server to email a link for changing the pay password. withdraw reads the entered
 * address and checks it with CommonUtil.checkEmail; only a passing address is sent, together with
 * the stored user id, in a PayPwdFindRequest. A successful reply only shows a toast, and the
 * screen stays open.
 */
package com.fenvetra.activity.my.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.PayPwdFindRequest;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.util.ToastUtil;

public class PayPwdFindActivity extends ZdwBaseActivity {


    private EditText mEmail_et;
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_find);
        initTopBar(R.string.activity_pay_pwd_find);
        init();
    }

    @Override
    public void initView() {
        mEmail_et = (EditText) findViewById(R.id.email_et);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {

    }

    public void withdraw(View v) {
        // The text is kept in mEmail so that FindPayPwd sends exactly the value that was checked.
        mEmail = mEmail_et.getText().toString();
        if (!CommonUtil.checkEmail(mEmail)) {
            ToastUtil.makeText("请输入正确邮箱", Toast.LENGTH_SHORT);
        } else {
            FindPayPwd();
        }
    }

    private void FindPayPwd() {
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;

        PayPwdFindRequest request = new PayPwdFindRequest(this, uid, mEmail);
        // The reply body is not read; every success shows the same fixed toast.
        request.start("正在发送邮件", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.makeText("密码修改邮件已发送到您的邮箱", Toast.LENGTH_SHORT);
            }
        }, null);
    }
}
