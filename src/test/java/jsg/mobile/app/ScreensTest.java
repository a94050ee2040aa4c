package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jsg.mobile.AppTest;
import jsg.mobile.BuildConfig;
import jsg.mobile.R;
import jsg.mobile.app.modules.UIModule_d_Clipboard_OrderActivities_Report_Edit;
import jsg.mobile.app.modules.cards.Card_UninstallObsoleteVersions;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_Customer;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;

/**
 * Actions of the dashboard and of an order's clipboard that reach their screen or app.
 */
public class ScreensTest extends AppTest
{
	private View host()
	{
		return view(R.id.lay_main_e2_content_fr_host);
	}

	private static <V extends View> V find(View view, Class<V> type)
	{
		if(type.isInstance(view)) return type.cast(view);
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			V found = find(((ViewGroup) view).getChildAt(i), type);
			if(found != null) return found;
		}
		return null;
	}

	/** Logs in and opens today's demo order 24002 from the timetable. */
	private void openOrder()
	{
		loginToDashboard();
		menu(R.string.drw__btn_timetable);
		click(host(), "WR-WRB / 24002 (Kat:S/Prio:1) / B-7782 / Anna Berger");
		idle();
		assertEquals(AcxUIMode.CLIPBOARD, mode());
	}

	@Test
	public void customerMailIconWritesToTheCustomer()
	{
		openOrder();
		find(host(), ListItem_Clipboard_Customer.class).findViewById(R.id.vw_display_item_img_btn_3).performClick();

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().startsWith("mailto:info@hv-berger.example.org"));
	}

	@Test
	public void activityReportOpensInItsEditor() throws Exception
	{
		openOrder();
		click(host(), activity.getString(R.string.litm_clipboard_orderactivites__title));
		idle();
		click(host(), "Arbeitsbericht");
		idle();

		assertEquals(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT, mode());
		assertTrue(text(host()).contains("Zeitaufwand"));
		// the app's own error log
		File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/WR_Mobil_ErrorLog"), "error.txt");
		assertFalse(new String(Files.readAllBytes(log.toPath())).contains(UIModule_d_Clipboard_OrderActivities_Report_Edit.class.getName()));
	}

	@Test
	public void obsoleteVersionCardShowsWhileAnOldAppIsInstalled()
	{
		PackageInfo old = new PackageInfo();
		old.packageName = BuildConfig.PKG_LASTID.split(",")[1];
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		loginToDashboard();

		assertEquals(View.VISIBLE, find(host(), Card_UninstallObsoleteVersions.class).getVisibility());
		click(host(), activity.getString(R.string.crd_uninstallobsoleteversions_title));
		idle();
		assertEquals(AcxUIMode.SETTINGS, mode());
	}

	@Test
	public void pdfViewerOpens()
	{
		loginToDashboard();
		controler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.DOCUMENTS_PDF_VIEWER));
		idle();

		assertEquals(AcxUIMode.DOCUMENTS_PDF_VIEWER, mode());
		assertEquals(View.VISIBLE, view(R.id.uim_c_documents_pdf_viewer).getVisibility());
	}
}
