/*
 * Shows a PtrDocument as an image. setDocument puts the document's text into a TextView in bold
 * black 12-unit type with a font from the app assets, wraps that view in an ExtDrawable and sets
 * it as this view's drawable. The flag chooses between the document's toString text and its
 * getWithoutPagebreak text.
 */
package jsg.mobile.core.ui.graphics.print;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public class PtrView extends ImageView {

	/**
	 * Loaded on the first setDocument call that finds it null and then shared by all instances.
	 */
	protected static Typeface MainFont;
	
	protected PtrDocument doc_Main;
	
	public PtrView(Context context) {
		super(context);
		c_Constructor();
	}

	public PtrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		c_Constructor();
	}

	public PtrView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		c_Constructor();
	}
	
	/**
	 * Every constructor ends here, so each instance starts visible on a white background, with
	 * bounds adjusted to the drawable's aspect ratio.
	 */
	protected void c_Constructor(){
		setVisibility(VISIBLE);
		setAdjustViewBounds(true);
		setBackgroundColor(Color.WHITE);
	}
	
	public PtrView setDocument(PtrDocument ptrDocument){
		return setDocument(ptrDocument, false);
	}
	
	public PtrView setDocument(PtrDocument ptrDocument, boolean showPageBreaks){
		doc_Main = ptrDocument;
		
		if(MainFont == null) MainFont = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/cour.ttf");
		
		TextView tv = new TextView(App.getInstance());
		
		tv.setTextSize(12f);
		tv.setTypeface(MainFont, Typeface.BOLD);
		tv.setTextColor(Color.BLACK);
		if(showPageBreaks){
			tv.setText(doc_Main.toString());
		} else {
			tv.setText(doc_Main.getWithoutPagebreak());
		}
		
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ExtDrawable dwb = new ExtDrawable(tv);
		setImageDrawable(dwb);
		
		return this;
	}

}
