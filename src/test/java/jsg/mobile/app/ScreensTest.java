/*
 * Checks dashboard and clipboard actions that end on their own screen or hand off to another app.
 * Hand-offs are checked through the intents that started() returns, and screens through mode() and
 * view visibility. Orders are opened by id with openOrder from the card that is named.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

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
	@Test
	public void customerMailIconWritesToTheCustomer()
	{
		openOrder(1102, activity.getString(R.string.crd_timetable__title));
		// Icon 3 of the customer list item must start a view intent with a mailto address.
		icon(first(content(), ListItem_Clipboard_Customer.class), 3);

		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().startsWith("mailto:info@hv-berger.example.org"));
	}

	@Test
	public void activityReportOpensInItsEditor() throws Exception
	{
		openOrder(1102, activity.getString(R.string.crd_timetable__title));
		tap(content(), activity.getString(R.string.litm_clipboard_orderactivites__title));
		tap(content(), "Arbeitsbericht");

		assertEquals(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT, mode());
		assertTrue(text(content()).contains("Zeitaufwand"));
		// the app's own error log
		File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/WR_Mobil_ErrorLog"), "error.txt");
		// After the report editor has opened, the app's error log must not name the editor class.
		// readAllBytes throws if the log file does not exist, so the test needs the file to be
		// there.
		assertFalse(new String(Files.readAllBytes(log.toPath())).contains(UIModule_d_Clipboard_OrderActivities_Report_Edit.class.getName()));
	}

	@Test
	public void obsoleteVersionCardShowsWhileAnOldAppIsInstalled()
	{
		PackageInfo old = new PackageInfo();
		// PKG_LASTID is split at commas, and element 1 is installed as the old package before
		// login.
		old.packageName = BuildConfig.PKG_LASTID.split(",")[1];
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		loginToDashboard();

		assertEquals(View.VISIBLE, first(content(), Card_UninstallObsoleteVersions.class).getVisibility());
		while(started() != null);
		tap(content(), activity.getString(R.string.crd_uninstallobsoleteversions_title));
		Intent uninstall = started();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The delete intent's data is the package name with a "package:" prefix.
		assertEquals("package:" + old.packageName, uninstall.getDataString());
	}

	@Test
	public void pdfViewerOpens()
	{
		loginToDashboard();
		// Sets the mode directly rather than through a menu, and idle lets the change take effect
		// before the view is checked.
		controler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.DOCUMENTS_PDF_VIEWER));
		idle();

		assertEquals(AcxUIMode.DOCUMENTS_PDF_VIEWER, mode());
		assertEquals(View.VISIBLE, view(R.id.uim_c_documents_pdf_viewer).getVisibility());
	}
}
