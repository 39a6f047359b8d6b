/*
 * Tests the picture grid used by the publishing screens, through NewFloorActivity's plane grid and
 * its PublishAdapter. The first test shows that a failed upload adds nothing, that cancelling the
 * crop leaves the picker dialog open, and that a camera photo is cropped, uploaded and stored
 * square. The second test checks that showing a stored picture notifies the adapter once, when the
 * image arrives, and not again on the next bind, which would otherwise keep rebinding the grid.
 */
package com.fenvetra.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.adapter.PublishAdapter;
import com.fenvetra.model.Image;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PhotoTest extends PublishTestBase {

	@Test
	public void aCancelledCropKeepsThePickerAndACameraPhotoIsCroppedSquareUploadedAndFillsTheGrid() throws Exception {
		NewFloorActivity floor = start(NewFloorActivity.class, new Intent().putExtra("shopId", "102"));
		GridView grid = (GridView) floor.findViewById(R.id.planeView);
		// getImageUrls lists only uploaded pictures, while getCount also counts the add tile, so a
		// count of 1 means no picture.
		PublishAdapter adapter = (PublishAdapter) grid.getAdapter();
		// a picture whose upload fails is not listed, nor sent
		String port = System.getProperty("http.proxyPort");
		// Pointing the HTTP proxy at port 1 makes the upload fail; the old value is restored once
		// the progress dialog closes, so the later upload succeeds.
		System.setProperty("http.proxyPort", "1");
		adapter.getView(0, null, grid).findViewById(R.id.icon).performClick();
		gallery(floor, dialog(floor, ImagePickerFragment.class));
		crop(floor, R.id.ok);
		waitUntil("the failed upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("http.proxyPort", port);
		assertEquals("", adapter.getImageUrls());
		assertEquals(1, adapter.getCount());

		adapter.getView(0, null, grid).findViewById(R.id.icon).performClick();
		ImagePickerFragment picker = dialog(floor, ImagePickerFragment.class);
		gallery(floor, picker);
		crop(floor, R.id.cancel);
		assertEquals("", adapter.getImageUrls());
		// Cancelling the crop must not dismiss the picker, so another source can still be chosen.
		assertTrue(picker.getDialog().isShowing());

		picker.getView().findViewById(R.id.picker_camera).performClick();
		Intent camera = forResult(floor).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a JPEG at the path the capture intent names in EXTRA_OUTPUT, then reports
		// RESULT_OK with no data, as a camera does when it writes to that output.
		jpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(floor).receiveResult(camera, Activity.RESULT_OK, null);
		crop(floor, R.id.ok);
		waitUntil("the upload", () -> adapter.getImageUrls().contains("/files/"));
		assertEquals(1, adapter.getCount());
		Bitmap stored = BitmapFactory.decodeStream(new URL(adapter.getImageUrls()).openStream());
		// Equal width and height show that the crop made the stored image square.
		assertEquals(stored.getWidth(), stored.getHeight());
	}

	@Test
	public void aStoredPictureShowsWithoutBindingTheGridAgainAndAgain() throws Exception {
		NewFloorActivity floor = start(NewFloorActivity.class, new Intent().putExtra("shopId", "102"));
		photo(floor, R.id.planeView);
		GridView grid = (GridView) floor.findViewById(R.id.planeView);
		PublishAdapter adapter = (PublishAdapter) grid.getAdapter();
		Image stored = new Image();
		// Reuses the URL just uploaded, so the loader has to fetch a real picture.
		stored.fileUrl = adapter.getImageUrls();
		adapter.setData(new ArrayList<Image>(Arrays.asList(stored)));
		int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.getView(0, null, grid);
		// the loader hands a fetched picture over 100 ms late, a cached one at once
		waitUntil("the fetched picture", () -> idle(100) && changes[0] > 0);
		changes[0] = 0;
		adapter.getView(0, null, grid);
		idle(100);
		// A cached picture must be set without another notify; a non-zero count here means every
		// bind triggers a new bind.
		assertEquals(0, changes[0]);
	}
}
