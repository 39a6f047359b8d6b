/*
 * Bottom-sheet dialog that gets a picture either from the camera, which writes into a new file in
 * the external cache, or from the gallery, whose content is copied into such a file.
 * onActivityResult routes the three request codes: camera and gallery results go to onPicked,
 * which either starts the crop on that file or delivers it, and the crop result delivers the same
 * path. mPath carries the file from the start of an activity to its result. Showing and hiding go
 * through showWithAnim and dismissWithAnim so the panel slides.
 */
package com.fenvetra.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bottom sheet that gets a picture from the camera or the gallery, optionally lets the user crop
 * it in CropViewActivity, and hands the path of the resulting file to the listener.
 * <p>
 * Arguments (optional): "crop" (boolean) sends the picture through CropViewActivity first, and
 * "ratio" (int) is passed on to it as the frame's width-to-height ratio (0 or absent: free).
 * The listener always gets a file of this app's own, never the gallery's original, because the
 * crop overwrites the file it is given.
 */
public class ImagePickerFragment extends ZdwBaseDialogFragment {

    /**
     * These are the request codes for the two sources; the crop uses
     * CropViewActivity.REQUEST_CORP, and the switch in onActivityResult relies on all three being
     * distinct.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;

    /**
     * Receives the absolute path of the final file, once per completed pick, after the slide-down
     * has been started.
     */
    public interface ImagePickerListener {
        void onBitmap(String path);
    }

    private TextView mCamera, mGallery, mCancel;
    private ImagePickerListener mListener;

    // The file being worked on: the camera's output, then the file handed to the crop.
    private String mPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_picker, container, false);
    }

    public void setListener(ImagePickerListener listener) {
        mListener = listener;
    }

    public void showWithAnim(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        show(manager, null);
        // Runs the show transaction now, so getView() below returns the inflated layout.
        manager.executePendingTransactions();

        // getActivity() is non-null here only because the transaction above has already attached
        // the fragment.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_upward);
        getView().findViewById(R.id.layout).startAnimation(animation);
    }

    /**
     * Slides the panel down and dismisses when the animation ends.
     */
    public void dismissWithAnim() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_downward);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss waits for the animation to end, so the panel stays visible while it
                // slides down; dismissing earlier would cut the animation short.
                dismiss();
            }
        });
        getView().findViewById(R.id.layout).startAnimation(animation);
    }

    @Override
    public void initView() {
        // The views are looked up through getView(), so this must run after onCreateView has
        // returned the layout.
        mCamera = (TextView) getView().findViewById(R.id.picker_camera);
        mGallery = (TextView) getView().findViewById(R.id.picker_gallery);
        mCancel = (TextView) getView().findViewById(R.id.cancel);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
            }
        });
        // A tap outside the panel closes the sheet too.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnim();
            }
        });
    }

    // 拍照: the camera app writes the photo straight into a new file of ours.
    private void takePhoto() {
        File file = newImageFile();
        // The path is saved before the camera starts, because the result reads mPath rather than
        // the result intent to find the photo.
        mPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    // 相册
    private void pickPhoto() {
        // ACTION_PICK on the external images table lets the user choose one picture, whose content
        // URI comes back in the result's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera, the gallery or the crop leaves the sheet open for another try.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only this fragment's three request codes are handled; any other code falls through with
        // no effect.
        switch (requestCode) {
            case REQUEST_CAMERA:
                onPicked(mPath);
                break;
            case REQUEST_GALLERY:
                String path = copyToFile(data.getData());
                // null means the picture could not be opened or read; the sheet stays open so the
                // user can pick again.
                if (path == null) {
                    ToastUtil.makeText("读取图片失败", 700);
                } else {
                    onPicked(path);
                }
                break;
            case CropViewActivity.REQUEST_CORP:
                // The crop was written over the same file.
                deliver(mPath);
                break;
        }
    }

    private void onPicked(String path) {
        // The path is remembered so that the crop result, which arrives under REQUEST_CORP, can
        // deliver this same path.
        mPath = path;
        Bundle args = getArguments();
        // With no arguments, or without "crop" set to true, the picture is delivered as it is.
        if (args != null && args.getBoolean("crop", false)) {
            Intent intent = new Intent(getActivity(), CropViewActivity.class);
            intent.putExtra("pathFile", path);
            intent.putExtra("ratio", args.getInt("ratio", 0));
            startActivityForResult(intent, CropViewActivity.REQUEST_CORP);
        } else {
            deliver(path);
        }
    }

    private void deliver(String path) {
        // The listener is called right after the slide-down starts, while the sheet is still
        // attached.
        dismissWithAnim();
        if (mListener != null) {
            mListener.onBitmap(path);
        }
    }

    /**
     * Copies the picked picture into a new file of ours; null when it cannot be read.
     */
    private String copyToFile(Uri uri) {
        File file = newImageFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            // The copy streams in 8 KB chunks, so a large picture is never held in memory whole;
            // read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The path is returned from inside try, so the finally block still closes both streams
            // before it reaches the caller.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Each stream is closed only if it was opened, since either open can fail first.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new file in the app's external cache folder, where the camera app may write too.
     */
    private File newImageFile() {
        // The timestamp in the name gives each pick its own file, so a new pick does not overwrite
        // a file already handed to the listener.
        return new File(getActivity().getExternalCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
    }
}
