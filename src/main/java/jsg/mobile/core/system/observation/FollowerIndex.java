/*
 * Maps each process name to its followers, keyed by registration key.
 */
package jsg.mobile.core.system.observation;

import java.util.HashMap;

public class FollowerIndex extends HashMap<String, HashMap<String, InternalProcess.ProcessFollower>> {
}
