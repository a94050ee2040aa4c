/*
 * Shows one stored picture in a zoomable TouchImageView. applyProperties looks up the picture by
 * REF_PICTURE_ID, decodes its image bytes into a bitmap and turns off the app's swipe listener, so
 * touch gestures act on the image and not on screen navigation.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.immigrants.TouchImageView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Picture;

/**
 * user interface module:
 * 'uim_d_clipboard_pictures_edit'
 */
public class UIModule_d_Clipboard_Pictures_Edit extends UIModule
{
    // region Widgets
    protected TouchImageView tiv_Picture;
    // endregion

    @Override
    protected View init_Content(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.uim_d_clipboard_pictures_edit, null);
    }

    @Override
    protected void init_Views(View root)
    {
        tiv_Picture = castView(R.id.uim_d_clipboard_pictures_edit_tiv_picture);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }

	@Override
	protected void applyProperties()
    {
        super.applyProperties();

		// If no picture exists for the id, the view stays empty and the swipe listener stays
		// enabled.
		final Picture refData = NWorkbench.getPicture((Long) getProperty(AcxProperties.REF_PICTURE_ID));
		if (refData != null)
		{
			byte[] bytes = refData.getImageBytes();
			Bitmap bmp = bytes == null ? null : Bmp.createFromBytes(bytes);
			// If the bytes are missing or cannot be decoded, the view stays empty, but swiping is
			// still disabled.
			if (bmp != null)
				tiv_Picture.setImageBitmap(bmp);

			// Any exception from disabling the swipe listener is ignored, so the shown image is
			// not affected by it.
			try { App.getInstance().getSwipeListener().setEnabled(false); } catch (Exception e) { }
		}
	}
}
