/*
 * Shows the first camera snapshot found in the snapshot directory in an image editor with a note
 * field, and turns a save into a stored picture on a product, a component or the order.
 * applyProperties first registers a back-step action that empties the snapshot directory, then
 * calls handleViaOpenCameraInterfaceFiles. That method decodes the file on a background thread via
 * Ext.fxThread and posts the bitmap and the save and delete handlers to the UI thread with
 * UI.post. Both handlers delete the snapshot file and ask the controller to refresh the module. If
 * there is no snapshot and the controller's next step is a restore, the module steps back instead.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.ImageEdit;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Pictures_Confirmation_Old_FileBased extends UIModule
{
	// region Widgets
	protected ImageEdit ie_Main;

	// endregion

	@Override
	protected View init_Content(LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.uim_d_clipboard_pictures_confirm, null);
	}

	@Override
	protected void init_Views(View root)
	{
		// The note field is built in code, limited to 40 characters and single-line. It must stay
		// the first child of the addons container, because the save handler reads it back with
		// getChildAt(0).
		ie_Main = (ImageEdit) castView(R.id.uim_d_clipboard_pictures_confirm_ie_main);
		EditText et_ImageNote = new EditText(App.getInstance());
		et_ImageNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
		et_ImageNote.setHint(App.getResString(R.string.e_picture__lbl_note));
		et_ImageNote.setSingleLine(true);
		int padding = App.getDimenAsInt(R.dimen.spacing_medium);
		// The bottom padding is twice the medium spacing, so the note field has more room below it
		// than on the other sides.
		ie_Main.getAddons().setPadding(padding, padding, padding, padding * 2);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the note field fills the width and is as
		// tall as its text.
		ie_Main.getAddons().addView(et_ImageNote,
				new LinearLayout.LayoutParams(-1, -2, 0f));
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		// toolbar title: empty
		return null;
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();

		// Leaving by back step deletes every file in the snapshot directory, so an unconfirmed
		// snapshot is not offered again. A failure on any single file is swallowed and the loop
		// goes on.
		setOnBackStepAction(uiModule ->
		{
			// delete existing files
			final File snapshotDir = RTFiles.Directories.CAMERA_SNAPSHOTS.getDir(App.getControler());
			if (snapshotDir.exists() && snapshotDir.listFiles().length > 0)
			{
				for (File singleFile : snapshotDir.listFiles())
					try { singleFile.delete(); }
					catch (Exception e) { }
			}
		});

		try
		{
			// Any exception from loading is passed to ExceptionHandler and does not stop the rest
			// of the module setup.
			handleViaOpenCameraInterfaceFiles();
		}
		catch (Exception e) { ExceptionHandler.handle(e); }
	}

	protected void handleViaOpenCameraInterfaceFiles() throws Exception
	{
		// extract data
		final Order refOrder = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
		// PRODUCT takes precedence over COMPONENT. If both are null, refProduct is null and the
		// save handler attaches the picture to the order instead.
		final Product refProduct = getProperty(AcxProperties.PRODUCT) == null
				? (Product) getProperty(AcxProperties.COMPONENT)
				: (Product) getProperty(AcxProperties.PRODUCT);

		// disable swipe listener
		App.getInstance().getSwipeListener().setEnabled(false);

		// setup module
		setToolbarTitle(refOrder.getToolbarHeadLine());

		// load existing file
		final File snapshotDir = RTFiles.Directories.CAMERA_SNAPSHOTS.getDir(App.getControler());
		// Only the first entry that listFiles returns is used. File gives no ordering guarantee,
		// so with several snapshots the chosen one is not fixed.
		if (snapshotDir.exists() && snapshotDir.listFiles().length > 0)
		{
			// load first file
			Ext.fxThread("UIModule_d_Clipboard_Pictures_Confirmation", () ->
			{
				// show progress
				getApp().showProgress( "UIModule_d_Clipboard_Pictures_Confirmation.loadImage", true);

				try
				{
					// The directory is listed again inside the background task rather than reusing
					// the earlier check.
					final File singleFile = snapshotDir.listFiles()[0];

					Bitmap bitmap = null;
					// file names containing "_x_" carry the rotation after the marker
					if (singleFile.getName().contains("_x_"))
					{
						// For a name such as "snap_x_90.jpg", the split gives "snap" and "90.jpg".
						// The part after the marker is then cut at the first dot, giving "90",
						// which is parsed to the rotation 90 for Bmp.rotateBitmap.
						final String[] sRotateAndName = singleFile.getName().split("\\_x\\_");
						final int rotateValue = Str.toInt(sRotateAndName[1].split("\\.")[0]);
						bitmap = Bmp.createFromBytes(Flx.streamToBytes(
								new FileInputStream(singleFile), true));
						bitmap = Bmp.rotateBitmap(bitmap, rotateValue);
					}
					else bitmap = Bmp.createFromBytes(Flx.streamToBytes(new FileInputStream(
							singleFile), true));

					final Bitmap fBitmap = bitmap;
					// Views may only be touched on the UI thread, so the bitmap and the handlers
					// are handed over through UI.post.
					UI.post(() ->
					{
						// assign bitmap @ imageEdit
						ie_Main.setBitmap(fBitmap);

						// register save handler
						ie_Main.setOnSaveImage((imageEdit, bitmap1) ->
						{
							// extract info
							final String sImageNote = ((EditText) imageEdit.getAddons().getChildAt(0)).getText().toString();

							// remember current state
							Workbench.Log.notify(refOrder);

							// Workbench.Log.notify runs before the picture is added. The saved
							// bitmap is tagged with a text made of the order indicator, the order
							// ID, a space and a timestamp, then JPEG-encoded with
							// Picture.DefaultCompression.
							if (refProduct == null) refOrder.addPicture(Bmp.toJpegBytes(Picture.DefaultCompression,
									Bmp.tagBitmap(bitmap1, 141,
											Str.combine(refOrder.getIndicator(),
													refOrder.getOrderID(), " ", Dcx.getGermanTimestamp()))),
									sImageNote);
							else refProduct.addPicture(Bmp.toJpegBytes(Picture.DefaultCompression,
									Bmp.tagBitmap(bitmap1, 141,
											Str.combine(refOrder.getIndicator(),
													refOrder.getOrderID(), " ", Dcx.getGermanTimestamp()))),
									sImageNote);
							// The snapshot file is deleted only after the picture is stored, so a
							// failure while storing leaves the file in place.
							singleFile.delete();

							// refresh module
							App.getControler().setUIModeRefresh();
						});

						// register delete handler
						ie_Main.setOnDeleteImage((imageEdit, bitmap1) ->
						{
							singleFile.delete();

							// refresh module
							App.getControler().setUIModeRefresh();
						});
					});
				}
				catch (Exception e) { e.printStackTrace(); }
				// The progress indicator is hidden after the catch, so it is cleared whether
				// decoding succeeded or failed.
				getApp().showProgress( "UIModule_d_Clipboard_Pictures_Confirmation.loadImage", false);
			});
		}
		else
		{
			if (getControler().getNextCurrentUIStepType() == Controler.UIStepType.RESTORE)
				getControler().setUIModeBackStep();
		}
	}

	protected void handleViaOpenCameraInterface() throws Exception
	{
		// extract data
		NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
		final Product refProduct = getProperty(AcxProperties.PRODUCT) == null
				? (Product) getProperty(AcxProperties.COMPONENT)
				: (Product) getProperty(AcxProperties.PRODUCT);

		// disable swipe listener
		App.getInstance().getSwipeListener().setEnabled(false);
	}
}
