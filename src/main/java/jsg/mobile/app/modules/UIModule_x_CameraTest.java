/*
 * Inflates a camera test layout and binds its TextureView to the tex field; nothing here draws to
 * that view, and the default toolbar title is null.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;

public class UIModule_x_CameraTest extends UIModule
{
	protected TextureView tex;
	
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.z_test_camera2, null);
	}

	@Override
	protected void init_Views(View v)
	{
		tex = castView(R.id.z_test_camera2_tex);
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
