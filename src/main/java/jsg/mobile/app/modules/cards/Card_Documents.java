/*
 * Static card for the document browser. Nothing is prepared; it sets a fixed icon and titles, and
 * a tap opens the DOCUMENTS stage with CURRENT_DIR set to the documents directory, so browsing
 * starts there.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_Documents extends UI_Integrated_Card
{
	public Card_Documents(Context context) { super(context); }
	public Card_Documents(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_Documents(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_document_information_large);

		setTitles(13328, getStrings(R.string.crd_documents__title, R.string.crd_documents__subtitle));

		// The directory is resolved through the controller inside the listener, so at tap time
		// rather than when the card is drawn.
		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.DOCUMENTS, AcxProperties.CURRENT_DIR, RTFiles.Directories.DOCUMENTS.getDir(getControler()))));
	}//modify_Card

}//Card_Documents
