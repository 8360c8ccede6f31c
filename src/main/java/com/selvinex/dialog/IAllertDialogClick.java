/*
 * Callback for a single-button dialog press; callers ignore its int.
 */
package com.selvinex.dialog;

public interface IAllertDialogClick
{
	public int OnClick();
}
