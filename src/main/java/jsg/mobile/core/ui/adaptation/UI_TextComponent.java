/*
 * Lets a composite view act like a text field: implementers provide the inner TextView and the
 * outer View, and the default methods forward to them. Text, hint and compound drawables go to the
 * TextView, while the focus listener, visibility and enabled state go to the outer view. Each call
 * fetches its target anew, so the implementer decides which instance receives it.
 */
package jsg.mobile.core.ui.adaptation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public interface UI_TextComponent
	{

	public abstract TextView uic_getTextViewInstance();
	public abstract View uic_getView();

	default void uic_setHint(CharSequence cs_New)
		{

		uic_getTextViewInstance().setHint(cs_New);
		}

	default void uic_setText(CharSequence cs_Text)
		{

		uic_getTextViewInstance().setText(cs_Text);
		}

	default CharSequence uic_getText()
		{

		return uic_getTextViewInstance().getText();
		}

	default void uic_setOnFocusChangeListener(View.OnFocusChangeListener ofcl_focus)
		{

		uic_getView().setOnFocusChangeListener(ofcl_focus);
		}

	/**
	 * The relative variants place drawables at start and end, so they follow layout direction; the
	 * plain variants use fixed left and right.
	 */
	default void uic_setCompoundDrawablesRelativeWithIntrinsicBounds(int left, int top, int right, int bottom)
		{

		uic_getTextViewInstance().setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
		}

	default void uic_setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom)
		{

		uic_getTextViewInstance().setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
		}

	default void uic_setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom)
		{

		uic_getTextViewInstance().setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}

	default void uic_setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom)
		{

		uic_getTextViewInstance().setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}

	default int uic_getVisibility()
		{

		return uic_getView().getVisibility();
		}

	default void uic_setEnabled(boolean bln_Enable)
		{

		uic_getView().setEnabled(bln_Enable);
		}

	}
