/*
 * Screen module that inflates a layout holding a PDF document view and binds it to pdf_Viewer. It
 * loads no document itself and gives no default toolbar title.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.pdf.PdfDocumentView;

public class UIModule_c_Documents_PdfViewer extends UIModule {	protected PdfDocumentView pdf_Viewer;
	
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_documents_pdf_viewer, null);}
	
	@Override protected void
	init_Views(View v) {pdf_Viewer = (PdfDocumentView)castView(R.id.uim_c_documents_pdf_viewer);}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return null;}
}
