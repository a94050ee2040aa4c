/*
 * Shows a card that offers to uninstall the first installed package from the comma-separated id
 * list given by App.getFlavorLastPackageID, and hides itself when none of them is installed. All
 * of the work happens in modify_Card; prepare_Card and onClick_Card are empty. Each id is probed
 * with PackageManager.getPackageInfo, which throws for a package that is not installed.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class Card_Uninstall extends UI_Integrated_Card {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public Card_Uninstall(Context context) {
		super(context);
	}
	
	public Card_Uninstall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Card_Uninstall(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Card() {
	}
	
	@Override
	protected void modify_Card() {
		try {
			PackageManager pm = App.getInstance().getPackageManager();
			
			// An id list such as "a,b" gives two probes, and a single id without a comma gives
			// one.
			String[] packages = App.getFlavorLastPackageID().split(",");
			for (String id : packages) {
				try {
					// The flags value 0 asks only for basic package info; here the call just
					// checks whether the package is installed.
					pm.getPackageInfo(id, 0);
				}
				catch (Exception e) {
					// A missing id hides the card, but a later installed id in the loop sets it
					// back to VISIBLE. The card therefore ends up visible if any id in the list is
					// installed.
					setVisibility(View.GONE);
					continue;
				}
				
				setIcon(R.drawable.ex_sign_forbidden_large);
				setTitles(13312, getStrings(R.string.crd_uninstall_title));
				
				setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.SETTINGS));

				setVisibility(View.VISIBLE);
				// A tap builds an ACTION_DELETE intent whose data is a package: URI for the found
				// id, which asks the system to uninstall that package. The lambda captures id,
				// which is effectively final for each iteration.
				setOnClickListener(v -> {
					// the package is still installed therefore the following commands can be executed:
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:" + id));
				
					App.getInstance().startActivity(intent);
				});
				// Stops at the first installed id, so at most one package is offered.
				break;
			}
		}
		catch (Exception e) {
			// make the view invisible
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onClick_Card(View v) {
	}
}
