/*
 * Callback that reports a changed boolean check state to its listener.
 */
package com.selvinex.util;

public interface OnChangedListener{
	public void OnChanged(boolean checkState);
}
