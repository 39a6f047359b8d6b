/*
 * Dialog showing a contact's name, mobile number and address taken from its arguments Bundle.
 * onCreate reads the keys "linkmanId", "name", "mobile" and "address", and initViewData puts the
 * three display strings into their TextViews. The call button dismisses the dialog and dials the
 * mobile number through SystemFunc.callPhone. The later button just dismisses.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseDialogFragment;

/** 联系方式Dialog */
public class ContactDialogView extends ZdwBaseDialogFragment{
    
    private TextView        mName;
    private TextView        mMobile;
    private TextView        mAddress;
    private Button          mCall;
    private Button          mChatting;
    private Button          mLater;
    
    private String          linkmanId;
    private String          name;
    private String          address;
    private String          mobile;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the dialog must be given an arguments Bundle
        // before it is shown; a missing key yields null.
        linkmanId = getArguments().getString("linkmanId");
        name = getArguments().getString("name");
        mobile = getArguments().getString("mobile");
        address = getArguments().getString("address");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied by a
        // container.
        return inflater.inflate(R.layout.dialog_contract_view, null);
    }
    
    @Override
    public void initView() {
        mName = (TextView) getView().findViewById(R.id.name);
        mMobile = (TextView) getView().findViewById(R.id.mobile);
        mAddress = (TextView) getView().findViewById(R.id.address);
        
        mCall = (Button) getView().findViewById(R.id.call);
        mChatting = (Button) getView().findViewById(R.id.chatting);
        mLater = (Button) getView().findViewById(R.id.later);
    }

    @Override
    public void initViewData() {
        // A null from a missing argument key shows as empty text, since TextView treats a null
        // text as empty.
        mName.setText(name);
        mMobile.setText(mobile);
        mAddress.setText(address);
    }

    @Override
    public void initViewListener() {
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss only commits the removal, so getActivity still returns the host when the
                // dial call runs just after.
                dismiss();
                //客户端拨打电话
                SystemFunc.callPhone(getActivity(), mobile);
            }
        });
        
        mChatting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        mLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    
}
