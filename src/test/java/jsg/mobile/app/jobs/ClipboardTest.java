/*
 * Base of the clipboard job tests, with helpers that find views by what they show and that set an
 * order's work state through the clipboard's state row.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import jsg.mobile.AppTest;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_StateOfOrder_Extended;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.FormItem;

/**
 * Base of the order clipboard's job tests: the demo user opens an order from the dashboard and
 * works its screens through their own views.
 */
public abstract class ClipboardTest extends AppTest
{
	/** The order's work state in the device's database. */
	protected String state(long order)
	{
		// Returns the ZUSTAND column as text, as local returns it, for the order id appended to
		// the query.
		return local("select ZUSTAND from DG_AUFTRAG where ID = " + order);
	}

	/** The list item that shows the text. */
	protected InfoItem itemShowing(String shown)
	{
		View view = showing(root(), shown);
		assertNotNull("nothing shows " + shown, view);
		while(!(view instanceof InfoItem)) view = (View) view.getParent();
		return (InfoItem) view;
	}

	/** The form item of the title on the screen. */
	protected FormItem<?> field(String title)
	{
		for(FormItem<?> field : all(root(), FormItem.class))
			if(title.equals(field.getTitleTextView().getText().toString())) return field;
		throw new AssertionError("no field " + title);
	}

	/** The user searches the catalogue of the search screen and adds the entry that shows the text. */
	protected void addFromCatalogue(String search, String entry)
	{
		search(search);
		tap(entry);
	}

	/** Drives to the order and starts the work there with the state row's button. */
	protected void startWork()
	{
		// Two clicks on icon 4 take an order that has not been started first to DRIVE_TO and then
		// to ACTIVE, the same steps that ClipboardJobsTest's state sequence shows.
		icon(first(content(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		icon(first(content(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
	}
}
