/*
 * Deprecated abstract entry of a DrwDocument that keeps its Context; subclasses supply content
 * preparation, a breakability flag and a View built for a given dpi and maximum height.
 */
package jsg.mobile.core.ui.graphics.pdf;

import android.content.Context;
import android.view.View;

/**
 * Base class for document-entries.
 */
@Deprecated
public abstract class DrwEntry
{
	/* Members */

	private Context ctx_Context;

	/* Constructor(s) */

	public DrwEntry(Context context)
	{
		ctx_Context = context;
	}

	/* Getter / Setter */

	public Context getContext()
	{
		return ctx_Context;
	}

	/* Methods */

	public abstract boolean isBreakable();

	public abstract View build(float dpi, int maxHeight);

	public abstract void prepare();
}
