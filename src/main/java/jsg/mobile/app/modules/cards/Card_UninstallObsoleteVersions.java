/*
 * Offers to uninstall the first installed package from the comma-separated list given by
 * App.getFlavorLastPackageID. prepare_Card probes the ids, installs an ACTION_DELETE click handler
 * for the one it finds, and stores a "visible" flag. modify_Card sets the icon and titles, falls
 * back to opening the settings screen when the flag is false, and shows or hides the card from the
 * same flag. A hidden card here uses INVISIBLE, so it still takes up its space in the layout.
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
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class Card_UninstallObsoleteVersions extends UI_Integrated_Card {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public Card_UninstallObsoleteVersions(Context context) {
		super(context);
	}
	
	public Card_UninstallObsoleteVersions(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Card_UninstallObsoleteVersions(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Card() {
		try {
			// Throws if no package of the list is installed, skipping the listener setup and
			// recording the card as not visible.
			PackageManager.NameNotFoundException missing = null;
			String found = null;
			for (String id : App.getFlavorLastPackageID().split(","))
				try { App.getInstance().getPackageManager().getPackageInfo(id, 0); missing = null; found = id; break; } catch (PackageManager.NameNotFoundException e) { missing = e; }
			if (missing != null) throw missing;
			// The result is copied into a final local so that the lambda below may capture it.
			final String packageID = found;
			
			setOnClickListener(v -> {
				Intent intent = new Intent(Intent.ACTION_DELETE);
				// Str.combine joins the parts into a URI such as package:b.
				intent.setData(Uri.parse(Str.combine("package:", packageID)));
				App.getInstance().startActivity(intent);
			});
			setValue("visible", true);
		}
		catch (Exception e) {
			// Any exception, including the rethrown NameNotFoundException, records the card as not
			// visible.
			setValue("visible", false);
		}
	}
	
	@Override
	protected void modify_Card() {
		setIcon(R.drawable.ex_sign_forbidden_large);
		setTitles(13312, getStrings(R.string.crd_uninstallobsoleteversions_title));

		// This listener is only set when no obsolete package was found, so the uninstall
		// listener installed in prepare_Card is kept otherwise.
		if (!(Boolean)getValue("visible"))
			setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.SETTINGS));

		// getValue returns an Object, so the cast unboxes it. This relies on prepare_Card having
		// stored a Boolean under "visible", which it does in both branches.
		setVisibility((Boolean)getValue("visible") ? View.VISIBLE : View.INVISIBLE);
	}
}
