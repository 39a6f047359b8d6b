/*
 * Fetches an order's code image for the current user and shows it. The server reply is either all
 * digits, which means the order has no code and gives a toast, or an image URL. The URL is loaded
 * into a NetworkImageView through the application's image loader.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.OrderBarcodeRequest;
import com.fenvetra.util.ToastUtil;

public class OrderBarcodeActivity extends ZdwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_barcode);
        init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {
        requestBarcode();
    }

    @Override
    public void initViewListener() {

    }

    private void requestBarcode() {

        // The order id comes from the "orderId" extra and the user id from the stored user.
        String orderId = getIntent().getStringExtra("orderId");
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;

        OrderBarcodeRequest request = new OrderBarcodeRequest(this, orderId, uid);
        request.start("正在获取二维码", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Android's isDigitsOnly also returns true for an empty string, so an empty reply
                // takes this no-code branch too.
                if (TextUtils.isDigitsOnly(response)) {// 纯数字

                    ToastUtil.makeText("该订单没有二维码请于管理员联系", 700);
                } else {
                    // Any reply with a non-digit character is used directly as the image URL.
                    setImageLayout(response);
                }
            }
        }, null);
    }

    private void setImageLayout(String uri) {

        NetworkImageView carIcon = (NetworkImageView) findViewById(R.id.image);
        // The launcher icon is set as the default image before the URL is given to the loader from
        // the application instance.
        carIcon.setDefaultImageResId(R.drawable.ic_launcher);
        carIcon.setImageUrl(uri, CuoApplication.getInstance().imageLoader);
    }
}
