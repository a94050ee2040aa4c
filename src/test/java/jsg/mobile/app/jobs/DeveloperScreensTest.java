/*
 * Opens each developer screen after logging in by setting its UI mode directly, then checks what
 * Robolectric can show of it. The query console is checked through its table list, its HTML result
 * table and the error log a failing query writes. The print and HTML tests are checked through the
 * documents their WebViews are given, the async test through its timing, the camera test through
 * opening and closing, and the sandbox through its toolbar. The helper open asserts that each mode
 * switch took effect, and table reads query results only after the console's busy indicator is
 * gone.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.print.PdfConverter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.otaliastudios.cameraview.CameraView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.InteractiveWebView;

/**
 * The developer screens. The app registers them but offers no way there (the settings' sandbox
 * buttons of the "#dev" channel do nothing): each is opened by setting its mode, as the tests
 * card's openers would.
 */
public class DeveloperScreensTest extends AppTest
{
	private void open(UIMode mode)
	{
		// The dashboard is reached before the mode is set, and idle runs the queued work so that
		// the new screen exists when mode() is compared with the requested one.
		loginToDashboard();
		controler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(mode));
		idle();
		assertEquals(mode, mode());
	}

	private String table()
	{
		// The query runs while the progress bar shows; reading the WebView before it turns GONE
		// would race the query, so every read of the result waits here first.
		waitFor(() -> view(R.id.uim_x_database_query_edit_pbr_busy).getVisibility() == View.GONE);
		return ((InteractiveWebView) view(R.id.uim_x_database_query_edit_web_data)).getBasicContent();
	}

	@Test
	public void queryConsoleListsTheTablesAndRunsTheTypedQuery()
	{
		open(AcxUIMode.DATABASE_QUERY_LIST);
		String tables = text(content());
		assertTrue(tables, tables.contains("TestQuery") && tables.contains("ERM_Tablet"));
		tap(content(), "DG_AUFTRAG");
		assertEquals(AcxUIMode.DATABASE_QUERY_EDIT, mode());
		// Tapping a table in the list shows its rows at once, and the default listing of
		// DG_AUFTRAG includes order 24002.
		assertTrue(table().contains("24002"));

		search("select NUMMER from DG_AUFTRAG where ID = 1104");
		// The typed query selects only the NUMMER of row 1104, so the result holds the cell 24004
		// and no longer the 24002 row shown before.
		assertTrue(table().contains("<td>24004</td>"));
		assertFalse(table().contains("24002"));
	}

	@Test
	public void queryConsoleShowsNoRowsForAWrongQueryAndLogsIt() throws Exception
	{
		open(AcxUIMode.DATABASE_QUERY_LIST);
		tap(content(), "TestQuery");
		search("select * from KEINE_TABELLE");
		// A query on a missing table leaves the result without any td cell, and its error text is
		// appended to error.txt in the public documents directory.
		assertFalse(table().contains("<td>"));
		File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/WR_Mobil_ErrorLog"), "error.txt");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Table 'KEINE_TABELLE' not found"));
	}

	/**
	 * Robolectric's WebView loads no page and has no print adapter, and PdfRenderer is native: the
	 * test runs up to the converter's WebView taking the document.
	 */
	@Test
	public void printTestHandsItsDocumentToTheConverter() throws Exception
	{
		open(AcxUIMode.TEST_PRINTING);
		// The converter keeps its WebView in a private field, read by reflection so that the page
		// last loaded into it can be inspected.
		Field render = PdfConverter.class.getDeclaredField("wv_Render");
		render.setAccessible(true);
		WebView web = (WebView) render.get(PdfConverter.getInstance());
		String document = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Splitting on the page div gives one piece more than there are occurrences, so
		// subtracting one counts the pages: five in the test document.
		assertEquals(5, document.split("<div class=\"page\">").length - 1);
	}

	@Test
	public void htmlTestShowsThePrintableDocument()
	{
		open(AcxUIMode.TEST_HTML);
		String shown = shadowOf(first(content(), WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("<HTML") && shown.contains("<TABLE"));
	}

	@Test
	public void asyncViewsTestShowsTheTimeOfTenParallelSeconds()
	{
		open(AcxUIMode.TEST_ASYNCVIEWS);
		Button start = first(content(), Button.class);
		start.performClick();
		// After the click the button's text holds elapsed milliseconds; the range 1000 to 5000
		// accepts ten one-second tasks run in parallel and rejects them run one after another,
		// which would take about 10000.
		long shown = Long.parseLong(start.getText().toString());
		assertTrue(String.valueOf(shown), shown >= 1000 && shown < 5000);
	}

	/** Robolectric's camera: one back camera with its video profiles; no preview frames. */
	@Test
	public void cameraTestOpensAndClosesTheCamera()
	{
		// Both permissions, one camera and its low and high video profiles at 640 by 480 are
		// registered before the screen is opened.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		for(int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH})
			ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(1, quality, 1, 1, 30, 1, 640, 480, 1, 1, 1, 1));
		open(AcxUIMode.TEST_CAMERA);
		CameraView camera = first(content(), CameraView.class);

		tap(content(), "Action");
		// The first tap on Action opens the camera asynchronously, so the test waits for it; the
		// second tap closes it without waiting.
		assertTrue(waitFor(camera::isOpened));
		tap(content(), "Action");
		assertFalse(camera.isOpened());
	}

	@Test
	public void sandboxOpens()
	{
		open(AcxUIMode.SANDBOX);
		assertEquals("Sandbox", ((Toolbar) view(R.id.lay_main_e1_toolbar_tb_main)).getTitle());
		// The sandbox names itself in the main toolbar and shows its test_html entry.
		assertEquals(View.VISIBLE, view(R.id.test_html).getVisibility());
	}
}
