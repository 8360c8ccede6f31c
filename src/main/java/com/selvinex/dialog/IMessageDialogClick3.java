/*
 * Three-button callback that adds onReturn for the third button.
 */
package com.selvinex.dialog;

public interface IMessageDialogClick3
{
	public int onYes();
	public int onNo();
	public int onReturn();
}
