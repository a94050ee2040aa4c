/*
 * Uploads stored crash reports and offers the last one for viewing. prepare_Card reads the single
 * error file and then every file in the log directory. It inserts each text as a row of the
 * flavor's Crash table with a new hash key, a fixed version value, the current time and the user's
 * login. A file is deleted only after its insert reported success. The card is visible only when
 * the error file existed at the start of prepare_Card, and a tap shows the last read report text
 * in an info dialog.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTMain;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.core.ui.adapter.Dlg;

public class Card_CrashReport extends UI_Integrated_Card
{
	/** Fehlerbeschreibung*/
	protected String str_ErrorContext;

	public Card_CrashReport(Context context) { super(context); }
	public Card_CrashReport(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_CrashReport(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card()
	{
		/* Scan as Document provided crash report */
		{
			InputStream  inp;
			final File   fct = RTFiles.Files.ERROR.getFile(getControler());

			// Visibility is decided here, before the upload, so the card still shows after the
			// file has been deleted below.
			setValue("visible", fct.exists());

			if(fct.exists())
			{
				try
				{
					inp = new FileInputStream(fct);
					str_ErrorContext = RTMain.readUTF8Input(inp);

					final boolean bol_Done = getControler().getDatabase().execute
					(new Query("insert into ", App.getFlavorDatabaseTablePrefix(), "Crash(ID,VERSION,ZEITPUNKT,MLUSER,REPORT) values(?,?,now(),?,?)")
					.setParameters(QueryParam.newGeneric(1, Database.createHashKey())
								  ,QueryParam.newGeneric(2, Str.valueOf(2025090801))
								  ,QueryParam.newGeneric(3, getControler().getUser().get(User.UserAttribute.LOGIN))
								  ,QueryParam.newGeneric(4, str_ErrorContext)));

					inp.close();

					// A failed insert keeps the file, so the same report is sent again on a later
					// prepare_Card.
					if(bol_Done)
						fct.delete();
				}
				catch(Exception e)
				{
				}//try
			}//if
		}

		/* Scan as Directory provided crash reports */
		try
		{
			// The try wraps the whole loop, so an exception on one file ends the scan. The
			// remaining files stay on disk for a later run.
			for(final File fil : Reg.list(RTFiles.Directories.LOGS.getDir(getControler()).listFiles()))
			{
				final InputStream inp = new FileInputStream(fil);
				str_ErrorContext = RTMain.readUTF8Input(inp);

				final boolean bol_Done = getControler().getDatabase().execute
				(new Query("insert into ", App.getFlavorDatabaseTablePrefix(), "Crash(ID,VERSION,ZEITPUNKT,MLUSER,REPORT) values(?,?,now(),?,?)")
						.setParameters(QueryParam.newGeneric(1, Database.createHashKey())
									   ,QueryParam.newGeneric(2, Str.valueOf(2025090801))
									   ,QueryParam.newGeneric(3, getControler().getUser().get(User.UserAttribute.LOGIN))
									   ,QueryParam.newGeneric(4, str_ErrorContext)));

				inp.close();

				if(bol_Done)
					fil.delete();
			}//for
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}//try
	}//prepare_Card

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_sign_warning_toxic_large);

		setTitles(13328, getStrings(R.string.crd_crashreport__title, R.string.crd_crashreport__subtitle));

		setVisibility((Boolean)getValue("visible") ? View.VISIBLE : View.GONE);

		// The dialog shows the field as it stands when tapped, that is, the most recent report
		// read.
		setOnClickListener(view -> Dlg.info(str_ErrorContext));
	}//modify_Card

}//Card_CrashReport
