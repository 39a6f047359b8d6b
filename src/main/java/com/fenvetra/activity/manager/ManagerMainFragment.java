/*
 * Main manager screen: a tab strip over a ViewPager of pages from ManagerMainFragmentAdapter, plus
 * a scanner icon and a publish icon. The scanner icon starts CaptureActivity for a result. On
 * RESULT_OK the returned "result" string goes to requestValideCode. That method posts
 * ScanQbcodeRequest with the stored user's id and opens OrderValidateActivity with the returned
 * Code. The publish icon shows TypeChooseDialogFragment.
 */
package com.fenvetra.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.adapter.ManagerMainFragmentAdapter;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Code;
import com.fenvetra.request.ScanQbcodeRequest;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.view.PagerSlidingTabStrip;
import com.zbar.lib.CaptureActivity;

/** 全部抢单或填单列表 */
public class ManagerMainFragment extends ZdwBaseFragment{
    
    private ViewPager           mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    
    private ImageView           mScanner;
    private ImageView           mPublish;
    
    /**
     * Request code passed when launching the scanner; onActivityResult tests only the result code.
     */
    private final static int    REQUEST_SCANNER = 1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manager_main_fragment, null);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        
        mScanner = (ImageView) findViewById(R.id.scanner);
        mPublish = (ImageView) findViewById(R.id.publish);
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        // Tab text is 15dp converted to pixels for the current screen density.
        mTabStrip.setTextSize(CommonUtil.dip2px(15));
        mTabStrip.setTextColor(CommonUtil.getColor(R.color.text_gray));

        // The pager's pages are managed through the host activity's support FragmentManager.
        FragmentPagerAdapter adapter = new ManagerMainFragmentAdapter(getActivity().getSupportFragmentManager()); 
        mViewPager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter, so it can read the page list
        // from it.
        mTabStrip.setViewPager(mViewPager);
    }
    
    @Override
    public void initViewData() {
    }
    
    @Override
    public void initViewListener() {

        mScanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(getActivity(),CaptureActivity.class);
                startActivityForResultWithAnim(openCameraIntent, REQUEST_SCANNER);
            }
        });
        
        mPublish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TypeChooseDialogFragment fragment = new TypeChooseDialogFragment();
                // Shown on this fragment's FragmentManager with an empty tag.
                fragment.show(getFragmentManager(), "");
            }
        });
    }
    
    @SuppressWarnings("deprecation")
    private void requestValideCode(String qbcode){
        String uid = UserDao.shareInstance(getActivity()).getTypeUser(getActivity()).id;
        ScanQbcodeRequest request = new ScanQbcodeRequest(getActivity(), uid, qbcode);
        // OrderValidateActivity opens only from the success callback.
        request.start("正在获取扫码信息", new Response.Listener<Code>() {
            @Override
            public void onResponse(Code response) {
                Intent intet = new Intent(getActivity(),OrderValidateActivity.class);
                // The Code response travels to OrderValidateActivity as the "code" extra.
                intet.putExtra("code", response);
                startActivityWithAnim(intet);
            }
        }, null);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the Intent is expected to carry extras holding a "result" string; that
            // string is the scanned text sent for validation.
            String scanResult = data.getExtras().getString("result");
            // Echoes the scanned text to standard output before it is sent.
            System.out.println("scanResult  "+scanResult);
            requestValideCode(scanResult);
        }
    }
    
    
    
}
