/*
 * Deprecated, builder-style container for a document made of DrwEntry blocks with an optional head
 * and foot and a page size in pixels. Callers chain setHead, setFoot and addEntry, then call
 * prepare so that each entry builds its content.
 */
package jsg.mobile.core.ui.graphics.pdf;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DrwDocument
{
	/**
	 * Default page size used by the two-argument constructor.
	 */
	public static final int DIN_WIDTH = 1200;
	public static final int DIN_HEIGHT = 1485;

	/* Members */

	protected Context ctx_Main;

	protected String str_Title;

	protected int int_Page_Width;
	protected int int_Page_Height;

	protected DrwEntry dre_Head;
	protected DrwEntry dre_Foot;
	protected List<DrwEntry> list_Entries;

	/* Constructor */

	public DrwDocument(Context context, String title)
	{
		this(context, title, DIN_WIDTH, DIN_HEIGHT);
	}

	public DrwDocument(Context context, String title, int width, int height)
	{
		ctx_Main = context;
		str_Title = title;

		int_Page_Width = width;
		int_Page_Height = height;
	}

	/* Getter / Setter */
	public Context getContext()
	{
		return ctx_Main;
	}

	/**
	 * The entry list is created on first access, so addEntry and prepare both work before any
	 * entry exists.
	 */
	public List<DrwEntry> getEntries()
	{
		if (list_Entries == null)
		{
			list_Entries = new ArrayList<>();
		}
		return list_Entries;
	}

	public List<View> getPages()
	{
		return new ArrayList<>();
	}

	/* Builder-Methods */
	public DrwDocument setHead(DrwEntry head)
	{
		dre_Head = head;
		return this;
	}

	public DrwDocument setFoot(DrwEntry foot)
	{
		dre_Foot = foot;
		return this;
	}

	public DrwDocument addEntry(DrwEntry entry)
	{
		getEntries().add(entry);
		return this;
	}

	/**
	 * Prepares entries in insertion order; head and foot are not prepared here.
	 */
	public DrwDocument prepare()
	{
		for (DrwEntry entry : getEntries())
		{
			entry.prepare();		// Build Content
		}

		return this;
	}
}
