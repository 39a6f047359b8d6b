/*
 * Lets the user crop an image file and save the result back into the same file. The intent
 * supplies the file path and a ratio. The image is decoded at a size bounded by the screen and
 * shown in the crop view. OK captures the cropped bitmap on a background thread, writes it over
 * the file, then sets the result and finishes through a handler on the main thread. Cancel and
 * back both return RESULT_CANCELED.
 */
package com.fenvetra.activity.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.ImageViewCrop;

/**
 * 剪切背景图
 */
public class CropViewActivity extends ZdwBaseActivity {

    /**
     * Public so that callers can start this screen for a result and recognise the reply.
     */
    public static final int REQUEST_CORP = 2000;

    private ImageViewCrop imageViewCrop;
    private TextView mOk;
    private TextView mCancel;

    /**
     * Both the source read in initViewData and the destination the cropped image is written to.
     */
    private String pathFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);

        pathFile = getIntent().getStringExtra("pathFile");
        init();
    }

    @Override
    public void initView() {
        imageViewCrop = (ImageViewCrop) findViewById(R.id.iv_crop_img);
        mOk = (TextView) findViewById(R.id.ok);
        mCancel = (TextView) findViewById(R.id.cancel);
    }

    @SuppressLint("NewApi")
    @Override
    public void initViewData() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Bounding the decode by the screen size keeps the bitmap no larger than needed for
        // display.
        Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(pathFile, displayMetrics.widthPixels, displayMetrics.heightPixels);

        // 0 is passed when the caller gives no ratio.
        imageViewCrop.setRatio(getIntent().getIntExtra("ratio", 0));

        imageViewCrop.setBitmap(bitmap);
    }

    @Override
    public void initViewListener() {
        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickOk();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCancel();
                CropViewActivity.this.finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
	private void clickOk() {
        /*
            异步保存剪切后的图片到原始图片文件里面
         */
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 1:
                        ToastUtil.makeText("剪切图片失败！请重试", 700);
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            }
        };

        // Capturing and writing the file run off the main thread, and only the outcome returns
        // through the handler.
        new Thread(new Runnable() {

			@Override
            public void run() {

                Bitmap bitmap = imageViewCrop.takeScreenShot(CropViewActivity.this);

                if (bitmap != null) {
                    String savePath = pathFile;
                    // Overwrites the original file, so the caller gets no data back and reads the
                    // cropped image from the path it passed in.
                    BitmapUtil.saveBitmapToPath(bitmap, savePath);

                    handler.sendEmptyMessage(0);
                }
                else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    private void clickCancel() {
        // Returns the incoming intent as the result data.
        setResult(RESULT_CANCELED, getIntent());
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        clickCancel();
        super.onBackPressed();
    }
}
