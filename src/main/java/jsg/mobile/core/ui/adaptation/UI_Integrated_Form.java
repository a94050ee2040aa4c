/*
 * Form base that takes part in the UI_Integratable contract: a loader passes itself through
 * setUILoader and the module through init. Subclasses supply init_Form and load. Unlike the card
 * and view bases, it keeps no data map, and it reports hasDivider as true.
 */
package jsg.mobile.core.ui.adaptation;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.form.Form;
import jsg.mobile.core.ui.views.form.FormItem;

/**
 * Form base: init stores the module and then calls init_Form.
 */
public abstract class UI_Integrated_Form extends Form implements UI_Integratable
	{

	protected UIModule uim_Context;
	protected UI_Integrated_Loader uil_Main;

	public UI_Integrated_Form(Context context, FormItem[] fi_Items)
		{

		super(context, fi_Items);
		}

	public UI_Integrated_Form(Context context, AttributeSet attributeSet)
		{

		super(context, attributeSet);
		}

	public UI_Integrated_Form(Context context, AttributeSet attributeSet, int i)
		{

		super(context, attributeSet, i);
		}

	@Override
	protected void c_Constructor(FormItem[] fi_Items)
		{

		super.c_Constructor(fi_Items);
		}

	@Override
	public UI_Integratable init(UIModule uim_Sender)
		{

		// Store the module so getUIModule and getControler can reach it.
		uim_Context = uim_Sender;
		// init_Form runs after uim_Context is set, so it may use getUIModule or getControler;
		// before init, getControler throws NullPointerException.
		init_Form();
		return this;
		}

	protected abstract void init_Form();

	@Override
	public UI_Integratable setUILoader(UI_Integrated_Loader uil_Sender)
		{

		uil_Main = uil_Sender;
		return this;
		}

	@Override
	public boolean hasUILoader()
		{

		return (uil_Main != null);
		}

	@Override
	public UI_Integrated_Loader getUILoader()
		{

		return uil_Main;
		}

	@Override
	public UIModule getUIModule()
		{

		return uim_Context;
		}

	@Override
	public Controler getControler()
		{

		return uim_Context.getControler();
		}

	@Override
	public boolean hasDivider()
		{

		// True makes a UI_Integrated_Loader that holds this form apply its divider background and
		// margins, unless a later integratable in the loader's buffer reports false.
		return true;
		}

	@Override
	public void interrupt()
		{

		}

	public abstract void load();

	}
