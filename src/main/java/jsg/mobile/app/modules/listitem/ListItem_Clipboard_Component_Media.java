/*
 * Builds the clipboard entry for a component's pictures, with a subtitle giving the required
 * picture count. prepare_Item reads the order and component from the active bundle. It then stores
 * a completion icon, the visibility, an edit flag from the order's permission check with 16, the
 * subtitle text and three click handlers. modify_Item applies these values. The folder and camera
 * icons and their handlers appear only when the edit flag is set, while the main handler opens the
 * picture screen either way.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_Component_Media extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_Component_Media(Context context) {
		super(context);
	}

	public ListItem_Clipboard_Component_Media(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_Component_Media(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
		Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		Product product = (Product)getUIModule().getActiveBundle().get(AcxProperties.COMPONENT);
		
		// Shows the ok icon when the component's pictures are partially complete, and the warning
		// icon otherwise.
		setValue("drw", 	  NWorkbench.isPartiallyComplete(product, AcxProperties.PICTURE) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
		setValue("visible",   product.hasModuleInMind(8));
		setValue("edit",	  order.hasPermission(16));
		// The required count is turned into a string and formatted into the subtitle resource; a
		// count of 3, for example, fills its format argument with "3".
		setValue("pictures",  getString(R.string.litm_clipboard_media__subtitle, Str.valueOf(product.getRequiredPictureCount())));
		setValue("onclick_main",	(View.OnClickListener)ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.CLIPBOARD_PICTURE,				 AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_COMPONENT_ID, product.getId())));
		// The camera output folder is read when the tap happens, inside the lambda, and passed as
		// CURRENT_DIR. The Object cast makes it one more key/value argument to UIStage.set.
		setValue("onclick_select",	(View.OnClickListener)ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_ADDITION,		 AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_COMPONENT_ID, product.getId(), AcxProperties.CURRENT_DIR, (Object)getControler().getDeviceFileSystem().getCameraOutputFolder())));
		setValue("onclick_camera",	(View.OnClickListener)ev -> {
			// Each tap first asks the device to start the camera, then switches to the
			// confirmation screen for this order and component.
			App.getControler().getDevice().startCamera((requestCode, resultCode, data) -> {
				// the camera result is not handled here
			}); 
			getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_COMPONENT_ID, product.getId()));
		});
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		setIcon(R.drawable.ex_photos_large);
		setTitles(13328, getString(R.string.litm_clipboard_media__title), (CharSequence)getValue("pictures"));
		
		// Unboxes the edit flag stored by prepare_Item.
		if ((boolean) getValue("edit")) {
			// The folder icon goes in slot one, the camera in slot two, the empty icon in slot
			// three and the completion icon in slot four. The listeners on the next line line up
			// with slots one and two.
			setIcons(R.drawable.ex_folder_open_medium, R.drawable.ex_camera_medium, R.drawable.ex_z_empty_medium, getValue("drw"));
			setOnClickListeners((View.OnClickListener)getValue("onclick_select"), (View.OnClickListener)getValue("onclick_camera"), null, null);
		} 
		else {
			// Without the edit flag, all four slots are cleared, including the completion icon,
			// and no secondary listeners are set here.
			setIcons(null, null, null, null);
		}		
		// The main handler is set in both branches.
		setOnClickListener((View.OnClickListener)getValue("onclick_main"));
		setVisible((boolean)getValue("visible"));
	}
}
