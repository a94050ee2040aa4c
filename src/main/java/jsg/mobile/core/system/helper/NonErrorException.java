/*
 * Checked exception whose printStackTrace prints nothing, keeping such calls silent.
 */
package jsg.mobile.core.system.helper;

public class NonErrorException extends Exception {
    @Override
    public void printStackTrace() {
        // No Action
    }
}
