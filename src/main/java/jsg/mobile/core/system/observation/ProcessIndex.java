/*
 * Maps each process name to the single InternalProcess for that name.
 */
package jsg.mobile.core.system.observation;

import java.util.HashMap;

public class ProcessIndex extends HashMap<String, InternalProcess> {
}
