/*
 * Contract for child views that a UI_Integrated_Loader wires up: it calls setUILoader, then init
 * with the module, reads hasDivider, starts prepare, and later calls interrupt on its direct
 * children when it is detached.
 */
package jsg.mobile.core.ui.adaptation;

import java.util.HashMap;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIModule;

public interface UI_Integratable
	{

	public UI_Integratable init(UIModule uim_Sender);

	public UI_Integratable setUILoader(UI_Integrated_Loader uil_Sender);

	public boolean hasUILoader();

	public UI_Integrated_Loader getUILoader();

	public HashMap getData();

	public <V> V getValue(Object key);

	public void setValue(Object key, Object value);

	public UIModule getUIModule();

	public Controler getControler();

	public void prepare();

	public void modifyView();

	public boolean hasDivider();

	public void interrupt();

	}
