/*
 * Deprecated loader view that only forwards each constructor to UI_Integrated_Loader and adds no
 * behaviour; the c_Constructor override just calls the parent hook, so setup stays identical.
 */
package jsg.mobile.core.ui.graphics.pdf;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;

@Deprecated
public class DocumentLoader extends UI_Integrated_Loader
{
	public DocumentLoader(Context context)
	{
		super(context);
	}

	public DocumentLoader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DocumentLoader(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void c_Constructor()
	{
		super.c_Constructor();
	}
}
