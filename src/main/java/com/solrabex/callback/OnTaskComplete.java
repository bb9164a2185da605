/*
 * Callback through which background work reports that it finished, passing a success flag.
 */
package com.solrabex.callback;

public interface OnTaskComplete {
	public void OnTaskCompleted(boolean success);
}
