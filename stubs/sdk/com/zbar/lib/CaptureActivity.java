/*
 * Stand-in for the ZBar barcode scanner library (com.zbar.lib), which no package registry serves.
 * The real screen reads a QR code with the camera. There is no camera here, so the screen lets the
 * user type the text the code holds (an EditText and a button, built in code) and returns it as
 * the real scanner does: setResult(RESULT_OK) with the text under the "result" extra, then
 * finish. Leaving with back returns RESULT_CANCELED.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	private EditText mResultEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		mResultEt = new EditText(this);
		mResultEt.setHint("请输入二维码内容");
		mResultEt.setSingleLine(true);
		layout.addView(mResultEt, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button okBtn = new Button(this);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", mResultEt.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(okBtn, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}
