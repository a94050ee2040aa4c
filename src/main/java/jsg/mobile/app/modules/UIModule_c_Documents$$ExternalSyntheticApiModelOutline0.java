/*
 * Empty final class in the modules package; it declares no members.
 */
package jsg.mobile.app.modules;

public final /* synthetic */ class UIModule_c_Documents$$ExternalSyntheticApiModelOutline0 {
}
