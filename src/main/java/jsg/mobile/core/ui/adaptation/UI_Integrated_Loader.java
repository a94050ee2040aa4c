/*
 * ScrollView that keeps its content in an inner LinearLayout and wires UI_Integratable children to
 * a module. Views added before init are recorded as ViewToAdd entries in stc_ViewBuffer. init sets
 * up each buffered integratable, replays the buffer into lay_Content and may apply divider
 * styling. After init, views go straight into lay_Content, and bln_Scrollable can switch touch
 * scrolling off.
 */
package jsg.mobile.core.ui.adaptation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Queue;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;

public class UI_Integrated_Loader extends ScrollView implements UI_Integrater
	{

	protected LinearLayout lay_Content;
	protected boolean bln_Scrollable;
	protected boolean bln_Init;
	protected UIModule uim_Sender;
	protected WeakReference<UI_Integrated_Loader> wrf_Self;
	/**
	 * Created on the first buffered add, so it stays null when nothing arrives before init.
	 */
	protected Queue<ViewToAdd> stc_ViewBuffer;

	public UI_Integrated_Loader(Context context)
		{

		super(context);
		c_Constructor();
		}

	public UI_Integrated_Loader(Context context, AttributeSet attrs)
		{

		super(context, attrs);
		c_Constructor();
		}

	public UI_Integrated_Loader(Context context, AttributeSet attrs, int defStyleAttr)
		{

		super(context, attrs, defStyleAttr);
		c_Constructor();
		}

	protected void c_Constructor()
		{

		LayoutInflater lif_Inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the inflated layout goes through the addView overrides below, where a view
		// that arrives while the child count is 0 is added to the ScrollView itself.
		lif_Inflater.inflate(R.layout.vw_linear_scroller, this, true);

		this.lay_Content = this.findViewById(R.id.vw_linear_scroller_lay_content);
		bln_Scrollable = true;
		bln_Init = false;
		wrf_Self = new WeakReference(this);
		}

	@Override
	public UI_Integrated_Loader init(UIModule uim_Sender)
		{

		Ext.out("Init UILoader");
		// Set before the buffer is drained: addViewToContent checks bln_Init, so each replayed
		// view goes into lay_Content instead of being buffered again.
		bln_Init = true;

		this.uim_Sender = uim_Sender;
		boolean bln_hasDivider = false;
		// Feststellen ob ich die Views per Divider auftrennen soll
		int i_Size = stc_ViewBuffer == null ? 0 : stc_ViewBuffer.size();
		for (int i = 0; i < i_Size; i++)
			{
			View vw = stc_ViewBuffer.get(i).getView();
			// Integrable -> Feststellen ob ich Divider benötige
			if (vw instanceof UI_Integratable)
				{
				// The order matters here. The loader is set first, then init gives the view its
				// module, and only then is hasDivider read and prepare started, all before the
				// view is placed in lay_Content.
				bln_hasDivider = ((UI_Integratable) vw).setUILoader(wrf_Self.get()).init(uim_Sender).hasDivider();
				try
					{
					((UI_Integratable) vw).prepare();
					Ext.out("UILoader prepare: " + vw.getClass());
					}
				catch (Exception ex)
					{
					ExceptionHandler.handle(ex);
					}
				}
			}

		// Adding the views into the content
		if (stc_ViewBuffer != null)
			{
			while (stc_ViewBuffer.hasNext()) addViewToContent(stc_ViewBuffer.next());
			}

		if (bln_hasDivider)
			{
			// Add divider
			UI.post(() -> lay_Content.setBackgroundResource(R.color.ex_gray));
			LinearLayout.LayoutParams lp_BorderBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A bottom margin of 1 pixel leaves a strip under each child where the content
			// background shows, forming a line between rows. One LayoutParams object is shared by
			// every child and replaces their own params.
			lp_BorderBottom.setMargins(0, 0, 0, 1);

			// Set margings
			for (int ii = 0; ii < lay_Content.getChildCount(); ii++)
				{
				lay_Content.getChildAt(ii).setLayoutParams(lp_BorderBottom);
				}
			}
		return this;
		}

	@Override
	public UIModule getUIModule()
		{

		return uim_Sender;
		}

	public UI_Integrated_Loader setScrollable(final boolean newValue)
		{

		bln_Scrollable = newValue;
		return this;
		}

	public void addViewToContent(ViewToAdd va_Add)
		{

		if (!bln_Init)
			{
			if (stc_ViewBuffer == null) stc_ViewBuffer = new Queue();
			stc_ViewBuffer.add(va_Add);
			}
		else switch (va_Add.getConstructorVersion())
			{
			case 1:
				lay_Content.addView(va_Add.getView());
				break;
			case 2:
				lay_Content.addView(va_Add.getView(), va_Add.getIndex());
				break;
			case 3:
				lay_Content.addView(va_Add.getView(), va_Add.getWidth(), va_Add.getHeight());
				break;
			case 4:
				lay_Content.addView(va_Add.getView(), va_Add.getLayoutParams());
				break;
			case 5:
				lay_Content.addView(va_Add.getView(), va_Add.getIndex(), va_Add.getLayoutParams());
				break;
			}
		}

	@Override
	public void addView(View view)
		{

		// A ScrollView takes a single direct child, so only the first view goes to super. Every
		// later view, from XML or from code, goes to lay_Content through addViewToContent.
		if (getChildCount() == 0) super.addView(view);
		else addViewToContent(new ViewToAdd(view));
		}

	@Override
	public void addView(View view, int index)
		{

		if (getChildCount() == 0) super.addView(view, index);
		else addViewToContent(new ViewToAdd(view, index));
		}

	@Override
	public void addView(View child, int width, int height)
		{

		if (getChildCount() == 0) super.addView(child, width, height);
		else addViewToContent(new ViewToAdd(child, width, height));
		}

	@Override
	public void addView(View view, ViewGroup.LayoutParams scrollviewLayoutParams)
		{

		if (getChildCount() == 0) super.addView(view, scrollviewLayoutParams);
		else addViewToContent(new ViewToAdd(view, scrollviewLayoutParams));
		}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
		{

		if (getChildCount() == 0) super.addView(child, index, params);
		else addViewToContent(new ViewToAdd(child, index, params));
		}

	public LinearLayout getContainer()
		{

		return lay_Content;
		}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
		{

		if (bln_Scrollable)
			{
			return super.onTouchEvent(motionEvent);
			}
		else
			{
			return true;
			}
		}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent)
		{

		// When scrolling is off, onTouchEvent consumes every touch and this returns false, so
		// children still receive touches but nothing scrolls.
		if (!bln_Scrollable)
			{
			return false;
			}
		else
			{
			return super.onInterceptTouchEvent(motionEvent);
			}

		}

	@Override
	protected void onDetachedFromWindow()
		{

		super.onDetachedFromWindow();

		// Each direct child that is UI_Integratable gets interrupt once the loader leaves the
		// window.
		for (int i = 0; i < getChildCount(); i++)
			{
			View vw = getChildAt(i);
			if (vw instanceof UI_Integratable) ((UI_Integratable) vw).interrupt();
			}
		}

	/**
	 * Records the arguments of one addView call. int_Constructor tags which of the five
	 * constructors, and so which overload, was used; fields that a constructor does not set stay 0
	 * or null.
	 */
	protected class ViewToAdd
		{

		protected View vw_View;
		protected int int_Index;
		protected int int_Width;
		protected int int_Height;
		protected ViewGroup.LayoutParams vgp_Params;
		protected int int_Constructor = 1;

		public ViewToAdd(View vw_View)
			{

			this.vw_View = vw_View;
			}

		public ViewToAdd(View vw_View, int int_Index)
			{

			int_Constructor = 2;
			this.vw_View = vw_View;
			this.int_Index = int_Index;
			}

		public ViewToAdd(View vw_View, int int_Width, int int_Height)
			{

			int_Constructor = 3;
			this.vw_View = vw_View;
			this.int_Width = int_Width;
			this.int_Height = int_Height;
			}

		public ViewToAdd(View vw_View, ViewGroup.LayoutParams vgp_Params)
			{

			int_Constructor = 4;
			this.vw_View = vw_View;
			this.vgp_Params = vgp_Params;
			}

		public ViewToAdd(View vw_View, int int_Index, ViewGroup.LayoutParams vgp_Params)
			{

			int_Constructor = 5;
			this.vw_View = vw_View;
			this.int_Index = int_Index;
			this.vgp_Params = vgp_Params;
			}

		public View getView()
			{

			return vw_View;
			}

		public int getIndex()
			{

			return int_Index;
			}

		public int getWidth()
			{

			return int_Width;
			}

		public int getHeight()
			{

			return int_Height;
			}

		public ViewGroup.LayoutParams getLayoutParams()
			{

			return vgp_Params;
			}

		public int getConstructorVersion()
			{

			return int_Constructor;
			}

		}

	}
