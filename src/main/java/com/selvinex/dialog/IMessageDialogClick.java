/*
 * Callback pair for two-button dialogs; MessageDialog ignores both ints.
 */
package com.selvinex.dialog;

public interface IMessageDialogClick
{
	public int onYes();
	public int onNo();
}
