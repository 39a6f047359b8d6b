/*
 * Combines a label, a text field and an optional underline in one layout inflated from
 * widget_edittext_with_underline, with the label and underline flag read from XML attributes. The
 * field shows a delete_gray clear icon on its right while it has focus and text. A tap released in
 * the right-hand strip of the layout empties the field. Text changes and focus changes drive
 * setDrawable, and getText and setText pass through to the inner field.
 */
package com.fenvetra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetra.activity.R;

public class EditTextWithUnder extends RelativeLayout {

    private TextView mLeftTv;
    private EditText mInputEt;
    private Drawable mImgAble;
    private Drawable mImgInable;
    private String mleftText;//left text
    private boolean mIsUnderLine;//is under line

    public EditTextWithUnder(Context context) {
        this(context, null);
    }

    public EditTextWithUnder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithUnder(Context context, AttributeSet attrs, int defSty) {
        super(context, attrs, defSty);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithUnder, 0, 0);
        // Underline defaults to true.
        mleftText = a.getString(R.styleable.EditTextWithUnder_label);
        mIsUnderLine = a.getBoolean(R.styleable.EditTextWithUnder_underline, true);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        mImgInable = null;
        mImgAble = context.getResources().getDrawable(R.drawable.delete_gray);
        LayoutInflater.from(context).inflate(R.layout.widget_edittext_with_underline, this, true);
        
        // With underline false, the underline view is set GONE, so it takes no space.
        if(!mIsUnderLine){
        	findViewById(R.id.edittext_under_view).setVisibility(View.GONE);
        }
        
        mLeftTv = (TextView) findViewById(R.id.edittext_under_left_tv);
        mLeftTv.setText(mleftText);

        mInputEt = (EditText) findViewById(R.id.edittext_under_et);
        mInputEt.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {

        	}

        	@Override
        	public void beforeTextChanged(CharSequence s, int start,
        			int count, int after) {         

        	}

        	@Override
        	public void afterTextChanged(Editable s) {
        		// Passes true on every change regardless of focus, so text set through setText
        		// also shows the icon when the field is not focused.
        		setDrawable(true);
        	}
        });

        // 点击右侧区域清空输入
        mInputEt.setOnTouchListener(new OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// mImgAble is set in init, so only the action decides here. The strip is tested
        		// whether or not the icon is showing.
        		if (mImgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
        			int eventX = (int) event.getRawX();
        			int eventY = (int) event.getRawY();
 
        			Rect rect = new Rect();
        			EditTextWithUnder.this.getGlobalVisibleRect(rect);
        			// The clear zone is the rightmost 150 pixels of this whole layout's visible
        			// rect, in screen coordinates to match the raw event position. For a layout
        			// spanning 0 to 720 on screen, releases from x 570 up to 720 clear the field.
        			rect.left = rect.right - 150;
        			if (rect.contains(eventX, eventY)){
        				mInputEt.setText("");
        			}
        		}
        		// Returning false lets the field still handle the touch, so focus and cursor
        		// placement work as usual.
        		return false;
        	}
        });

        // 设置焦点改变的监听  
        mInputEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override  
            public void onFocusChange(View v, boolean hasFocus) {  
                setDrawable(hasFocus); 
            }
        });
    }

    /** 获取输入框的内容 */
    public String getText() {
        return mInputEt == null ? "" : mInputEt.getText().toString();

    }

    public void setText(String value) {
        if (mInputEt != null) {
            mInputEt.setText(value);
        }
    }

    /** 显示或隐藏图标 */
    private void setDrawable(boolean free) {  
        if(free) { 
            // mImgInable is null, so an empty field loses its right icon.
            if(mInputEt.length() < 1)  
           	   mInputEt.setCompoundDrawablesWithIntrinsicBounds(null, null, mImgInable, null);  
            else  {
           	   //设置图标显示的位置大小
               mImgAble.setBounds(1, 1, 50, 50);
               // setCompoundDrawables uses the bounds just set, a 49 by 49 pixel box, instead of
               // the drawable's own size.
               mInputEt.setCompoundDrawables(null, null, mImgAble, null);  
            }  
        } else {  
        	mInputEt.setCompoundDrawablesWithIntrinsicBounds(null, null, mImgInable, null);  
        }
    }

}
