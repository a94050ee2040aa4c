/*
 * Drives the picture list of order 1102 through the UI and checks each step against the local
 * database. Every test first calls pictures() to reach that list, and shot() supplies a small
 * bitmap wherever a camera or a photo would be. The first test shows that the order starts with
 * exactly one picture, row 8501. That is why adding one photo from the gallery leads to a count of
 * two.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.ui.graphics.ImageCaptureView;
import jsg.mobile.core.ui.immigrants.TouchImageView;

/**
 * The pictures of an order (jobs 66 to 68): the list with notes, full view and deleting, the
 * in-app camera and the device's gallery.
 */
public class PictureJobsTest extends ClipboardTest
{
	/**
	 * Builds a new 64 by 48 bitmap filled with one colour, so the capture callback and the JPEG
	 * encoder always get real pixels; each call returns a bitmap of its own.
	 */
	private static Bitmap shot()
	{
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		return shot;
	}

	/**
	 * Shared first step of every test: opens order 1102, taps the pictures entry and fails at once
	 * if the screen mode is not the picture list.
	 */
	private void pictures()
	{
		openOrder(1102);
		tap(content(), "Bilder");
		assertEquals(AcxUIMode.CLIPBOARD_PICTURE, mode());
	}

	@Test
	public void pictureGetsANoteIsShownFullSizeAndIsDeleted()
	{
		pictures();
		EditText note = first(content(), EditText.class);
		assertEquals("Typenschild Brenner", note.getText().toString());
		// Focus is taken before the text changes and given up afterwards, and the database is read
		// only after clearFocus, because the note reaches ERM_Bilder when its field is left.
		note.requestFocus();
		note.setText("Typenschild unten links");
		note.clearFocus();
		assertEquals("Typenschild unten links", local("select BEMERKUNG from ERM_Bilder where ID = 8501"));

		// A tap on the thumbnail opens the full view, whose zoomable image must hold a drawable;
		// back() returns to the list.
		first(content(), ImageView.class).performClick();
		idle();
		assertEquals(AcxUIMode.CLIPBOARD_PICTURE_EDIT, mode());
		assertNotNull(this.<TouchImageView>view(R.id.uim_d_clipboard_pictures_edit_tiv_picture).getDrawable());
		back();

		// The fourth icon of the entry asks to delete it and confirm() answers the dialog;
		// afterwards both the row and the last note field on the screen are gone.
		icon(content(), 4);
		confirm();
		assertEquals("0", local("select count(*) from ERM_Bilder where ID = 8501"));
		assertTrue(all(content(), EditText.class).isEmpty());
	}

	@Test
	public void cameraShotIsSavedWithItsNote()
	{
		pictures();
		tap(R.id.uim_d_clipboard_pictures_fab_camera);
		assertEquals(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, mode());
		ImageCaptureView camera = first(view(R.id.lay_main_e2_content_fr_overlay), ImageCaptureView.class);
		assertTrue(camera.isCameraActive());

		// Robolectric's camera gives no picture: the shot is handed to the camera view's capture callback
		camera.getCamerInputView().getOnCaptureSuccessListener().onCaptureSuccess(shot());
		idle();
		// back shows the shot to confirm
		back();
		// This first back leaves the live camera for the shot's confirmation, so the mode stays
		// the same while the camera stops.
		assertEquals(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, mode());
		assertTrue(!camera.isCameraActive());
		// the note takes 40 characters
		((EditText) camera.getImageEdit().getAddons().getChildAt(0)).setText("Brenner nach Reparatur, Abgaswerte gemessen");
		// The save button is reached by position, the fourth child of the image editor's third
		// child, so a change to that layout's order breaks this step.
		assertTrue(((ViewGroup) camera.getImageEdit().getChildAt(2)).getChildAt(3).performClick());
		idle();

		assertEquals(AcxUIMode.CLIPBOARD_PICTURE, mode());
		// The 43-character note comes back as its first 40 characters, with its last three letters
		// dropped, and the image buffer table is empty once the picture is saved.
		assertEquals("1", local("select count(*) from ERM_Bilder where AUFTRAG = '24002' and BEMERKUNG = 'Brenner nach Reparatur, Abgaswerte gemes'"));
		assertEquals("0", local("select count(*) from DB_IMAGE_BUFFER"));
	}

	@Test
	public void galleryPictureIsAdded() throws Exception
	{
		// the device's gallery: one photo in the media store
		File photo = new File(activity.getCacheDir(), "Heizraum.jpg");
		// The photo is written as a JPEG at quality 80 into the cache directory, so the gallery
		// row below points at a real file.
		try(FileOutputStream out = new FileOutputStream(photo))
		{
			shot().compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// Registers a provider under the media store's authority with Robolectric's content
		// resolver, so the app's gallery queries are answered here.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider()
		{
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order)
			{
				// The cursor takes whatever columns the caller asks for, but its one row holds two
				// values, so the query must ask for exactly two columns or addRow throws; any
				// other URI gets an empty cursor.
				MatrixCursor images = new MatrixCursor(projection);
				if(uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) images.addRow(new Object[]{photo.getAbsolutePath(), "Camera"});
				return images;
			}

			@Override
			public boolean onCreate()
			{
				return true;
			}

			@Override
			public String getType(Uri uri)
			{
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values)
			{
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] arguments)
			{
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] arguments)
			{
				return 0;
			}
		});

		pictures();
		tap(R.id.uim_d_clipboard_pictures_fab_folder);
		assertEquals(AcxUIMode.CLIPBOARD_PICTURE_ADDITION, mode());
		tap(content(), "Heizraum.jpg");
		// The existing picture plus the gallery photo gives two rows for the order.
		assertEquals("2", local("select count(*) from ERM_Bilder where AUFTRAG = '24002'"));
	}
}
