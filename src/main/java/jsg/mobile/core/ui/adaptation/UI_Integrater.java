/*
 * Container contract: init with a UIModule, returning the implementer typed by the caller.
 */
package jsg.mobile.core.ui.adaptation;

import jsg.mobile.core.ui.UIModule;

public interface UI_Integrater
	{

	public abstract <I extends UI_Integrater> I init(UIModule uim_Sender);
	public UIModule getUIModule();

	}
