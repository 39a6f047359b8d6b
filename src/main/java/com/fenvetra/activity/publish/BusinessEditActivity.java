/*
 * Shows the details of one shop, fetched from the server by the shop id passed in the launching
 * intent. initViewData reads that id and starts the request, and the response is both cached in
 * shopInfo and bound into the text views and image grid. Adding a floor opens NewFloorActivity,
 * and an OK result refetches the shop. submit forwards the cached shop to PublishActivity, or
 * refetches first if nothing has loaded yet.
 */
package com.fenvetra.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.ImageShowAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.request.BusinessInfoRequest;
import com.fenvetra.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessEditActivity extends ZdwBaseActivity {

    /**
     * Request code that onActivityResult uses to recognise the result coming back from
     * NewFloorActivity.
     */
    private static final int REQUEST_NEW_FLOOR = 1;

    private String shopId;
    /**
     * Stays null until the first BusinessInfoRequest succeeds; submit checks it to choose between
     * refetching and forwarding.
     */
    private ShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_edit);
        initTopBar(R.string.business_info);
        init();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewData() {
        // shopId has to be read before requestBusinessInfo runs, because that request sends it.
        shopId = getIntent().getStringExtra("shopId");
        requestBusinessInfo();
    }

    @Override
    public void initViewListener() {

    }

    public void newFloor(View v) {
        Intent intent = new Intent(this, NewFloorActivity.class);
        intent.putExtra("shopId", shopId);
        startActivityForResultWithAnim(intent, REQUEST_NEW_FLOOR);
    }

    public void submit(View v) {
        // While the first fetch is still pending or has failed, a tap only starts another fetch,
        // and the user must tap again once the shop has loaded.
        if (shopInfo == null) {
            requestBusinessInfo();
        } else {
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("shopInfo", shopInfo);
            // With CLEAR_TOP and SINGLE_TOP, an existing PublishActivity in the back stack has the
            // activities above it finished and receives this intent itself instead of a new
            // instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityWithAnimReverse(intent);
        }
    }

    private void requestBusinessInfo() {
        // The shop request is identified by the shop id together with the id of the stored user of
        // the current type.
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;
        BusinessInfoRequest request = new BusinessInfoRequest(this, shopId, uid);
        // The error argument is null, so only a successful response changes shopInfo or the
        // screen.
        request.start("正在获取商体信息", new Response.Listener<ShopInfo>() {
            @Override
            public void onResponse(ShopInfo response) {
                // Cached before binding so that submit can forward this exact object.
                shopInfo = response;
                loadData(response);
            }
        }, null);
    }

    private void loadData(ShopInfo bi) {
        TextView name = (TextView) findViewById(R.id.name);
        TextView openDate = (TextView) findViewById(R.id.openDate);
        TextView air = (TextView) findViewById(R.id.air);
        TextView floorHeight = (TextView) findViewById(R.id.floorHeight);
        TextView parkAmount = (TextView) findViewById(R.id.parkAmount);
        TextView count = (TextView) findViewById(R.id.count);
        TextView address = (TextView) findViewById(R.id.address);
        TextView flooramount = (TextView) findViewById(R.id.flooramount);

        name.setText(bi.shopName);
        openDate.setText(CommonUtil.getFormatDate(bi.open_time));
        air.setText(bi.air_conditioning_type_name);
        floorHeight.setText(bi.floor_height);
        parkAmount.setText(bi.park_space_amount);
        count.setText(bi.count);
        address.setText(bi.address);
        flooramount.setText(bi.flooramount);

        ImageShowAdapter adapter = new ImageShowAdapter(this);
        List<String> images = new ArrayList<>();
        // The image list arrives as one comma-separated string, so "a.jpg,b.jpg" becomes two grid
        // entries; String.split drops trailing empty pieces, so "a.jpg," gives one entry.
        String[] ims = bi.images.split(",");
        for (int i = 0; i < ims.length; i++) {
            images.add(ims[i]);
        }
        adapter.setData(images);

        GridView gv = (GridView) findViewById(R.id.gridview);
        gv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refetches, so a cancelled new-floor screen leaves the shown data
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEW_FLOOR:
                    // Refetches so the screen shows the shop as the server holds it after the
                    // floor was added.
                    requestBusinessInfo();
                    break;
            }
        }
    }
}
